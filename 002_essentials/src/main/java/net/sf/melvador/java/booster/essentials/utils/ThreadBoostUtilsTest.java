package net.sf.melvador.java.booster.essentials.utils;

import java.lang.reflect.Method;

import net.sf.melvador.java.booster.essentials.TestRoot;

import org.junit.Assert;
import org.junit.Test;

/**
 * JUnit test
 *
 */
public class ThreadBoostUtilsTest extends TestRoot
{
    
    private Method currentMethod;

    private Method privateMethod()
    {
        return ThreadBoostUtils.getCurrentMethod();
    }

    /**
     * The current method is found when it is private, and when it is a thread's entry method, the
     * outermost frame.
     */
    @Test
    public void getCurrentMethodTest()
        throws Exception
    {
        Assert.assertEquals("privateMethod", privateMethod().getName());
        Thread thread = new Thread()
        {
            @Override
            public void run()
            {
                currentMethod = ThreadBoostUtils.getCurrentMethod();
            }
        };
        thread.start();
        thread.join();
        Assert.assertEquals("run", currentMethod.getName());
    }
}
