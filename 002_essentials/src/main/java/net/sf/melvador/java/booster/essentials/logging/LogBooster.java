/*
 * Wraps a commons-logging Log so callers can pass any mix of objects in one call; the objects are
 * joined into one message with an optional prefix, infix and suffix, and a leading Throwable is
 * split off as the exception. The constructor picks the Log from a selector. Each level method
 * goes through doLog, which checks the level and then hands the message to a JDK logger, a Log4J
 * logger or the plain Log methods. A static switch shared by all instances can force every message
 * through at FATAL. close() releases the Log only when this object is marked as owning it.
 */
package net.sf.melvador.java.booster.essentials.logging;

import java.io.Closeable;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.security.InvalidParameterException;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.melvador.java.booster.essentials.utils.ContainerBoostUtils;
import net.sf.melvador.java.booster.essentials.utils.TextBoostUtils;
import net.sf.melvador.java.booster.essentials.utils.ThreadBoostUtils;
import net.sf.melvador.java.booster.essentials.utils.ThrowableBoostUtils;

import org.apache.commons.lang3.tuple.Pair;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.logging.impl.Jdk14Logger;
import org.apache.commons.logging.impl.Log4JLogger;

/**
 * A class to boost logging.
 */

public class LogBooster implements Closeable, LogChanges {
    /**
     * Static, so setting it changes every LogBooster in the JVM at once; doLog reads it before the
     * level check.
     */
    private static boolean logEverything = false;
    /**
     * Set from the selector in init, or from the shared instance when none was given; decides
     * whether the caller location is appended.
     */
    private LogBoosterConfiguration configuration;
    private Log log;
    private Object prefix;
    private Object infix;
    private Object suffix;
    private int stackTraceIndex = 0;
    private boolean closeable = false; // if true, close() also closes the underlying log.

    /**
     * Boost Log by allowing standard logSelectors: Class (via LogFactory.getLog)<br>
     * and String to be used with LogFactory.getLog()<br>
     *
     * @param logSelector a Class, a String (a log name or "file://://aFileName" to log into that file),
     *                    a Writer or a LogBoosterConfiguration
     */
    public LogBooster(Object logSelector) {
        // init can throw checked exceptions, such as an IOException when a log file cannot be
        // opened or the configuration resource cannot be read; they are rethrown unchecked so the
        // constructor needs no throws clause.
        try {
            init(logSelector);
        } catch (Exception ex) {
            throw ThrowableBoostUtils.toRuntimeException(ex);
        }
    }

    private void init(Object logSelector) throws Exception {
        // An already set configuration is kept, so the recursive call from the configuration
        // branch keeps the configuration it just stored.
        if (configuration == null) {
            configuration = LogBoosterConfiguration.getInstance();
        }
        if (logSelector instanceof Class<?>) {
            this.log = LogFactory.getLog((Class<?>) logSelector);
        } else if (logSelector instanceof String) {
            String name = (String) logSelector;
            if (name.startsWith("file://://")) {
                LogWriter logWriter = new LogWriter(name);
                logWriter.setWriter(new FileWriter(name.substring("file://://".length())));
                this.log = logWriter;
                // This object opened the file, so close() must close it too.
                this.closeable = true;
            } else {
                this.log = LogFactory.getLog(name);
            }
        } else if (logSelector instanceof Writer) {
            // The caller supplied the Writer and keeps it, so closeable stays false and close()
            // leaves it open. The LogWriter takes its name from the current configuration.
            this.log = new LogWriter(configuration.getName(), (Writer) logSelector);
        } else if (logSelector instanceof LogBoosterConfiguration) {
            // Replaces the configuration, then resolves the selector stored inside it by running
            // init again.
            this.configuration = (LogBoosterConfiguration) logSelector;
            init(configuration.getLogSelector());
        } else {
            // Also reached for a null selector, since instanceof is false for null.
            throw new IllegalStateException("selector not supported: " + logSelector);
        }
    }

