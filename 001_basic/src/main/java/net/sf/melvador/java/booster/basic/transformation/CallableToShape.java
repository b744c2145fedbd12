/*
 * Creates a rectangle sized by the text of its input: a supplied callable turns the input into a
 * string, and the width grows with that string's length.
 */
package net.sf.melvador.java.booster.basic.transformation;

import java.awt.Rectangle;
import java.awt.Shape;

import net.sf.melvador.java.booster.essentials.eventsCommands.Callable;
import net.sf.melvador.java.booster.essentials.eventsCommands.CallableAbstraction;

/**
 * Transforms different objects to a shape of type <Result>.
 */
public class CallableToShape<Result extends Shape> extends CallableAbstraction<Object, Result> {

	private static final String TYPE_RECTANGLE_AROUND_STRING = "rectangle around string";

	/**
	 * Converter from input to text, set only by createRectangleForString.
	 */
	private Callable<Object, String> toString;

	private CallableToShape() {
	}

	private CallableToShape(Object name, Object type) {
		super(name, type);
	}

	public static <Param, Result extends Shape> CallableAbstraction<Param, Result> createRectangleForString(
			Object name, Callable<?, String> toStringTransformer) {
		CallableToShape result = new CallableToShape(name, TYPE_RECTANGLE_AROUND_STRING);
		result.toString = (Callable<Object, String>) toStringTransformer;
		return result;
	}

	@Override
	protected Result callImpl(Object... input) throws Exception {
		// Missing or null input gives null rather than a shape.
		if (input.length == 0) {
			return null;
		}
		Object _input = input[0];
		if (_input == null) {
			return null;
		}
		Object type = getType();
		if (TYPE_RECTANGLE_AROUND_STRING.equals(type)) {
			// The width is seven times the character count and the height is fixed at 20, at
			// origin 0,0; e.g. "hello" gives a 35 by 20 rectangle.
			return (Result) new Rectangle(((String) toString.call(_input)).length() * 7, 20);
		} else {
			throw new IllegalStateException("Type not supported: " + type);
		}
	}
}
