package net.sf.melvador.java.booster.essentials.eventsCommands;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Invokes a method on a target; a null target invokes a static method.
 */
public class CallableByReflection<Result> extends CallableAbstraction<Object, Result> {

	private Object target;
	private Method method;
	/**
	 * parameters of the method; its null entries are filled in order by the call's parameters.
	 */
	private Object[] defaultParametersWithGaps;

	public CallableByReflection(Object name, Object target, Method method, Object[] defaultParametersWithGaps) {
		super(name);
		this.target = target;
		this.method = method;
		this.defaultParametersWithGaps = defaultParametersWithGaps;
	}

	@Override
	protected Result callImpl(Object... parameters) throws Exception {
		Object[] methodParameters = parameters;
		if(defaultParametersWithGaps != null) {
			methodParameters = defaultParametersWithGaps.clone();
			int next = 0;
			for(int i = 0; i < methodParameters.length; i++) {
				if(methodParameters[i] == null) {
					methodParameters[i] = parameters[next++];
				}
			}
		}
		try {
			return (Result) method.invoke(target, methodParameters);
		}
		catch(InvocationTargetException ex) {
			if(ex.getCause() instanceof Error) {
				throw (Error) ex.getCause();
			}
			throw (Exception) ex.getCause();
		}
	}
}
