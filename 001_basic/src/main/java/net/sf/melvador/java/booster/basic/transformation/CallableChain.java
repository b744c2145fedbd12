package net.sf.melvador.java.booster.basic.transformation;

import net.sf.melvador.java.booster.essentials.eventsCommands.Callable;
import net.sf.melvador.java.booster.essentials.eventsCommands.CallableAbstraction;

/**
 * Calls its callables in turn: the first gets the call parameters, each further one the result of
 * the one before. An array result is spread as the parameters of the next call. The last result is
 * returned.
 */
public class CallableChain<Parameter, Result> extends CallableAbstraction<Parameter, Result> {

	private Callable[] callables;

	public CallableChain(Object name, Callable... callables) {
		super(name);
		this.callables = callables;
	}

	@Override
	protected Result callImpl(Parameter... parameters) throws Exception {
		Object[] nextParameters = parameters;
		Object result = parameters;
		for (Callable callable : callables) {
			result = callable.call(nextParameters);
			if (result instanceof Object[]) {
				nextParameters = (Object[]) result;
			} else {
				nextParameters = new Object[] { result };
			}
		}
		return (Result) result;
	}
}
