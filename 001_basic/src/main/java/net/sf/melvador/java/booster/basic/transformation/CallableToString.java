/*
 * Turns the first input into text in one of two ways chosen by type. The read-all type drains
 * streams, readers and byte arrays into a String, while any other type, including null, wraps the
 * input's toString with an optional prefix and suffix.
 */
package net.sf.melvador.java.booster.basic.transformation;

import java.io.InputStream;
import java.io.Reader;

import net.sf.melvador.java.booster.essentials.eventsCommands.CallableAbstraction;

import org.apache.commons.io.IOUtils;

/**
 * transformation which converts the input into a suffixed {@link CharSequence}.
 * 
 * @see CallableAbstraction
 */
public class CallableToString extends CallableAbstraction<Object, CharSequence> {

	private static final String TYPE_READ_ALL = "read all";

	private CallableToString() {
	}

	private CharSequence prefix;

	private CharSequence suffix;

	public CallableToString(Object name, Object type) {
		super(name, type);
	}

	public static CallableAbstraction<Object, CharSequence> createReadAll(Object name) {
		return new CallableToString(name, TYPE_READ_ALL);
	}

	public static CallableAbstraction<Object, CharSequence> createDefault(Object name) {
		// Without the read-all type, the prefix and suffix apply.
		return new CallableToString(name, null);
	}

	@Override
	protected CharSequence callImpl(Object... input) throws Exception {
		// A null or empty array or a null first input returns null.
		if ((input == null) || (input.length == 0) || (input[0] == null)) {
			return null;
		}
		Object type = getType();
		if (TYPE_READ_ALL.equals(type)) {
			Object _input = input[0];
			if (_input instanceof InputStream) {
				// Reads the stream to its end and decodes it with the platform default charset;
				// the stream is not closed here.
				return IOUtils.toString((InputStream) _input);
			} else if (_input instanceof Reader) {
				return IOUtils.toString((Reader) _input);
			} else if (_input instanceof byte[]) {
				return IOUtils.toString((byte[]) _input);
			}
			// Any other object falls back to its toString.
			return _input.toString();
		} else {
			// Returns a StringBuilder, so callers receive a mutable CharSequence rather than a
			// String.
			StringBuilder text = new StringBuilder(input[0].toString());
			if (suffix != null) {
				text.append(suffix);
			}
			if (prefix != null) {
				// The prefix is inserted at the front after the suffix is appended; e.g. prefix
				// "[" and suffix "]" on "x" give "[x]".
				text.insert(0, prefix);
			}
			return text;
		}
	}

	public CharSequence getPrefix() {
		return prefix;
	}

	public void setPrefix(CharSequence prefix) {
		this.prefix = prefix;
	}

	public CharSequence getSuffix() {
		return suffix;
	}

	public void setSuffix(CharSequence suffix) {
		this.suffix = suffix;
	}
}
