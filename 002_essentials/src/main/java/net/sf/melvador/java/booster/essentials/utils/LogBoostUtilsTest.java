/*
 * Builds one log record with each of four factory methods of LogBoostUtils. It then checks that
 * the text rendered by toString still holds the message and the parameter, both for each single
 * record and for the list of all four.
 */
package net.sf.melvador.java.booster.essentials.utils;

import java.util.ArrayList;
import java.util.logging.LogRecord;

import junit.framework.Assert;

import org.junit.Test;

public class LogBoostUtilsTest
{
    @Test
    public void testMessages()
        throws Exception
    {
        String message = "my message";
        String parameter = "my parameter";
        
        ArrayList<LogRecord> records = new ArrayList<LogRecord>();
        for (int i = 1; i < 5; i++) {
            LogRecord record;
            // Values 1 to 4 each select one factory, so the default branch is never reached. The
            // first factory gets the parameter separately in an argument array, while the others
            // get message and parameter joined into one string.
            switch (i) {
                case 1:
                    record = LogBoostUtils.error(message, new Object[] { parameter });
                    break;
                case 2:
                    record = LogBoostUtils.notMatching(message + parameter);
                    break;
                case 3:
                    record = LogBoostUtils.notYetImplemented(message + parameter);
                    break;
                case 4:
                    record = LogBoostUtils.requiredElementMissing(message + parameter);
                    break;
                
                default:
                    throw new IllegalStateException("not supported: " + i);
                    
            }
            StringBuilder string = new StringBuilder();
            LogBoostUtils.toString(record, string);
            Assert.assertTrue(string.toString().contains(message));
            Assert.assertTrue(string.toString().contains(parameter));
            
            records.add(record);
        }
        
        StringBuilder string = new StringBuilder();
        // The list overload renders all four collected records into one builder.
        LogBoostUtils.toString(records, string);
        Assert.assertTrue(string.toString().contains(message));
        Assert.assertTrue(string.toString().contains(parameter));
    }
    
}
