/*
 * Checks that an Error thrown inside a static method invoked with a null target reaches the caller
 * as that same Error, not wrapped in InvocationTargetException.
 */
package net.sf.melvador.java.booster.essentials.eventsCommands;

import org.junit.Test;

public class CallableByReflectionTest {

    public static void fail() {
        throw new AssertionError("thrown by the method");
    }

    @Test(expected = AssertionError.class)
    public void errorOfTheMethodIsRethrownAsItIs() throws Exception {
        new CallableByReflection<Object>("fail", null, CallableByReflectionTest.class.getMethod("fail"), null).call();
    }
}
