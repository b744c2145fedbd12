/*
 * Levels listed from most to least verbose, each tied to a commons-logging SimpleLog level and a
 * java.util.logging Level, with a Log4J level available on request. LogBooster uses the JDK level
 * for its direct JDK logger path and the Log4J level for its Log4J path.
 */
package net.sf.melvador.java.booster.essentials.logging;

import java.security.InvalidParameterException;
import java.util.logging.Level;

import org.apache.commons.logging.impl.SimpleLog;

public enum LogLevel {
    /**
     * Declaration order matters, because getLowestEnabledLogLevel walks values() from first to
     * last.
     */
    ALL(SimpleLog.LOG_LEVEL_ALL, Level.ALL),
    TRACE(SimpleLog.LOG_LEVEL_TRACE, Level.FINEST),
    DEBUG(SimpleLog.LOG_LEVEL_DEBUG, Level.FINER),
    INFO(SimpleLog.LOG_LEVEL_INFO, Level.INFO),
    WARN(SimpleLog.LOG_LEVEL_WARN, Level.WARNING),
    ERROR(SimpleLog.LOG_LEVEL_ERROR, Level.SEVERE),
    /**
     * ERROR and FATAL share SEVERE, so a JDK logger cannot tell them apart.
     */
    FATAL(SimpleLog.LOG_LEVEL_FATAL, Level.SEVERE),
    NONE(SimpleLog.LOG_LEVEL_OFF, Level.OFF),

    ;

    private int simpleLogLevel;
    private Level level;

    private LogLevel(int commonsSimpleLogLevel, Level theLevel) {
        simpleLogLevel = commonsSimpleLogLevel;
        level = theLevel;
    }

    public int getSimpleLogLevel() {
        return simpleLogLevel;
    }

    public Level getLevel() {
        return level;
    }

    /**
     * ALL and NONE have no Log4J counterpart here and fall through to the exception.
     */
    public org.apache.log4j.Level getLog4jLevel() {
        switch (this) {
            case ALL:
                break; // delegate to invalidparameter
            case TRACE:
                return org.apache.log4j.Level.TRACE;
            case DEBUG:
                return org.apache.log4j.Level.DEBUG;
            case INFO:
                return org.apache.log4j.Level.INFO;
            case WARN:
                return org.apache.log4j.Level.WARN;
            case ERROR:
                return org.apache.log4j.Level.ERROR;
            case FATAL:
                return org.apache.log4j.Level.FATAL;
            case NONE:
                break; // delegate to invalidparameter
        }
        throw new InvalidParameterException("Level " + this + " not supported");
    }
}
