/*
 * Forwards each log4j event to the appenders attached to it, keyed by appender name. Before
 * forwarding, a message containing any configured trigger text is rebuilt with the current stack
 * trace appended. With the memory flag on, each message is also appended to a StringBuilder held
 * in a static map under this delegate's name and read back through getMemoryLogs and getMemoryLog.
 * Filters, layout and error handler are accepted but ignored.
 */
package net.sf.melvador.java.booster.essentials.logging;

import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.sf.melvador.java.booster.essentials.meta.Documentation;
import net.sf.melvador.java.booster.essentials.utils.Check;
import net.sf.melvador.java.booster.essentials.utils.ThreadBoostUtils;

import org.apache.commons.collections4.iterators.IteratorEnumeration;
import org.apache.log4j.Appender;
import org.apache.log4j.Layout;
import org.apache.log4j.spi.AppenderAttachable;
import org.apache.log4j.spi.ErrorHandler;
import org.apache.log4j.spi.Filter;
import org.apache.log4j.spi.LoggingEvent;
import org.apache.log4j.spi.OptionHandler;

public class AppenderDelegate implements Appender, OptionHandler, AppenderAttachable
{
    /**
     * Static, so every delegate shares it; delegates with the same name write to the same buffer.
     */
    private static Map<String, StringBuilder> logMemory = new HashMap<String, StringBuilder>();

    private String name;
    /**
     * Adding an appender whose name is already present replaces the earlier one.
     */
    @Documentation(type = "documentation_technical", locale = "en", //
            text = "The keys are the names of the appenders.")
    private Map<String, Appender> appenders = new HashMap<String, Appender>();

    /** Print a stacktrace if at least one of these texts occurs in the log message */
    public Collection<String> printStackTraceIfTheseTextsOccurs = null;

    /** Also keep the log messages in memory, under the name of this appender. */
    public boolean logIntoMemory = false;

    @Override
    public void addFilter(Filter newFilter)
    {
    }

    @Override
    public void activateOptions()
    {
    }

    @Override
    public Filter getFilter()
    {
        // No filters are kept, so none is ever returned.
        return null;
    }

    @Override
    public void clearFilters()
    {
    }

    private Collection<Appender> getAppenderCollection()
    {
        return appenders.values();
    }

    @Override
    public void close()
    {
        // Closes every attached appender but leaves them attached.
        for (Appender appender : getAppenderCollection())
        {
            appender.close();
        }
    }

    @Override
    public void doAppend(LoggingEvent event)
    {
        // Concatenating with "" turns a null message into "null", so the text checks below never
        // meet null.
        String message = "" + event.getMessage();
        boolean printStackTrace = false;
        // Stops at the first match, so the trace is added once; with triggers {"timeout"}, "db
        // timeout" gets a trace and "db ok" does not.
        if (printStackTraceIfTheseTextsOccurs != null)
        {
            for (String text : printStackTraceIfTheseTextsOccurs)
            {
                if (message.contains(text))
                {
                    printStackTrace = true;
                    break;
                }
            }

        }
        if (printStackTrace)
        {
            CharSequence additionalText = ThreadBoostUtils.getCurrentStacktrace(null);
            // A new event is built because only the message changes; every other field is copied
            // from the original.
            event = new LoggingEvent(event.fqnOfCategoryClass, event.getLogger(), event.getTimeStamp(),
                    event.getLevel(), event.getMessage() + "\n" + additionalText, event.getThreadName(),
                    event.getThrowableInformation(), event.getNDC(), event.getLocationInformation(),
                    event.getProperties());
        }
        // Map order, so attached appenders are called in no fixed order.
        for (Appender appender : getAppenderCollection())
        {
            appender.doAppend(event);
        }
        // Each message is preceded by a newline, so after "a" and "b" the buffer holds "\na\nb"; a
        // message with an appended trace is stored with it.
        if (logIntoMemory)
        {
            // Creates the buffer under name if the flag was set directly, without the setter.
            logMemory.computeIfAbsent(name, key -> new StringBuilder()).append("\n").append(event.getMessage());
        }
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public void setErrorHandler(ErrorHandler errorHandler)
    {
    }

    @Override
    public ErrorHandler getErrorHandler()
    {
        return null;
    }

    @Override
    public void setLayout(Layout layout)
    {
    }

    @Override
    public Layout getLayout()
    {
        return null;
    }

    @Override
    public void setName(String name)
    {
        this.name = name;
        // Creates the memory buffer when the name arrives after the flag, whichever order the
        // setters are called in. With the flag off, a buffer of another delegate of this name
        // stays.
        if (logIntoMemory)
        {
            setLogIntoMemoryFlag(true);
        }
    }

    @Override
    public boolean requiresLayout()
    {
        // No layout is ever used, so log4j is told none is needed.
        return false;
    }

    @Override
    public void addAppender(Appender newAppender)
    {
        // Keyed by the appender's own name, so two appenders with one name cannot both be
        // attached.
        appenders.put(newAppender.getName(), newAppender);
    }

    @Override
    public Enumeration getAllAppenders()
    {
        // Wraps an iterator over the live values of the map.
        return new IteratorEnumeration(getAppenderCollection().iterator());
    }

    @Override
    public Appender getAppender(String name)
    {
        return appenders.get(name);
    }

    @Override
    public boolean isAttached(Appender appender)
    {
        return appenders.containsValue(appender);
    }

    @Override
    public void removeAllAppenders()
    {
        appenders.clear();
    }

    @Override
    public void removeAppender(Appender appender)
    {
        // Returning right after the removal ends the iteration before the changed map is read
        // again; only the first entry holding this appender goes.
        for (Map.Entry<String, Appender> entry : appenders.entrySet())
        {
            if (entry.getValue().equals(appender))
            {
                appenders.remove(entry.getKey());
                return;
            }
        }
    }

    @Override
    public void removeAppender(String name)
    {
        appenders.remove(name);
    }

    public void setPrintStackTraceIfThisTextOccurs(String text)
    {
        Check.notNull(text, "text");
        if (printStackTraceIfTheseTextsOccurs == null)
        {
            // Each call adds another trigger rather than replacing, so setting "a" then "b"
            // triggers on either; a text set twice is stored once.
            printStackTraceIfTheseTextsOccurs = new HashSet<String>();
        }
        printStackTraceIfTheseTextsOccurs.add(text);
    }

    public void setLogIntoMemory(String logIntoMemory)
    {
        // Boolean.parseBoolean gives true only for "true" in any case; any other value, null
        // included, turns memory logging off and drops this name's buffer.
        setLogIntoMemoryFlag(Boolean.parseBoolean(logIntoMemory));
    }

    private void setLogIntoMemoryFlag(boolean logIntoMemory)
    {
        this.logIntoMemory = logIntoMemory;
        if (logIntoMemory)
        {
            // Without a name no buffer is made yet; setName makes it once the name is set, and an
            // existing buffer is kept with its contents.
            if (name != null && !logMemory.containsKey(name))
            {
                logMemory.put(name, new StringBuilder());
            }
        }
        else
        {
            // Deletes the buffer and all text kept under this name, even if another delegate of
            // the same name created it.
            logMemory.remove(name);
        }
    }

    public static Set<String> getMemoryLogs()
    {
        // Returns the live key set of the shared map, not a copy.
        return logMemory.keySet();
    }

    public static String getMemoryLog(String name)
    {
        // Null when no buffer exists, either because memory logging was never on for this name or
        // because it was turned off.
        if (logMemory.containsKey(name))
        {
            return logMemory.get(name).toString();
        }
        return null;
    }

}
