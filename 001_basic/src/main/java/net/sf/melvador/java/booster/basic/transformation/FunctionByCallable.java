/*
 * Exposes a Callable as a Guava Function by passing the single input on and rethrowing any
 * exception as a runtime exception.
 */
package net.sf.melvador.java.booster.basic.transformation;

import com.google.common.base.Function;

import net.sf.melvador.java.booster.essentials.eventsCommands.Callable;
import net.sf.melvador.java.booster.essentials.utils.ThrowableBoostUtils;

/**
 * Converts {@link Callable} into a {@link Function} if possible.
 * 
 */
public class FunctionByCallable<Param, Result> implements Function<Param, Result> {

	/**
	 * Set by the public constructor; the private constructor leaves it null.
	 */
	private Callable<Param, Result> callable;

	private FunctionByCallable() {
	}

	public FunctionByCallable(Callable<Param, Result> callable) {
		this.callable = callable;
	}

	@Override
	public Result apply(Param input) {
		try {
			return callable.call(input);
		} catch (Exception ex) {
			throw ThrowableBoostUtils.toRuntimeException(ex);
		}
	}
}
