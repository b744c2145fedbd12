/*
 * Pairs a Callable that does the work with a separate Configurable that holds its
 * ObjectDescription. Configuration reads and writes go to the configurable, while call forwards
 * its parameters unchanged to the callable. CommandLineApplication uses this pairing to give an
 * executor its own options.
 */
package net.sf.melvador.java.booster.essentials.objects;

import net.sf.melvador.java.booster.essentials.eventsCommands.Callable;
import net.sf.melvador.java.booster.essentials.eventsCommands.CallableAbstraction;
import net.sf.melvador.java.booster.essentials.meta.Configurable;
import net.sf.melvador.java.booster.essentials.meta.objects.ObjectDescription;

/**
 * An object factory with local configuration.
 * Puts the object factory and the configuration together.
 */
@SuppressWarnings("rawtypes")
public class ConfigurableObjectFactoryDelegate extends CallableAbstraction {
	private Callable objectFactory;

	private Configurable<ObjectDescription> configurable;
	
	public Callable getObjectFactory() {
		return objectFactory;
	}

	public void setObjectFactory(Callable objectFactory) {
		this.objectFactory = objectFactory;
	}

	public Configurable<ObjectDescription> getConfigurable() {
		return configurable;
	}

	public void setConfigurable(Configurable<ObjectDescription> configurable) {
		this.configurable = configurable;
	}

	public ConfigurableObjectFactoryDelegate() {
		super();
	}

	public ConfigurableObjectFactoryDelegate(Callable objectFactory, ObjectDescription configuration) {
		// A bare description is wrapped in a new BoostedObject so it can serve as the
		// Configurable.
		this(objectFactory, new BoostedObject(configuration));
	}

	public ConfigurableObjectFactoryDelegate(Callable objectFactory, Configurable<ObjectDescription> configurable) {
		super();
		this.objectFactory = objectFactory;
		this.configurable = configurable;
	}

	@Override
	public ObjectDescription getConfigurationDescription() {
		// The configurable must be non-null here and in the setter, otherwise a
		// NullPointerException is thrown.
		return configurable.getConfigurationDescription();
	}

	@Override
	public void setConfigurationDescription(ObjectDescription descriptionWithValues) {
		configurable.setConfigurationDescription(descriptionWithValues);
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder(super.toString());
		result.append("\nconfiguration: ").append(configurable);  
		result.append("\nobject factory: ").append(objectFactory);
		return result.toString();
	}

	@Override
	protected Object callImpl(Object... parameters) throws Exception {
		// Fails with IllegalStateException rather than a NullPointerException when no factory is
		// set, e.g. after the no-argument constructor.
		if(objectFactory == null) {
			throw new IllegalStateException("no object factory configured.");
		}
		return objectFactory.call(parameters);
	}
}
