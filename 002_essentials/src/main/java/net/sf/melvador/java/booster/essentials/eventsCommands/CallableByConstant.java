/*
 * Ignores its parameters and returns the constant given at construction, which may be null. The
 * one-argument constructor leaves the callable unnamed.
 */
package net.sf.melvador.java.booster.essentials.eventsCommands;

/**
 * Returns its constant, whatever the parameters.
 */
public class CallableByConstant<Result> extends CallableAbstraction<Object, Result> {

	private Result constant;

	public CallableByConstant(Result constant) {
		this(null, constant);
	}

	public CallableByConstant(Object name, Result constant) {
		super(name);
		this.constant = constant;
	}

	@Override
	protected Result callImpl(Object... parameters) throws Exception {
		return constant;
	}
}
