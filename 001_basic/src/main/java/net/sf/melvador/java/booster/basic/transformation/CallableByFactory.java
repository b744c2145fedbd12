package net.sf.melvador.java.booster.basic.transformation;

import net.sf.melvador.java.booster.essentials.eventsCommands.CallableAbstraction;
import net.sf.melvador.java.booster.essentials.utils.ReflectionBoostUtils;

/**
 * Creates a new object on each call.
 */
public class CallableByFactory<Result> extends CallableAbstraction<Object, Result> {

	private Class<Result> clasz;

	private CallableByFactory(Object name, Class<Result> clasz) {
		super(name, null, clasz);
		this.clasz = clasz;
	}

	/**
	 * @return a callable creating a new instance of clasz through its no-argument constructor on
	 *         each call, whatever the parameters.
	 */
	public static <Result> CallableByFactory<Result> createNewInstance(Object name, Class<Result> clasz) {
		return new CallableByFactory<Result>(name, clasz);
	}

	@Override
	protected Result callImpl(Object... parameters) throws Exception {
		return ReflectionBoostUtils.newInstance(clasz);
	}
}
