package net.sf.melvador.java.booster.essentials.eventsCommands;

import java.lang.reflect.Array;
import java.lang.reflect.Method;

import net.sf.melvador.java.booster.essentials.math.Condition;
import net.sf.melvador.java.booster.essentials.math.Unknown;
import net.sf.melvador.java.booster.essentials.meta.HasType;
import net.sf.melvador.java.booster.essentials.meta.objects.ObjectDescription;
import net.sf.melvador.java.booster.essentials.objects.BoostedObject;

/**
 * Base of the callables: subclasses only implement callImpl.
 */
public abstract class CallableAbstraction<Parameter, Result> extends BoostedObject
	implements Callable<Parameter, Result>, HasType {

	private Object type;
	private Object subtype;
	private Object resultDescription;

	public CallableAbstraction() {
		super();
	}

	public CallableAbstraction(Object name) {
		this(name, null);
	}

	public CallableAbstraction(Object name, Object type) {
		this(name, type, null);
	}

	public CallableAbstraction(Object name, Object type, Class resultClass) {
		super();
		// An unnamed callable keeps no configuration.
		if(name != null) {
			setName(name);
		}
		this.type = type;
		this.resultDescription = resultClass;
	}

	/**
	 * Hands the parameters to callImpl in an array of the type that the implementation declares.
	 * Exceptions of callImpl are passed on unchanged.
	 */
	@Override
	public final Result call(Object... parameters) throws Exception {
		return callImpl((Parameter[]) adaptParameters(parameters));
	}

	protected abstract Result callImpl(Parameter... parameters) throws Exception;

	private Object[] adaptParameters(Object[] parameters) {
		if(parameters == null) {
			return null;
		}
		Class arrayType = PARAMETER_CLASS.get(getClass());
		if(arrayType.isInstance(parameters)) {
			return parameters;
		}
		Object[] result = (Object[]) Array.newInstance(arrayType.getComponentType(), parameters.length);
		try {
			System.arraycopy(parameters, 0, result, 0, parameters.length);
		}
		catch(ArrayStoreException ex) {
			throw new IllegalArgumentException(getName() + " takes " + arrayType.getComponentType().getName() + " parameters", ex);
		}
		return result;
	}

	/**
	 * The array type of the most derived callImpl, looked up once per class.
	 */
	private static final ClassValue<Class> PARAMETER_CLASS = new ClassValue<Class>() {
		@Override
		protected Class computeValue(Class callableClass) {
			for(Class clasz = callableClass; clasz != CallableAbstraction.class; clasz = clasz.getSuperclass()) {
				for(Method method : clasz.getDeclaredMethods()) {
					if(method.getName().equals("callImpl") && !method.isBridge() && (method.getParameterCount() == 1)
						&& method.getParameterTypes()[0].isArray()) {
						return method.getParameterTypes()[0];
					}
				}
			}
			return Object[].class;
		}
	};

	@Override
	public <Type> Type getType() {
		return (Type) type;
	}

	@Override
	public void setType(Object type) {
		this.type = type;
	}

	public Object getSubtype() {
		return subtype;
	}

	public void setSubtype(Object subtype) {
		this.subtype = subtype;
	}

	/**
	 * @return a Condition or the class of the result.
	 */
	public Object getResultDescription() {
		return resultDescription;
	}

	/**
	 * @return Unknown: subclasses describe what they accept.
	 */
	@Override
	public Condition getPrecondition() throws Exception {
		return new Unknown();
	}

	@Override
	public Condition getPostcondition(Condition optionalPrecondition) throws Exception {
		return computePostcondition(optionalPrecondition);
	}

	/**
	 * @return the result description as condition.
	 */
	protected Condition computePostcondition(Condition optionalPrecondition) throws Exception {
		if(resultDescription instanceof Condition) {
			return (Condition) resultDescription;
		}
		if(resultDescription instanceof Class) {
			return new ObjectDescription((Class) resultDescription);
		}
		return new Unknown();
	}

	protected static ObjectDescription createArrayCondition(CharSequence description, Class elementClass,
		Integer minArraySize, Integer maxArraySize) {
		return ObjectDescription.createArrayCondition(description, new ObjectDescription(elementClass), minArraySize, maxArraySize);
	}

	/**
	 * @return the condition of an array with at least one element of the given class.
	 */
	protected static ObjectDescription createArrayConditionOnElement(CharSequence description, Class elementClass) {
		return createArrayCondition(description, elementClass, 1, null);
	}
}
