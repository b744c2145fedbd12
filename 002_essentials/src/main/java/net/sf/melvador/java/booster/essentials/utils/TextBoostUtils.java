/*
 * Static helpers for building, splitting, searching and rewriting strings, which the other helper
 * classes here also use to build messages. Nearly every method is a pure function of its
 * arguments. The one piece of shared state is LINE_BREAK, a per-thread line separator that new
 * threads inherit; most line helpers here append the fixed NEW_LINE instead. Several helpers build
 * on each other: the line appenders go through the prefix/element/suffix appendIfNotNull,
 * emptiness tests go through isEmpty, isWhitespaceAfterSubtext relies on split, and toString
 * delegates to toStringWithSeparator. Null handling differs between methods, so check each one
 * before passing null.
 */
package net.sf.melvador.java.booster.essentials.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.rmi.NoSuchObjectException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.input.CharSequenceReader;
import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;

public class TextBoostUtils {
	public static final String NEW_LINE = "\n";
	public static final String NON_BREAKING_SPACE = "\u00A0";
	/**
	 * A thread that has never set a value gets NEW_LINE from initialValue. A new thread starts
	 * with the value held by the thread that created it.
	 * ThreadBoostUtils.getCurrentStacktrace(String) reads this value.
	 */
	public static final InheritableThreadLocal<String> LINE_BREAK = new InheritableThreadLocal<String>() {
		@Override
		protected String initialValue() {
			return NEW_LINE;
		}
	};
	public static final String TEXT = "Text";

	static {
		// This only affects the thread that loads the class; every other thread still starts from
		// initialValue or from an inherited value.
		LINE_BREAK.set(NEW_LINE);
	}

	private TextBoostUtils() {
		// do not use me
	}

	/**
	 * Uses StringBuilder.append(Object), so a null element is written as the text "null"; the
	 * varargs appendIfNotNull skips nulls instead.
	 */
	public static final void append(StringBuilder builder, Object... toAppend) {
		for (Object object : toAppend) {
			builder.append(object);
		}
	}

	public static final void appendLine(StringBuilder builder, Object... toAppend) {
		append(builder, toAppend);
		builder.append(NEW_LINE);
	}

	/**
	 * Nothing is written, not even the prefix, when toAppend is null.
	 */
	public static void appendLineIfNotNull(StringBuilder builder, Object prefix, Object toAppend) {
		appendIfNotNull(builder, prefix, toAppend, NEW_LINE);
	}

	public static void appendLineIfNotEmpty(StringBuilder builder, Object prefix, Object toAppend) {
		// isEmpty is called without trimming: a null value, an empty collection or a value whose
		// toString is empty is skipped, while a value of only spaces is still appended.
		if (!isEmpty(toAppend, false).getLeft()) {
			appendIfNotNull(builder, prefix, toAppend, NEW_LINE);
		}
	}

	/**
	 * A null array and null elements are both skipped. A call with exactly three objects after the
	 * builder resolves to the fixed four-parameter overload, which writes nothing when the middle
	 * argument is null.
	 */
	public static final void appendIfNotNull(StringBuilder builder, Object... toAppend) {
		if (toAppend != null) {
			for (Object object : toAppend) {
				if (object != null) {
					builder.append(object);
				}
			}
		}
	}

	/**
	 * Splits the line into the text before the index, the word starting at the index (up to the next
	 * space) and the trimmed rest.
	 * 
	 * @return { before, word, after }; always three elements.<br>
	 */
	public static String[] separateWordAfter(String line, int index) {
		String[] result = new String[3];
		if (index > 0) {
			result[0] = line.substring(0, index);
		} else {
			result[0] = "";
		}
		// Example: for "ab cd ef" with index 3, before is "ab ", the space is found at 5, word is
		// "cd" and the rest is "ef". If index points at a space, word is empty.
		int spaceIndex = line.indexOf(" ", index);
		if (spaceIndex == -1) {
			result[1] = line.substring(index);
			result[2] = "";
		} else {
			result[1] = line.substring(index, spaceIndex);
			result[2] = line.substring(spaceIndex).trim();
		}
		return result;
	}


	public static String replace(String original, Map<String, String> replacements) {
		return replace(original, null, replacements, null);
	}