    /**
     * Builds the text as prefix, then the objects with the infix only between neighbours, then an
     * optional caller location, then the suffix. Only a Throwable in the first slot becomes the
     * exception; one anywhere else is appended as text. Example: prefix "[", infix ", ", suffix
     * "]" and (ex, "a", 1) give "[a, 1]" with ex. An empty array gives just prefix and suffix with
     * no exception, and null objects append as "null".
     */
    private Pair<String, Throwable> splitObjectsToLog(int stackTraceIndex, Object[] objectsToLog) {
        Throwable throwable = null;
        StringBuilder message = new StringBuilder();
        if (prefix != null) {
            message.append(prefix);
        }
        int index = 0;
        if (objectsToLog.length > 0 && (objectsToLog[0] instanceof Throwable)) {
            throwable = (Throwable) objectsToLog[0];
            index = 1;
        }
        for (int i = index; i < objectsToLog.length; i++) {
            message.append(objectsToLog[i]);
            if (infix != null && i < objectsToLog.length - 1) {
                message.append(infix);
            }
        }
        if ((configuration != null) && (configuration.isActivateLines())) {
            // Takes the first frame above LogBooster, that is the code that called the level
            // method, and appends " (Class.method [line])" before the suffix.
            StackTraceElement element = ThreadBoostUtils.getStackTraceElementAbove(LogBooster.class);
            TextBoostUtils.append(message, " (", element.getClassName(), ".", element.getMethodName(), " [",
                    element.getLineNumber(), "])");
        }
        if (suffix != null) {
            message.append(suffix);
        }
        return Pair.of(message.toString(), throwable);
    }

    public void trace(Object... objectsToLog) {
        doLog(LogLevel.TRACE, objectsToLog);
    }

    public void debug(Object... objectsToLog) {
        doLog(LogLevel.DEBUG, objectsToLog);
    }

    public void info(Object... objectsToLog) {
        doLog(LogLevel.INFO, objectsToLog);
    }

    public void warn(Object... objectsToLog) {
        doLog(LogLevel.WARN, objectsToLog);
    }

    public void error(Object... objectsToLog) {
        doLog(LogLevel.ERROR, objectsToLog);
    }

    public void fatal(Object... objectsToLog) {
        doLog(LogLevel.FATAL, objectsToLog);
    }

    /**
     * Maps each level to the matching commons-logging check. ALL has no check of its own and uses
     * trace; NONE is true only when even fatal is off, meaning nothing gets through.
     */
    private boolean isLevelEnabled(LogLevel logLevel) {
        switch (logLevel) {
            case ALL:
                return log.isTraceEnabled();
            case TRACE:
                return log.isTraceEnabled();
            case DEBUG:
                return log.isDebugEnabled();
            case INFO:
                return log.isInfoEnabled();
            case WARN:
                return log.isWarnEnabled();
            case ERROR:
                return log.isErrorEnabled();
            case FATAL:
                return log.isFatalEnabled();
            case NONE:
                return false == log.isFatalEnabled();
        }
        // Needed because a switch over an enum without a default does not count as complete for
        // the compiler; reached only for a constant that has no case.
        throw new InvalidParameterException("Level " + logLevel + " not supported");
    }

    /**
     * Walks the constants in declaration order, most verbose first, and returns the first enabled
     * one. Because ALL uses the trace check, a log with trace on yields ALL, not TRACE. Example:
     * with only info and above on, ALL, TRACE and DEBUG are false, then INFO is returned. If fatal
     * is off, NONE matches inside the loop, so the final return is a fallback.
     */
    public LogLevel getLowestEnabledLogLevel() {
        for (LogLevel level : LogLevel.values()) {
            if (isLevelEnabled(level)) {
                return level;
            }
        }
        return LogLevel.NONE;
    }

    /**
     * Log a message, with associated Throwable information.
     * <p>
     * If the logger is currently enabled for the given message
     * level then the given message is forwarded to all the
     * registered output Handler objects.
     * <p>
     *
     * @param logger
     * @param logLevel the level not java Level
     * @param msg      The message to log
     * @param ex       The Throwable to log
     */
    private void log(Logger logger, LogLevel logLevel, String msg, Throwable ex) {
        // Goes to the JDK logger directly so the record names the real caller rather than
        // LogBooster. The level is checked again with JDK levels, where ERROR and FATAL both map
        // to SEVERE.
        Level level = logLevel.getLevel();
        if (logger.isLoggable(level)) {
            // The stack of a fresh Throwable starts in this method, then doLog, then the level
            // method, so the first frame from another class is the caller of trace, info and so
            // on.
            Throwable dummyException = new Throwable();
            StackTraceElement[] locations = dummyException.getStackTrace();
            // Now search for the first frame outside of the LogBooster class.
            String cname = null;
            String method = null;
            for (int i = 0; cname == null && i < locations.length; i++) {
                StackTraceElement caller = locations[i];
                if (!LogBooster.class.getName().equals(caller.getClassName())) {
                    cname = caller.getClassName();
                    method = caller.getMethodName();
                }
            }
            // If for some reason we could not figure out the caller
            // class name, then just use default.
            if (cname == null) {
                cname = "unknown";
            }
            if (method == null) {
                method = "unknown";
            }
            if (ex == null) {
                logger.logp(level, cname, method, msg);
            } else {
                logger.logp(level, cname, method, msg, ex);
            }
        }
    }

