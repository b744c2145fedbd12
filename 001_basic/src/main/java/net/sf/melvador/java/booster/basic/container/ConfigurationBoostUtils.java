package net.sf.melvador.java.booster.basic.container;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Map;

import net.sf.melvador.java.booster.essentials.eventsCommands.CallableAbstraction;
import net.sf.melvador.java.booster.essentials.utils.Constants;
import net.sf.melvador.java.booster.essentials.utils.ContainerBoostUtils;
import net.sf.melvador.java.booster.essentials.utils.ThrowableBoostUtils;
import net.sf.melvador.java.booster.essentials.utils.XmlBoostUtils;

/**
 * Method library for saving, loading and working with XML documents.
 *
 */
public class ConfigurationBoostUtils extends CallableAbstraction {
    /**
     * Write a map into a XML-file. The file can be read again with loadConfiguration.
     *
     * @param entries data to write
     * @param keys list which keys to use and in which order to save
     * @param output
     * @param closeAfterSaving
     * @throws Exception
     */
    public static void saveConfiguration(Map<Object, Object> entries, Collection<Object> keys, OutputStream output, boolean closeAfterSaving)
            throws Exception {
        // Only the given keys are written, in the order of the keys collection.
        Map<Object, Object> configuration = ContainerBoostUtils.createSubmap(entries, keys, false);
        // The header is written as UTF-8 before the XML body, matching the UTF-8 reader used by
        // loadConfiguration.
        output.write("<?xml version='1.0' encoding='UTF-8'?><!-- Configuration Version: 1 -->\n".getBytes("UTF-8"));
        XmlBoostUtils.writeAsUtf8Xml(configuration, output, false, 0);
    }

    /**
     * save the whole maap
     *
     * @param entries
     * @param output
     * @param closeAfterSaving
     * @throws Exception
     */
    public static void saveConfiguration(Map<Object, Object> entries, OutputStream output, boolean closeAfterSaving) throws Exception {
        // Every key of the map is saved.
        saveConfiguration(entries, entries.keySet(), output, closeAfterSaving);
    }

    /**
     * Read a configuration from a file
     *
     * @param input
     * @param closeAfterReading
     * @return
     * @throws Exception
     */
    @SuppressWarnings({ "rawtypes" })
    public static <Result> Result loadConfiguration(InputStream input, boolean closeAfterReading) throws Exception {
        // The cast is unchecked. If the caller's expected type does not match what was stored, a
        // ClassCastException occurs at the caller's assignment.
        return (Result) XmlBoostUtils.readFromUtf8Xml(input);
    }

    @Override
    /**
     *
     * @param parameters <command, Object>
     *   save: <entries, keys, output>
     * @return the output file, or null if no output file is given
     * @throws Exception
     *
     */
    protected Object callImpl(Object... parameters) throws Exception {
        // parameters[0] is the command, and only SAVE is handled. For SAVE, parameters[1..3] are
        // the entries, the keys and the target file.
        Object command = parameters[0];
        if (Constants.SAVE.equals(command)) {
            Map entries = (Map) parameters[1];
            Collection keys = (Collection) parameters[2];
            File output = (File) parameters[3];
            // Without a target file nothing is written.
            if (output == null) {
                return null;
            }
            // An existing file is overwritten, not appended to.
            FileOutputStream outputStream = new FileOutputStream(output);
            ConfigurationBoostUtils.saveConfiguration(entries, keys, outputStream, true);
            return output;
        }
        else {
            throw ThrowableBoostUtils.createNotImplementedException("command not supported: ", command);
        }
    }
}
