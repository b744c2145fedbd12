/*
 * Turns a String array into an ObjectDescription. It parses the array against the Options given at
 * construction with commons-cli's GnuParser and stores the resulting CommandLine as the
 * configuration's value. Parse failures and validation failures both surface as ParseException.
 */
package net.sf.melvador.java.booster.essentials.objects;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;

import net.sf.melvador.java.booster.essentials.eventsCommands.CallableAbstraction;
import net.sf.melvador.java.booster.essentials.meta.objects.ObjectDescription;

import org.apache.commons.cli.GnuParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

/**
 * converts array of String into a Configuration
 */
public class CommandLineParser extends CallableAbstraction<String, ObjectDescription> {

	private Options options;

	@SuppressWarnings("unused")
	private CommandLineParser() {
		super();
	}

	public CommandLineParser(Options optionDefinition) {
		super();
		this.options = optionDefinition;
	}
	
	/**
	 * 
	 * @param parameterArray
	 * @return
	 * a configuration descriptions according to
	 * options and config.
	 * @throws ParseException
	 */
	@Override
	protected ObjectDescription callImpl(String... parameterArray) throws Exception {
		// Null entries become empty strings in the caller's array itself, before parsing.
		for(int i = parameterArray.length-1; i > -1; i--) {
			if(parameterArray[i] == null) {
				parameterArray[i] = "";
			}
		}
		// The same description object is filled and returned, so an earlier value in it is
		// overwritten.
		ObjectDescription configuration = getConfiguration();
		GnuParser parser = new GnuParser();
		try {
			configuration.setValue(parser.parse(options, parameterArray));
		}
		catch(ParseException ex) {
			throw new ParseException(
				ex.getLocalizedMessage()
				+ "\nOptions were " +  Arrays.asList(parameterArray)
				+ "\n"
				+ getOptionsHelp()
			);
		}
		if(! configuration.checkValue()) {
			throw new ParseException(
				configuration.toString()
			);
		}
		return configuration;
	}
	
	public String getOptionsHelp() {
		HelpFormatter formatter = new HelpFormatter();
		 StringWriter writer = new StringWriter();
		 // The help text is wrapped at 100 columns with left padding 1 and description padding 3,
		 // and has no header or footer.
		 formatter.printHelp( new PrintWriter(writer), 100,  getClass().getSimpleName(), "", options, 1,3, "");
		 return writer.toString();		
	}
}