	/**
	 * Replaces every prefix + key + suffix by the mapped value; no support for regular expressions!
	 */
	public static String replace(String original, String prefix, Map<String, String> mapping, String suffix) {
		if (prefix == null) {
			prefix = "";
		}
		if (suffix == null) {
			suffix = "";
		}
		String result = original;
		// Replacements are applied one after another to the already-changed text, in the map's
		// iteration order, so a value containing another key's token can be replaced again.
		// Example: with prefix "${" and suffix "}", the mapping name to Bob turns "Hi ${name}"
		// into "Hi Bob".
		for (Map.Entry<String, String> entry : mapping.entrySet()) {
			String replacement = entry.getValue();
			result = result.replace(prefix + entry.getKey() + suffix, replacement);
		}
		return result;
	}

	public static String removeAtTheBeginningIf(String text, String removeThisText) {
		// Only one occurrence is removed.
		if (text.startsWith(removeThisText)) {
			text = text.substring(removeThisText.length());
		}
		return text;
	}

	public static String removeAtTheEndIf(String text, String removeThisText) {
		if (text.endsWith(removeThisText)) {
			text = text.substring(0, text.length() - removeThisText.length());
		}
		return text;
	}


	/**
	 * Package-private, so only code in this package can reach the private constructor through it.
	 */
	static void invokeUnusedConstructor() {
		new TextBoostUtils();
	}

	public static List<String> getTextBetween(String text, String prefix, String suffix,
	        boolean includingPreAndSuffix) {
		return getTextBetween(text, prefix, suffix, includingPreAndSuffix, null, null);
	}

	public static List<String> getTextBetween(String text, String prefix, String suffix,
	        boolean includingPreAndSuffix,
	        String additionalTextAfterPrefix,
	        String additionalTextBeforeSuffix) {
		ArrayList<String> result = new ArrayList<String>();
		int start = text.indexOf(prefix);
		// Example: for "a[x]b[y]" with "[" and "]", the first match gives "x" and the search
		// resumes after the "]" at 3, then "y" is found. With includingPreAndSuffix the entries
		// are "[x]" and "[y]". Matches never overlap, and a prefix with no later suffix ends the
		// loop.
		while (start > -1) {
			start += prefix.length();
			int end = text.indexOf(suffix, start);
			if (end == -1) {
				start = -1;
			} else {
				int afterSuffix = end + suffix.length();
				StringBuilder entry = new StringBuilder();
				if (includingPreAndSuffix) {
					entry.append(prefix);
				}
				if (additionalTextAfterPrefix != null) {
					entry.append(additionalTextAfterPrefix);
				}
				entry.append(text.substring(start, end));
				if (additionalTextBeforeSuffix != null) {
					entry.append(additionalTextBeforeSuffix);
				}
				if (includingPreAndSuffix) {
					entry.append(suffix);
				}
				result.add(entry.toString());
				start = text.indexOf(prefix, afterSuffix);
			}
		}
		return result;
	}

	public static String removeWhitespace(String text) {
		String result = text;
		// Only these four characters are removed; NON_BREAKING_SPACE and other Unicode whitespace
		// remain.
		String[] whitespaces = { " ", "\t", "\r", "\n" };
		for (String whitespace : whitespaces) {
			result = result.replace(whitespace, "");
		}
		return result;
	}

	public static void split(String text, List<String> result, String... wordsUsedToSplit) {
		int index = -1;
		String subword = null;
		for (String word : wordsUsedToSplit) {
			int subIndex = text.indexOf(word);
			// Picks the earliest occurrence of any word. On a tie the word listed first wins,
			// because only a strictly smaller index replaces it.
			if ((subIndex != -1) && ((index == -1) || (subIndex < index))) {
				index = subIndex;
				subword = word;
			}
		}
		if (index == -1) {
			result.add(text);
		} else {
			if (index > 0) {
				result.add(text.substring(0, index));
			}
			result.add(subword);
			int start = index + subword.length();
			if (start < text.length()) {
				// Recurses on the remainder, adding results to the caller's list. Example: "a+b-c"
				// split by "+" and "-" gives a, +, b, -, c.
				split(text.substring(start), result, wordsUsedToSplit);
			}
		}
	}

	public static String[] getWords(String text) {
		// Leading whitespace produces an empty first element; trailing whitespace is dropped by
		// String.split.
		return text.split("\\s+");
	}

