/*
 * Selects one call parameter by its position and can check its class. The two-argument constructor
 * leaves the class check off. callImpl reads the parameter and refuses it only when a class was
 * given and the value is not an instance of it.
 */
package net.sf.melvador.java.booster.basic.transformation;

import net.sf.melvador.java.booster.essentials.eventsCommands.CallableAbstraction;

/**
 * Returns the parameter at its index. With an expected class, a parameter of another class throws.
 */
public class CallableBySelecting extends CallableAbstraction<Object, Object> {

	private int index;

	private Class expectedClass;

	public CallableBySelecting(Object name, int index) {
		this(name, index, null);
	}

	public CallableBySelecting(Object name, int index, Class expectedClass) {
		super(name);
		this.index = index;
		this.expectedClass = expectedClass;
	}

	@Override
	protected Object callImpl(Object... parameters) throws Exception {
		Object result = parameters[index];
		// isInstance is false for null, so with an expected class a null parameter throws as well.
		if ((expectedClass != null) && !expectedClass.isInstance(result)) {
			throw new IllegalStateException(getName() + ": expected a " + expectedClass.getSimpleName()
					+ " at index " + index + ", got " + result);
		}
		return result;
	}
}
