/*
 * Converts a single input object into a target class that is read back through getType(). An input
 * that is already an instance of the target is returned unchanged. Iterator, Reader and
 * BufferedReader targets get their own conversions, and any other target is built through the
 * first public one-argument constructor that accepts the input. The constants TO_READER,
 * TO_BUFFEREDREADER and TO_LINES are ready-made converters, and the BufferedReader path reuses
 * TO_READER so strings and streams are wrapped in a Reader first.
 */
package net.sf.melvador.java.booster.basic.transformation;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.util.Collection;
import java.util.Iterator;

import net.sf.melvador.java.booster.basic.container.IteratorOfContainer;
import net.sf.melvador.java.booster.essentials.eventsCommands.CallableAbstraction;
import net.sf.melvador.java.booster.essentials.utils.Constants;

/**
 * Class for converting between classes.
 * 
 */
public class CallableClassConverter<Result> extends CallableAbstraction<Object, Result> {

	private CallableClassConverter() {
	}

	/**
	 * Accepts character sequences and input streams; the BufferedReader branch of callImpl depends
	 * on this converter.
	 */
	public static final CallableAbstraction<Object, Reader> TO_READER = new CallableClassConverter<Reader>(Reader.class);

	public static final CallableAbstraction<Object, Reader> TO_BUFFEREDREADER = new CallableClassConverter(
			BufferedReader.class);

	public static final CallableAbstraction<Object, Iterator> TO_LINES = createLineIterator("to text lines");

	public CallableClassConverter(Class<Result> resultClasz) {
		this(null, resultClasz);
	}

	public CallableClassConverter(Object name, Class<Result> resultClasz) {
		// Without a name the label is "convert to " plus the simple class name, e.g. "convert to
		// Reader"; with the name "x" it becomes "x (->Reader)".
		super((name == null) ? "convert to " + resultClasz.getSimpleName() : ("" + name + " (->"
				+ resultClasz.getSimpleName() + ")"), resultClasz);
	}

	/**
	 * Only reached through createLineIterator, which passes the line subtype that callImpl checks
	 * for Iterator targets.
	 */
	private CallableClassConverter(Object name, Class<Result> resultClasz, Object subtype) {
		this(name, resultClasz);
		setSubtype(subtype);
	}

	public static CallableClassConverter<Iterator> createLineIterator(Object name) {
		return new CallableClassConverter<Iterator>(name, Iterator.class, Constants.LINE);
	}

	/**
	 * Converts the first parameter into the target class.
	 */
	@Override
	protected Result callImpl(Object... input) throws Exception {
		Class clasz = (Class) getType();
		Object source = input[0];
		// A null input yields null for every target, before any type test.
		if (source == null) {
			return null;
		}
		// Inputs that already match pass through without wrapping, so a BufferedReader asked for
		// as a Reader is returned as is.
		if (clasz.isInstance(source)) {
			return (Result) source;
		}
		if (Iterator.class.equals(clasz)) {
			if (source instanceof Collection) {
				return (Result) ((Collection) source).iterator();
			}
			// Sources that are not collections are split into lines only when the converter
			// carries the line subtype; a plain Iterator converter rejects them.
			if (Constants.LINE.is(getSubtype())) {
				return (Result) IteratorOfContainer.createLineIterator("to lines", source);
			}
			throw notSupported(source);
		}
		if (Reader.class.equals(clasz)) {
			if (source instanceof CharSequence) {
				return (Result) new StringReader(source.toString());
			}
			if (source instanceof InputStream) {
				return (Result) new InputStreamReader((InputStream) source);
			}
			throw notSupported(source);
		}
		if (BufferedReader.class.equals(clasz)) {
			// Delegates to TO_READER first, so the same inputs are accepted here and a failure
			// reports the Reader type.
			return (Result) new BufferedReader(TO_READER.call(source));
		}
		// For other targets, constructors are tried in the order reflection returns them, and the
		// first public one-argument constructor whose parameter type accepts the source wins; e.g.
		// a target with a String constructor receives a String input directly.
		Constructor[] constructors = clasz.getConstructors();
		for (Constructor aConstructor : constructors) {
			Class[] paramTypes = aConstructor.getParameterTypes();
			if (paramTypes != null) {
				if (paramTypes.length == 1) {
					if (paramTypes[0].isInstance(source)) {
						return (Result) aConstructor.newInstance(source);
					}
				}
			}
		}
		// Passing null selects the message that names only the target type, because no constructor
		// fitted.
		throw notSupported(null);
	}

	/**
	 * Always throws; the Exception return type lets callers write "throw notSupported(...)" so the
	 * compiler sees that the branch ends there.
	 */
	private Exception notSupported(Object source) {
		Class clasz = (Class) getType();
		if (source == null) {
			throw new IllegalStateException("type not supported " + clasz.getName());
		}
		throw new IllegalStateException("input not supported for type " + clasz + ": " + source.getClass().getName());
	}
}