	public static String removeFirstOccurenceOf(String text, String subtext, boolean removeTextBefore) {
		int index = text.indexOf(subtext);
		if (index == -1) {
			return text;
		}

		int start = index + subtext.length();
		StringBuilder result = new StringBuilder();
		// Example: for "key=value" and "=", removeTextBefore true gives "value" and false gives
		// "keyvalue".
		if ((index > 0) && !removeTextBefore) {
			result.append(text.substring(0, index));
		}
		if (start < text.length()) {
			result.append(text.substring(start));
		}
		return result.toString();
	}

	public static String replaceFirstOccurenceOf(String text, String subtext, String replacement) {
		// The subtext is matched literally, unlike String.replaceFirst, which treats it as a
		// regex.
		int index = text.indexOf(subtext);
		if (index == -1) {
			return text;
		}
		int start = index + subtext.length();
		StringBuilder result = new StringBuilder();
		if (index > 0) {
			result.append(text.substring(0, index));
		}
		result.append(replacement);
		if (start < text.length()) {
			result.append(text.substring(start));
		}
		return result.toString();
	}

	public static String appendIfNotEmpty(String text, String suffix, boolean trimText) {
		Pair<Boolean, String> empty = isEmpty(text, trimText);
		if (empty.getLeft()) {
			return "";
		}
		// Example: "  a " with ":" and trimming gives "a:". Null text or text that is blank after
		// trimming gives "".
		return empty.getRight() + suffix;
	}

	/**
	 * Returns whether the value is empty together with its converted, possibly trimmed text, so
	 * callers reuse that text. Null gives (true, null). Collections are tested with isEmpty, are
	 * never trimmed, and return their toString.
	 */
	public static Pair<Boolean, String> isEmpty(Object textOrCollection, boolean afterTrimming) {
		if (textOrCollection == null) {
			return new ImmutablePair<Boolean, String>(true, null);
		}
		if (textOrCollection instanceof Collection) {
			return new ImmutablePair<Boolean, String>(((Collection<?>) textOrCollection).isEmpty(),
			        textOrCollection.toString());
		}
		String text = textOrCollection.toString();
		if (afterTrimming) {
			text = text.trim();
		}
		return new ImmutablePair<Boolean, String>("".equals(text), text);
	}

	public static void appendIfNotNull(StringBuilder result, Object prefix, Object element, Object suffix) {
		if (element != null) {
			if (prefix != null) {
				result.append(prefix);
			}
			result.append(element);
			if (suffix != null) {
				result.append(suffix);
			}
		}
	}

	public static BufferedReader createBufferedReader(CharSequence text) {
		return new BufferedReader(new CharSequenceReader(text));
	}

	public static CharSequence prependToLines(CharSequence text, String linePrefix)
	        throws IOException {
		if (linePrefix == null) {
			linePrefix = "";
		}
		BufferedReader reader = createBufferedReader(text);
		StringBuilder result = new StringBuilder();
		// readLine treats \n, \r and \r\n as line ends. Every output line, including the last,
		// ends with NEW_LINE. Empty text gives an empty result.
		for (String line = reader.readLine(); line != null; line = reader.readLine()) {
			result.append(linePrefix).append(line).append(NEW_LINE);
		}
		return result;
	}

	public static Set<String> splitIntoAllSubstrings(String text, boolean includeText) {
		HashSet<String> result = new HashSet<String>();
		int length = text.length();
		if (length > 0) {
			for (int i = 0; i < length; i++) {
				// For length n this adds n(n+1)/2 substrings before the set removes duplicates.
				// Example: "aba" gives aba, ab, a, ba and b.
				for (int j = length; j > i; j--) {
					result.add(text.substring(i, j));
				}
			}
		}
		if (!includeText) {
			result.remove(text);
		}
		return result;
	}

	public static boolean isWhitespaceAfterSubtext(String text, String subtext) {
		if (text.endsWith(subtext)) {
			return true;
		}
		List<String> splits = new ArrayList<String>();
		split(text, splits, subtext);
		boolean checkNextCharacter = false;
		// Each piece equal to subtext sets a flag, and the first character of the next piece is
		// then tested. Example: "a-b - c" with "-" is true because the second "-" is followed by "
		// c".
		for (String part : splits) {
			if (checkNextCharacter) {
				if (Character.isWhitespace(part.charAt(0))) {
					return true;
				}
				checkNextCharacter = false;
			}
			if (subtext.equals(part)) {
				checkNextCharacter = true;
			}
		}
		return false;
	}

