/*
 * Builds string operations chosen by a type key: prefix or suffix removal, plain substring
 * replacement, replacement of keys from a Properties object, regex splitting and trimming. Factory
 * methods store up to two strings together with the type, and callImpl reads the type back and
 * applies the matching operation to the first input. What string1 and string2 mean depends on the
 * type: search and replacement text for replace, key prefix and suffix for property replacement,
 * and the prefix, suffix or regex alone for the others.
 */
package net.sf.melvador.java.booster.basic.transformation;

import java.util.Properties;

import net.sf.melvador.java.booster.essentials.eventsCommands.CallableAbstraction;
import net.sf.melvador.java.booster.essentials.utils.Constants;

public class CallableFromString<Result> extends CallableAbstraction<String, Result> {

	/**
	 * These local type keys sit beside shared Constants keys; callImpl tests the local keys with
	 * equals and the shared ones with is.
	 */
	private static final String TYPE_REPLACE_PROPERTIES = "replace from properties";

	private static final String TYPE_REMOVE_PREFIX = "remove prefix";

	private static final String TYPE_REMOVE_SUFFIX = "remove suffix";

	private String string1;

	private String string2;

	private Properties properties;

	private CallableFromString() {
	}

	/**
	 * Strings that are not given stay null, e.g. trim passes none and split passes one.
	 */
	private CallableFromString(Object name, Object type, String... strings) {
		super(name, type);
		if (strings.length > 0) {
			string1 = strings[0];
		}
		if (strings.length > 1) {
			string2 = strings[1];
		}
	}

	/**
	 * Creates a callable that replaces a substring <u>replaceThisString</u> of
	 * type {@link String} by another string <u>byThisString</u>.
	 * 
	 * @param name
	 *            optional name
	 * @param replaceThisString
	 *            substring to be replaced
	 * @param byThisString
	 *            replacement string
	 * @return callable for replacing {@link String} by another {@link String}
	 */
	public static CallableFromString<String> replace(Object name, String replaceThisString, String byThisString) {
		// The label embeds both strings, e.g. name "fix" with "a" and "b" gives "fix(a->b)"; a
		// null name shows as "null".
		return new CallableFromString<String>("" + name + "(" + replaceThisString + "->" + byThisString + ")",
				Constants.REPLACE, replaceThisString, byThisString);
	}

	public static CallableFromString<String> replaceByProperties(Object name, Properties p,
			String optionalKeyPrefix, String optionalKeySuffix) {
		CallableFromString<String> result = new CallableFromString<String>(name, TYPE_REPLACE_PROPERTIES,
				optionalKeyPrefix, optionalKeySuffix);
		// The properties are set after construction because the constructor only carries strings.
		result.properties = p;
		return result;
	};

	public static CallableFromString<String> trim() {
		return trim(null);
	}

	public static CallableFromString<String> trim(Object name) {
		return new CallableFromString<String>((name == null) ? "trim" : name, Constants.TRIM);
	}

	public static CallableFromString<String> removePrefix(String prefix) {
		return removePrefix(null, prefix);
	}

	public static CallableFromString<String> removePrefix(Object name, String prefix) {
		// A null name yields an empty label rather than a generated one.
		return new CallableFromString<String>((name == null) ? "" : (name + "( remove prefix " + prefix + ")"),
				TYPE_REMOVE_PREFIX, prefix);
	}

	public static CallableFromString<String> removeSuffix(String suffix) {
		return removeSuffix(null, suffix);
	}

	public static CallableFromString<String> removeSuffix(Object name, String suffix) {
		return new CallableFromString<String>((name == null) ? "" : (name + "( remove suffix " + suffix + ")"),
				TYPE_REMOVE_SUFFIX, suffix);
	}

	public static CallableFromString<String[]> split(String regex) {
		return split(null, regex);
	}

	public static CallableFromString<String[]> split(Object name, String regex) {
		return new CallableFromString<String[]>((name == null) ? "" : (name + "( split " + regex + ")"),
				Constants.SPLIT, regex);
	}

	@Override
	protected Result callImpl(String... input) throws Exception {
		Object type = getType();
		Object result;
		String _input = input[0];
		if (TYPE_REMOVE_PREFIX.equals(type)) {
			// Only one leading occurrence is removed: prefix "ab" on "ababc" gives "abc", and
			// input without the prefix is returned as is.
			if (_input.startsWith(string1)) {
				result = _input.substring(string1.length());
			} else {
				result = _input;
			}
		} else if (TYPE_REMOVE_SUFFIX.equals(type)) {
			if (_input.endsWith(string1)) {
				// Cuts the suffix length from the end, e.g. suffix ".txt" on "a.txt" leaves "a".
				result = _input.substring(0, _input.length() - string1.length());
			} else {
				result = _input;
			}
		} else if (Constants.REPLACE.is(type)) {
			// Literal, not regex, replacement of every occurrence.
			result = _input.replace(string1, string2);
		} else if (TYPE_REPLACE_PROPERTIES.equals(type)) {
			// Each key is wrapped with the optional prefix and suffix before searching, e.g.
			// prefix "${" and suffix "}" turn key "user" into "${user}". Replacements apply one
			// after another in key iteration order, so a replacement value that contains another
			// wrapped key may be replaced again.
			for (Object aKey : properties.keySet()) {
				String toReplace = (String) aKey;
				if (string1 != null) {
					toReplace = string1 + toReplace;
				}
				if (string2 != null) {
					toReplace = toReplace + string2;
				}
				_input = _input.replace(toReplace, properties.getProperty((String) aKey));
			}
			result = _input;
		} else if (Constants.SPLIT.is(type)) {
			// string1 is a regular expression here, so characters such as "." or "|" need
			// escaping.
			result = _input.split(string1);
		} else if (Constants.TRIM.is(type)) {
			result = _input.trim();
		} else {
			throw new IllegalStateException("type not supported: " + type);
		}
		return (Result) result;
	}
}
