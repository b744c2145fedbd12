/*
 * Holds the settings a LogBooster reads: whether the caller location is appended, the selector
 * that picks the Log, and a name used for Writer-based logs. A shared instance is built on first
 * request from the classpath resource /LogBoosterConfiguration.properties and can be replaced with
 * setInstance. New LogBooster objects that get no configuration use the shared instance.
 */
package net.sf.melvador.java.booster.essentials.logging;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import net.sf.melvador.java.booster.essentials.utils.ContainerBoostUtils;

/**
 * Additional properties to configure LogBooster.
 * <ul>
 * <li> isActivateLines specifies if the Class, method and line number should be appended</li>
 * </ul>
 */
public class LogBoosterConfiguration {
    private static final String ACTIVATE_LINES = "activateLines";
    /**
     * Static counter, so each new configuration gets a distinct default name: Configuration0,
     * Configuration1 and so on.
     */
    private static long COUNTER = 0;
    private boolean activateLines = false;
    private Object logSelector;
    private String name = "Configuration" + (COUNTER++);

    private static LogBoosterConfiguration INSTANCE;

    public static LogBoosterConfiguration getInstance() throws IOException {
        if (INSTANCE == null) {
            LogBoosterConfiguration instance = new LogBoosterConfiguration();
            InputStream input = LogBoosterConfiguration.class
                    .getResourceAsStream("/LogBoosterConfiguration.properties");
            if (input != null) {
                Properties properties = ContainerBoostUtils.createProperties(input, true);
                // Boolean.parseBoolean gives false for a missing key, so only the value "true", in
                // any case, turns lines on; without the resource file, activateLines stays false.
                instance.setActivateLines(Boolean.parseBoolean(properties
                        .getProperty(ACTIVATE_LINES)));
            }
            // Published only when loaded, so a failed read is tried again on the next call.
            INSTANCE = instance;
        }
        return INSTANCE;
    }

    public static void setInstance(LogBoosterConfiguration config) throws IOException {
        INSTANCE = config;
    }

    public boolean isActivateLines() {
        return activateLines;
    }

    public void setActivateLines(boolean activateLines) {
        this.activateLines = activateLines;
    }

    public Object getLogSelector() {
        return logSelector;
    }

    public void setLogSelector(Object logSelector) {
        this.logSelector = logSelector;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
