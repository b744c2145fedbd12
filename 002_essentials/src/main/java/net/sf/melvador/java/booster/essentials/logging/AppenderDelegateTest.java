/*
 * Checks the in-memory log of AppenderDelegate. Appended messages are stored under the appender's
 * name and read back through the static getMemoryLog, and two differently named appenders keep
 * separate logs.
 */
package net.sf.melvador.java.booster.essentials.logging;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Assert;
import org.junit.Test;

public class AppenderDelegateTest {

    private static LoggingEvent event(String message) {
        return new LoggingEvent(AppenderDelegateTest.class.getName(), Logger.getLogger(AppenderDelegateTest.class), Level.INFO, message, null);
    }

    /**
     * A second delegate named like the first keeps the first one's memory log, and a flag set
     * directly gets a memory log too.
     */
    @Test
    public void logsIntoMemory() {
        AppenderDelegate first = new AppenderDelegate();
        // Memory logging is switched on with the string "true" before the name is set.
        first.setLogIntoMemory("true");
        first.setName("AppenderDelegateTest");
        first.doAppend(event("one"));
        new AppenderDelegate().setName("AppenderDelegateTest");
        first.doAppend(event("two"));
        // Each message is preceded by a line break, so "one" and "two" give "\none\ntwo".
        Assert.assertEquals("\none\ntwo", AppenderDelegate.getMemoryLog("AppenderDelegateTest"));

        AppenderDelegate direct = new AppenderDelegate();
        direct.setName("AppenderDelegateTest direct");
        direct.logIntoMemory = true;
        direct.doAppend(event("three"));
        Assert.assertEquals("\nthree", AppenderDelegate.getMemoryLog("AppenderDelegateTest direct"));
    }
}