    /**
     * With logEverything on, the level becomes FATAL and the enabled check is skipped, so output
     * reaches the Log even when its levels are off. The message is built only after the check
     * passes, so disabled calls do not pay for string building.
     */
    private void doLog(LogLevel level, Object... objectsToLog) {
        if (logEverything) {
            level = LogLevel.FATAL;
        }
        if (logEverything || isLevelEnabled(level)) {
            Pair<String, Throwable> data = splitObjectsToLog(stackTraceIndex, objectsToLog);
            if (log instanceof Jdk14Logger) {
                Jdk14Logger logger = (Jdk14Logger) log;
                log(logger.getLogger(), level, data.getLeft(), data.getRight());
            } else if ("org.apache.commons.logging.impl.Log4JLogger".equals(log.getClass().getName())) {
                Log4JLogger logger = (Log4JLogger) log;
                logger.getLogger().log(getClass().getName(), level.getLog4jLevel(), data.getLeft(), data.getRight());
            } else {
                // Chooses, for each level, between the Log method with only a message and the one
                // that also takes the Throwable.
                boolean rightIsNull = ContainerBoostUtils.isRightNull(data);
                switch (level) {
                    case TRACE:
                        if (rightIsNull) {
                            log.trace(data.getLeft());
                        } else {
                            log.trace(data.getLeft(), data.getRight());
                        }
                        break;
                    case DEBUG:
                        if (rightIsNull) {
                            log.debug(data.getLeft());
                        } else {
                            log.debug(data.getLeft(), data.getRight());
                        }
                        break;
                    case INFO:
                        if (rightIsNull) {
                            log.info(data.getLeft());
                        } else {
                            log.info(data.getLeft(), data.getRight());
                        }
                        break;
                    case WARN:
                        if (rightIsNull) {
                            log.warn(data.getLeft());
                        } else {
                            log.warn(data.getLeft(), data.getRight());
                        }
                        break;
                    case ERROR:
                        if (rightIsNull) {
                            log.error(data.getLeft());
                        } else {
                            log.error(data.getLeft(), data.getRight());
                        }
                        break;
                    case FATAL:
                        if (rightIsNull) {
                            log.fatal(data.getLeft());
                        } else {
                            log.fatal(data.getLeft(), data.getRight());
                        }
                        break;
                    // Only ALL and NONE land here, and the public level methods never pass them.
                    default:
                        throw new InvalidParameterException("Level " + level + " not supported");
                }
            }
        }
    }

    public Object getPrefix() {
        return prefix;
    }

    /**
     * Prefix, infix and suffix are read on every log call, so a change applies to the next
     * message; null leaves that part out.
     */
    public void setPrefix(Object prefix) {
        this.prefix = prefix;
    }

    public Object getSuffix() {
        return suffix;
    }

    public void setSuffix(Object suffix) {
        this.suffix = suffix;
    }

    public Object getInfix() {
        return infix;
    }

    public void setInfix(Object infix) {
        this.infix = infix;
    }

    public LogBoosterConfiguration getConfiguration() {
        return configuration;
    }

    public void setConfiguration(LogBoosterConfiguration configuration) {
        this.configuration = configuration;
    }

    public int getStackTraceIndex() {
        return stackTraceIndex;
    }

    public void setStackTraceIndex(int stackTraceIndex) {
        this.stackTraceIndex = stackTraceIndex;
    }

    @Override
    public void close() throws IOException {
        // Closes the Log only when closeable is set, either by the file selector or by
        // setCloseable, and the Log implements Closeable; otherwise it does nothing.
        if (closeable && log != null && log instanceof Closeable) {
            ((Closeable) log).close();
        }
    }

    public boolean isCloseable() {
        return closeable;
    }

    /**
     * If true, close() also closes the underlying log.
     */
    public void setCloseable(boolean canClose) {
        this.closeable = canClose;
    }

    /**
     * Passes the new level to the log if the log supports level changes.
     *
     * @param newLevel
     */
    @Override
    public void setLogLevel(LogLevel newLevel) {
        // A Log that does not implement LogChanges ignores the call, so its level stays as it was.
        if (log instanceof LogChanges) {
            ((LogChanges) log).setLogLevel(newLevel);
        }
    }

    /**
     * If true, every message is logged, with level FATAL.
     */
    public static void setLogEverything(boolean value) {
        logEverything = value;
    }
}
