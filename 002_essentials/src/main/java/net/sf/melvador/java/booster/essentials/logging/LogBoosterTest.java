/*
 * Checks two outputs of LogBooster: a StringWriter, where only messages at or above the set level
 * appear, and a temporary file given by a prefixed path, read back after the log is closed.
 */
package net.sf.melvador.java.booster.essentials.logging;

import java.io.File;
import java.io.StringWriter;

import org.apache.commons.io.FileUtils;
import org.junit.Assert;
import org.junit.Test;

public class LogBoosterTest {

    @Test
    public void logsToWriterAtItsLevel() {
        StringWriter writer = new StringWriter();
        LogBooster log = new LogBooster(writer);
        log.setLogLevel(LogLevel.WARN);
        log.info("hidden");
        // The message and the number are joined, giving "shown 42" in the writer.
        log.warn("shown ", 42);
        Assert.assertFalse(writer.toString().contains("hidden"));
        Assert.assertTrue(writer.toString().contains("shown 42"));
        Assert.assertEquals(LogLevel.WARN, log.getLowestEnabledLogLevel());
    }

    @Test
    public void logsToFile() throws Exception {
        File file = File.createTempFile("LogBoosterTest", ".log");
        file.deleteOnExit();
        LogBooster log = new LogBooster("file://://" + file.getPath());
        log.error("into the file");
        log.close();
        Assert.assertTrue(FileUtils.readFileToString(file, "UTF-8").contains("into the file"));
    }
}
