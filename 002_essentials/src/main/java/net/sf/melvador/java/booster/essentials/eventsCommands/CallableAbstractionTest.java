/*
 * Checks the parameter adaptation of CallableAbstraction. An Object array of strings reaches a
 * callImpl declared on String varargs, while an Integer among the parameters makes call throw
 * IllegalArgumentException.
 */
package net.sf.melvador.java.booster.essentials.eventsCommands;

import org.junit.Assert;
import org.junit.Test;

public class CallableAbstractionTest {

    private final Callable<String, String> joiner = new CallableAbstraction<String, String>() {
        @Override
        protected String callImpl(String... parameters) throws Exception {
            return String.join("+", parameters);
        }
    };

    @Test
    public void callHandsPlainObjectsToTypedCallImpl() throws Exception {
        Assert.assertEquals("a+b", joiner.call(new Object[] { "a", "b" }));
    }

    @Test(expected = IllegalArgumentException.class)
    public void callRefusesParametersOfAnotherType() throws Exception {
        joiner.call("a", 1);
    }
}
