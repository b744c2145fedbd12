/*
 * Factories that turn failures into unchecked exceptions and build their messages from parts,
 * mostly with TextBoostUtils.toString.
 */
package net.sf.melvador.java.booster.essentials.utils;

import java.security.InvalidParameterException;
import java.util.NoSuchElementException;

public class ThrowableBoostUtils {
	private ThrowableBoostUtils() {
		// do not use me
	}

	public static RuntimeException toRuntimeException(Throwable throwable) {
		if (throwable instanceof RuntimeException) {
			// Runtime exceptions are returned as they are, so they get no extra wrapping layer;
			// checked ones are wrapped with the original kept as the cause.
			return (RuntimeException) throwable;
		}
		return new RuntimeException(throwable);
	}

	public static RuntimeException toRuntimeException(String additionalText, Throwable throwable) {
		return new RuntimeException(additionalText, throwable);
	}

	public static void checkNotNull(Object object, String objectname) {
		if (object == null) {
			// java.security.InvalidParameterException is a subclass of IllegalArgumentException.
			throw new InvalidParameterException("object " + objectname + " must not be null");
		}
	}

	public static RuntimeException createNotImplementedException(Object... messages) {
		return new UnsupportedOperationException("not (yet) implemented! "
		        + TextBoostUtils.toString(messages));
	}

	public static RuntimeException createNotFoundException(Object... messages) {
		return new NoSuchElementException(TextBoostUtils.toString(messages));
	}

	public static RuntimeException createArgumentClassNotSupported(String variableName, Object object) {
		if (variableName == null) {
			variableName = "";
		}
		String error;
		if (object == null) {
			error = "null object ";
		} else {
			error = "class " + object.getClass().getSimpleName();
		}
		// Example: ("size", 5) gives "size: class Integer not supported".
		return new IllegalArgumentException(variableName + ": " + error + " not supported");
	}

	public static <T extends Throwable> T createException(Class<T> exceptionClass, Throwable cause,
	        Object... messages)
	        throws Exception {
		StringBuilder message = new StringBuilder();
		for (Object part : messages) {
			message.append(part);
		}
		// The exception class needs a public constructor taking one String, or reflection throws,
		// which is why Exception is declared. Parts are joined with no separator. initCause throws
		// if that constructor has already set a cause.
		T exception = exceptionClass.getConstructor(String.class).newInstance(message.toString());
		exception.initCause(cause);
		return exception;
	}
}
