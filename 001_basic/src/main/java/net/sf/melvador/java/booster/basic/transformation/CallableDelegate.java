/*
 * Adapts an object of one of four kinds (this library's Callable, a JNDI ObjectFactory, a Commons
 * Collections Transformer or a Guava Function) so that it can be used as any of those four.
 * setFactory checks the kind once and takes a name from objects that have one. callImpl then
 * dispatches on the stored object's kind, and the three interface methods route back into call.
 * toCallable returns existing Callables as they are and wraps other supported objects.
 */
package net.sf.melvador.java.booster.basic.transformation;

import com.google.common.base.Function;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.spi.ObjectFactory;

import net.sf.melvador.java.booster.essentials.eventsCommands.Callable;
import net.sf.melvador.java.booster.essentials.eventsCommands.CallableAbstraction;
import net.sf.melvador.java.booster.essentials.meta.HasName;
import net.sf.melvador.java.booster.essentials.utils.Check;
import net.sf.melvador.java.booster.essentials.utils.ThrowableBoostUtils;

import org.apache.commons.collections4.Transformer;

public class CallableDelegate<Parameter, Result> extends CallableAbstraction<Parameter, Result> implements
		Function<Parameter, Result>, ObjectFactory, Transformer<Parameter, Result> {

	/**
	 * Checked in this order by both setFactory and isSupportedClass.
	 */
	private static final Class[] supportedClasses = new Class[] { ObjectFactory.class, Transformer.class,
			Function.class, Callable.class };

	private Object factory;

	private CallableDelegate() {
	}

	public CallableDelegate(Object factory) {
		setFactory(factory);
	}

	public void setFactory(Object _factory) {
		Check.notNull(_factory, "factory");
		// One match is enough; an object implementing several of these interfaces is accepted the
		// same way.
		boolean checkSuccessful = false;
		for (Class checkClass : supportedClasses) {
			if (checkClass.isInstance(_factory)) {
				checkSuccessful = true;
				break;
			}
		}
		if (!checkSuccessful) {
			throw new IllegalArgumentException("factory class not (yet) supported " + _factory.getClass());
		}
		factory = _factory;
		// Named objects supply their name, or their simple class name when that name is null;
		// other objects leave the name untouched.
		if (_factory instanceof HasName) {
			Object name = ((HasName) _factory).getName();
			if (name != null) {
				setName(name);
			} else {
				setName(_factory.getClass().getSimpleName());
			}
		}
	}

	@Override
	protected Result callImpl(Parameter... input) throws Exception {
		// Only this first argument reaches the ObjectFactory, Transformer and Function paths; a
		// Callable receives all arguments.
		Object param1 = null;
		if ((input != null) && (input.length > 0)) {
			param1 = input[0];
		}
		// Callable is tested first, so an object that is also a Function is called with all
		// arguments rather than only the first.
		if (factory instanceof Callable) {
			return (Result) ((Callable) factory).call(input);
		}
		if (factory instanceof ObjectFactory) {
			Hashtable env = null;
			// A second argument is taken as the JNDI environment, which is how getObjectInstance
			// passes it; the name and context are always null.
			if (input.length > 1) {
				env = (Hashtable) input[1];
			}
			return (Result) ((ObjectFactory) factory).getObjectInstance(param1, null, null, env);
		}
		if (factory instanceof Transformer) {
			return (Result) ((Transformer) factory).transform(param1);
		}
		if (factory instanceof Function) {
			return (Result) ((Function) factory).apply(param1);
		}
		throw new IllegalStateException("factory not supported " + factory);
	}

	@Override
	public Result apply(Parameter from) {
		try {
			return call(from);
		} catch (Exception e) {
			throw ThrowableBoostUtils.toRuntimeException(e);
		}
	}

	@Override
	public Object getObjectInstance(Object obj, Name name, Context nameCtx, Hashtable<?, ?> environment)
			throws Exception {
		// Passes the object and environment as two arguments so that callImpl finds the
		// environment at position one.
		return call(obj, environment);
	}

	@Override
	public Result transform(Parameter param) {
		// Shares apply's wrapping of checked exceptions into runtime exceptions.
		return apply(param);
	}

	public static boolean isSupportedClass(Class aClass) {
		for (Class supported : supportedClasses) {
			// Uses isAssignableFrom, so subclasses and implementations of the listed types count
			// as supported.
			if (supported.isAssignableFrom(aClass)) {
				return true;
			}
		}
		return false;
	}

	public static <Param, Result> Callable<Param, Result> toCallable(Object object) {
		if (object == null) {
			throw new NullPointerException("object is null");
		}
		if (object instanceof Callable) {
			return (Callable) object;
		}
		if (isSupportedClass(object.getClass())) {
			return new CallableDelegate<Param, Result>(object);
		}
		throw new IllegalStateException("Class not supported " + object.getClass().getSimpleName());
	}
}
