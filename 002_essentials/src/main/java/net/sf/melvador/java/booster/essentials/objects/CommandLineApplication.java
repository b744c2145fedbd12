package net.sf.melvador.java.booster.essentials.objects;

import java.util.Arrays;

import net.sf.melvador.java.booster.essentials.eventsCommands.Callable;
import net.sf.melvador.java.booster.essentials.eventsCommands.CallableAbstraction;
import net.sf.melvador.java.booster.essentials.meta.Configurable;
import net.sf.melvador.java.booster.essentials.meta.objects.ObjectDescription;

import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

/**
 * Executes an executor with parameters parsed by
 * {@link CommandLineParser}.
 */
public class CommandLineApplication extends CallableAbstraction<String, Object> {

	public static final String OPTION_PREFIX = "-";
	
	/**
	 * the used executor.
	 */
	private Callable executor;
	
	public CommandLineApplication() {
		super();
	}

	public CommandLineApplication(Callable executor) {
		super();
		this.executor = executor;
	}
	
	/**
	 * invoke an executor script with parameters given by a string array.
	 * @param <Value>: result type of the executor
	 * @param executor: executor to use
	 * @param parameters: parameters to hand over to the executor.
	 * @return
	 * the result of invoke the executor.
	 * @throws Exception if something went wrong
	 */
	public static <Value> Value invoke(Callable executor, String[] parameters) throws Exception, ParseException  {
		// A null parameter array is treated as no parameters.
		if(parameters == null) {
			parameters = new String[0];
		}
		try {
			CommandLineApplication command = new CommandLineApplication(executor);
			return (Value) command.call(parameters);
		}
		catch(ParseException ex) {
			// The parse message is extended with the executor; the original exception is not
			// attached as cause. Other failures are wrapped with the executor and parameters
			// listed.
			throw new ParseException(
				new StringBuilder()
					.append(ex.getLocalizedMessage())
					.append("\n Executor: ")
					.append(executor)
					.toString()
			);
		}
		catch(Exception ex) {
			throw new IllegalStateException("Could not invoke " + executor + " with parameters " +  Arrays.asList(parameters), ex);
		}
	}

	/**
	 * creates an executor with own configuration
	 * and executes it with paraemeters.
	 * @param <Value>
	 * @param executor: used executor
	 * @param commandConfiguration: configuration for an Executor
	 * @param parameters: parameters for the executor
	 * @return
	 * result of the executor.
	 * @throws Exception
	 */
	public static <Value> Value invoke(
		Callable executor,
		Configurable<ObjectDescription> commandConfiguration,
		String[] parameters
	) throws Exception {
		// Wraps the executor together with the given configuration, which makes it Configurable,
		// so the parameters are parsed before it is called.
		ConfigurableObjectFactoryDelegate command =
			new ConfigurableObjectFactoryDelegate(executor, commandConfiguration);
		return invoke(command, parameters);
	}

	
	/**
	 * execute this command with a given parameter set
	 * @param <Value> result type
	 * @param parameters
	 * @return
	 * result
	 * @throws Exception if something goes wrong
	 */
	public <Value> Value invoke(String[] parameters) throws Exception {
		return (Value) call(parameters);
	}




	public Callable getExecutor() {
		return executor;
	}


	/**
	 * creates a command from the command line parameter.
	 * @param parameters
	 * @return
	 * result of the call.
	 * @throws Exception, ParseException
	 */
	private ObjectDescription getCommandFromParameters(String[] parameters) throws Exception, ParseException {
		// The parser writes its result into the description returned by getConfiguration, so the
		// parsed values end up in that same description.
		CommandLineParser parser = new CommandLineParser(getCommandLineOptions());
		parser.setConfiguration(getConfiguration());
		return parser.call(parameters);
	}
	
	/* (non-Javadoc)
	 * @see net.sf.melvador.java.booster.essentials.objects.BoostedObject#getConfiguration()
	 */
	@Override
	public ObjectDescription getConfiguration() {
		ObjectDescription result = super.getConfiguration();
		// When the executor is Configurable, its description takes precedence over this object's
		// own configuration.
		if(executor instanceof Configurable) {
			result = ((Configurable)executor).getConfigurationDescription();
		}
		return result;
	}

	public void setExecutor(Callable executor) {
		this.executor = executor;
	}

	/**
	 * define options of the application.
	 */
	public void setCommandLineOptions(Options commandLineOptions, Callable executor) {
		// The options are held in a new description on a plain BoostedObject; the delegate makes
		// the executor Configurable, so later calls parse the parameters.
		ObjectDescription commandConfigurationDescription = new ObjectDescription(commandLineOptions);
		BoostedObject commandConfiguration = new BoostedObject();
		commandConfiguration.setConfigurationDescription(commandConfigurationDescription);
		ConfigurableObjectFactoryDelegate commandConfigurationAndExecution = 
			new ConfigurableObjectFactoryDelegate(executor, commandConfiguration);
		setExecutor(commandConfigurationAndExecution);
	}

	/**
	 * returns the command line options used by the
	 * executor of this command.
	 * @return
	 * the command line options.
	 */
	public Options getCommandLineOptions() {
		// The options are taken from the effective configuration chosen by getConfiguration.
		return getConfiguration().getOptionsOfSubdescriptions(true);
	}
	
	/**
	 * the only important point is to overwrite the method callImpl.
	 * something else is not required.
	 * @param parameters
	 * @return
	 * @throws Exception
	 */
	@Override
	protected Object callImpl(String... parameters) throws Exception {
		getLog().debug("run ", getName(), " parameterArray is ", Arrays.asList(parameters));
		Callable exec = getExecutor();
		Object parameter;
		// A Configurable executor receives the parsed ObjectDescription; any other executor
		// receives the raw string array.
		if(exec instanceof Configurable) {
			parameter = getCommandFromParameters(parameters);
		}
		else {
			parameter = parameters;
		}
		getLog().debug("parsed parameters are ", parameter);

		return exec.call(parameter);
	}
}
