/*
 * Maps input to a boolean in one of three ways chosen at creation: a not-null test with a class
 * check, a logical and over all inputs, or a file existence test. getPrecondition describes the
 * expected input for each kind so that it matches what callImpl reads.
 */
package net.sf.melvador.java.booster.basic.transformation;

import java.io.File;
import java.util.regex.Pattern;

import net.sf.melvador.java.booster.essentials.eventsCommands.CallableAbstraction;
import net.sf.melvador.java.booster.essentials.math.Condition;
import net.sf.melvador.java.booster.essentials.utils.Constants;

/**
 * transformation which maps an object to a boolean value.
 * 
 */
public class CallableToBoolean extends CallableAbstraction<Object, Boolean> {

	/**
	 * Expected class for the not-null check; File for exists and null for and.
	 */
	private Class clasz;

	private Pattern matcher;

	private CallableToBoolean(Object name, Object type) {
		super(name, type);
	}

	private CallableToBoolean(Object name, Object type, Class clasz) {
		this(name, type);
		this.clasz = clasz;
	}

	/**
	 * Creates a transformation to check for a <code>null</code> object reference.
	 * 
	 * @param name
	 *            optional name of transformation
	 * @param classOfObject
	 *            class of object
	 * @return the checking transformation
	 */
	public static CallableAbstraction notNull(Object name, Class classOfObject) {
		return new CallableToBoolean(name, Constants.NOT_NULL, classOfObject);
	}

	public static CallableAbstraction and(Object name) {
		return new CallableToBoolean(name, Constants.AND);
	}

	public static CallableAbstraction exists(Object name) {
		return new CallableToBoolean(name, Constants.EXISTS, File.class);
	}

	@Override
	protected Boolean callImpl(Object... input) throws Exception {
		Object type = getType();
		if (Constants.NOT_NULL.equals(type)) {
			// No argument counts as null, giving false.
			if ((input == null) || (input.length == 0)) {
				return false;
			}
			boolean result = input[0] != null;
			// A non-null value of the wrong class throws rather than returning false.
			if (result && !clasz.isInstance(input[0])) {
				throw new IllegalStateException("incorrect class. Expected " + clasz.getSimpleName() + " got "
						+ input[0].getClass().getSimpleName());
			}
			return result;
		} else if (Constants.AND.equals(type)) {
			boolean result = true;
			// Every input must be a Boolean; no inputs give true, and the loop does not stop at
			// the first false.
			for (Object aValue : input) {
				result &= (Boolean) aValue;
			}
			return result;
		} else if (Constants.EXISTS.equals(type)) {
			// Only the first input is checked, and it must be a File.
			File file = (File) input[0];
			return file.exists();
		}
		throw new IllegalStateException("type not supported: " + type);
	}

	@Override
	public Condition getPrecondition() throws Exception {
		Object type = getType();
		if (Constants.NOT_NULL.equals(type)) {
			return createArrayConditionOnElement(null, clasz);
		} else if (Constants.AND.equals(type)) {
			return createArrayCondition(null, Boolean.class, 2, null);
		} else if (Constants.EXISTS.equals(type)) {
			return createArrayConditionOnElement(null, File.class);
		}
		// Kinds not handled above fall back to the superclass precondition.
		return super.getPrecondition();
	}
}
