package net.sf.melvador.java.booster.basic.transformation;

import java.util.Map;

import net.sf.melvador.java.booster.essentials.eventsCommands.CallableAbstraction;

/**
 * Maps the first parameter through a map.
 */
public class CallableByMap extends CallableAbstraction<Object, Object> {

	private Map map;

	private Object defaultValue;

	private CallableByMap(Object name, Map map, Object defaultValue) {
		super(name);
		this.map = map;
		this.defaultValue = defaultValue;
	}

	/**
	 * @return a callable giving the map's value for the first parameter, or the default value if
	 *         the map has no such key.
	 */
	public static CallableByMap getFromMap(Object name, Map map, Object defaultValue) {
		return new CallableByMap(name, map, defaultValue);
	}

	@Override
	protected Object callImpl(Object... parameters) throws Exception {
		if (map.containsKey(parameters[0])) {
			return map.get(parameters[0]);
		}
		return defaultValue;
	}
}
