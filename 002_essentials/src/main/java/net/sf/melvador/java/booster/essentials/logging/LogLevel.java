package net.sf.melvador.java.booster.essentials.logging;

import java.security.InvalidParameterException;
import java.util.logging.Level;

/**
 * Constants are ordered from most to least verbose, and the numbers follow that order.
 * getLowestEnabledLogLevel depends on it. ERROR and FATAL both map to SEVERE in java.util.logging.
 */
public enum LogLevel {
    ALL(0, Level.ALL),
    TRACE(1, Level.FINEST),
    DEBUG(2, Level.FINER),
    INFO(3, Level.INFO),
    WARN(4, Level.WARNING),
    ERROR(5, Level.SEVERE),
    FATAL(6, Level.SEVERE),
    NONE(7, Level.OFF),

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
     * ALL and NONE have no log4j counterpart and throw InvalidParameterException.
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