	public static String toString(Object... parts) {
		return toStringWithSeparator("", parts);
	}

	public static String toStringWithSeparator(String separator, Object... parts) {
		StringBuilder messageBuilder = new StringBuilder();
		int lastIndex = parts.length - 1;
		for (int i = 0; i <= lastIndex; i++) {
			Object part = parts[i];
			// Array parts go through ContainerBoostUtils.toObjectArray and are printed in List
			// form. Null parts print as "null". The separator goes only between parts.
			if (part != null && part.getClass().isArray()) {
				messageBuilder.append(Arrays.asList(ContainerBoostUtils.toObjectArray(part)));
			} else {
				messageBuilder.append(part);
			}
			if (i < lastIndex) {
				messageBuilder.append(separator);
			}
		}
		return messageBuilder.toString();
	}

	public static String toStringIfNotNull(Object... parts) {
		StringBuilder result = new StringBuilder();
		// Null parts are skipped here, whereas toString prints them as "null".
		TextBoostUtils.appendIfNotNull(result, parts);
		return result.toString();
	}

	public static String toStringFromUtf8(byte[] bytes) throws UnsupportedEncodingException {
		return new String(bytes, "UTF-8");
	}

	public static Pair<String, Integer> findPattern(String text, String pattern, int groupNumber) {
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(text);
		// The returned index is where the whole match starts, not the group. A group number above
		// the pattern's group count makes Matcher.group throw.
		if (!m.find()) {
			throw new IllegalStateException("Could not find \n" + pattern + "\nin \n" + text);
		}
		String result = m.group(groupNumber);
		return new ImmutablePair<String, Integer>(result, m.start());
	}

	public static String find(String text, String pattern,
	        boolean throwExceptionWhenNotFound) throws NoSuchObjectException {
		// The pattern is compiled on every call; pass a Pattern to reuse it.
		return find(text, Pattern.compile(pattern), throwExceptionWhenNotFound);
	}

	public static String find(String text, Pattern pattern,
	        boolean throwExceptionWhenNotFound) throws NoSuchObjectException {
		Matcher matcher = pattern.matcher(text);
		if (!matcher.find()) {
			if (throwExceptionWhenNotFound) {
				throw new NoSuchObjectException("no match found for pattern '"
				        + pattern.pattern()
				        + "' in string '"
				        + text
				        + "'");
			}
			return null;
		}
		// Returns the whole first match.
		return text.substring(matcher.start(), matcher.end());
	}

	public static List<String> findAll(String text, String pattern) throws NoSuchObjectException {
		return findAll(text, Pattern.compile(pattern));
	}

	public static List<String> findAll(String text, Pattern pattern) throws NoSuchObjectException {
		ArrayList<String> result = new ArrayList<String>();
		Matcher matcher = pattern.matcher(text);
		// Collects every non-overlapping whole match in order; the list is empty when nothing
		// matches.
		while (matcher.find()) {
			result.add(text.substring(matcher.start(), matcher.end()));
		}
		return result;
	}

	public static String toStringOrNull(Object object) {
		if (object == null) {
			return null;
		}
		return object.toString();
	}

	/**
	 * Same as String.indexOf but returns the index of the count-th occurence (-1 if there are fewer)
	 */
	public static int indexOf(String text, String part, int count) {
		int result = -1;
		for (int i = 0; i < count; i++) {
			// The search restarts one character after the previous hit, so overlapping occurrences
			// count. Example: indexOf("aaa", "aa", 2) is 1. A count of 0 or less returns -1.
			result = text.indexOf(part, result + 1);
			if (result == -1) {
				return -1;
			}
		}
		return result;
	}

	public static String capitalizeFirstCharacter(CharSequence string) {
		if (string == null) {
			return null;
		}
		if (string.length() == 0) {
			return "";
		}
		char[] array = string.toString().toCharArray();
		// Only the first character changes; the rest is copied as is.
		array[0] = Character.toUpperCase(array[0]);
		return new String(array);
	}
}
