/*
 * Checks the exception helpers of ThrowableBoostUtils and the stack-trace helpers of
 * ThreadBoostUtils. These cover argument checks, wrapping into runtime exceptions, and turning
 * stack traces into text.
 */
package net.sf.melvador.java.booster.essentials.utils;

import java.security.InvalidParameterException;

import junit.framework.Assert;

import net.sf.melvador.java.booster.essentials.TestRoot;

import org.junit.Test;

/**
 * JUnit test
 *
 */
public class ThrowableBoostUtilsTest extends TestRoot
{
    
    /**
     * Test method for
     * {@link net.sf.melvador.java.booster.essentials.utils.ThrowableBoostUtils#checkNotNull}
     * .
     */
    @Test
    public void testCheckNotNull()
    {
        ThrowableBoostUtils.checkNotNull("String", "test");
        try {
            // A null value must raise InvalidParameterException; any other exception type escapes
            // the catch and fails the test.
            ThrowableBoostUtils.checkNotNull(null, "test");
            Assert.fail("An exception should have happened");
        } catch (InvalidParameterException e) {
            
        }
    }
    
    /**
     * Test method for
     * {@link net.sf.melvador.java.booster.essentials.utils.ThrowableBoostUtils#toRuntimeException(java.lang.Throwable)}
     * .
     */
    @Test
    public void testToRuntimeException()
    {
        Exception ex = new Exception();
        RuntimeException rex = ThrowableBoostUtils.toRuntimeException(ex);
        
        String text = "text";
        // With a text argument, the wrapping exception carries that text as its message.
        rex = ThrowableBoostUtils.toRuntimeException(text, ex);
        Assert.assertEquals(text, rex.getMessage());
    }
    
    @Test
    public void testGetStackTraceInformation()
    {
        try {
            // Integer division by zero throws ArithmeticException at run time, so the catch block,
            // which holds the checks, always runs.
            double d = 1 / 0;
        } catch (Exception ex) {
            String trace = ThreadBoostUtils.getStackTraceInformation(ex);
            // The trace text must name the test method in which the exception was thrown.
            Assert.assertTrue(trace.contains("testGetStackTraceInformation"));
        }
    }
    
    @Test
    public void createNotImplementedExceptionTest()
    {
        // The created exception is discarded; the test passes if creating it does not throw.
        ThrowableBoostUtils.createNotImplementedException();
    }
    
    @Test
    public void createArgumentClassNotSupportedTest()
    {
        String name = "name";
        String object = "object";
        ThrowableBoostUtils.createArgumentClassNotSupported(name, object);
    }
    
    /**
     * Test method for
     * {@link net.sf.melvador.java.booster.essentials.utils.ThreadBoostUtils#getCurrentStacktrace(java.lang.String)}
     * .
     */
    @Test
    public void getCurrentStacktraceTest()
    {
        // The result is only printed; nothing is asserted about it.
        CharSequence trace = ThreadBoostUtils.getCurrentStacktrace("   ");
        System.out.println(trace);
    }
}
