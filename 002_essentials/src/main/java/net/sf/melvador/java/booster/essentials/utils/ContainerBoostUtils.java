package net.sf.melvador.java.booster.essentials.utils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Static helpers for maps, collections and arrays. Subclasses add further helpers.
 */
public class ContainerBoostUtils {
	protected ContainerBoostUtils() {
		// do not use me
	}

	/**
	 * @param keysAndValues key1, value1, key2, value2, ...; a later key replaces an earlier equal one
	 */
	@SuppressWarnings("unchecked")
	public static <Key, Value> Map<Key, Value> createMap(Object... keysAndValues) {
		Map<Key, Value> result = new HashMap<Key, Value>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			result.put((Key) keysAndValues[i], (Value) keysAndValues[i + 1]);
		}
		return result;
	}

	/**
	 * @return a new map with the entries of the keys, in the order of the keys
	 * @param includeMissingKeys true maps a key missing in map to null, false leaves it out
	 */
	public static <Key, Value> Map<Key, Value> createSubmap(Map<Key, Value> map, Collection<Key> keys,
	        boolean includeMissingKeys) {
		Map<Key, Value> result = new LinkedHashMap<Key, Value>();
		for (Key key : keys) {
			if (includeMissingKeys || map.containsKey(key)) {
				result.put(key, map.get(key));
			}
		}
		return result;
	}

	/**
	 * Adds the value to the set of the key, which is created if missing.
	 */
	public static <Key, Value> void putIntoMapOfSets(Map<Key, Set<Value>> map, Key key, Value value) {
		Set<Value> set = map.get(key);
		if (set == null) {
			set = new HashSet<Value>();
			map.put(key, set);
		}
		set.add(value);
	}

	/**
	 * Works on partial orders too: an IllegalStateException of a BoostedComparator means that the
	 * two elements cannot be compared.
	 *
	 * @return an element which no other element is less than
	 */
	public static <Element> Element getMinimum(Collection<Element> elements, Comparator<Element> comparator) {
		Element result = null;
		for (Element element : elements) {
			if (result == null) {
				result = element;
			} else {
				try {
					if (comparator.compare(element, result) < 0) {
						result = element;
					}
				} catch (IllegalStateException incomparable) {
					// keep the current minimum
				}
			}
		}
		return result;
	}

	public static Map<String, Object> toMap(ResourceBundle bundle) {
		Map<String, Object> result = new HashMap<String, Object>();
		for (String key : bundle.keySet()) {
			result.put(key, bundle.getObject(key));
		}
		return result;
	}

	public static List<String> toStringList(Collection<?> collection) {
		List<String> result = new ArrayList<String>(collection.size());
		for (Object object : collection) {
			result.add(String.valueOf(object));
		}
		return result;
	}

	public static boolean isRightNull(Pair<?, ?> pair) {
		return pair.getRight() == null;
	}

	public static Properties createProperties(InputStream input, boolean close) throws IOException {
		Properties result = new Properties();
		try {
			result.load(input);
		} finally {
			if (close) {
				input.close();
			}
		}
		return result;
	}

	public static Object[] removeNulls(Object[] array) {
		List<Object> result = new ArrayList<Object>(array.length);
		for (Object object : array) {
			if (object != null) {
				result.add(object);
			}
		}
		return result.toArray();
	}

	@SafeVarargs
	public static <Element> void addAll(Collection<? super Element> collection, Element... elements) {
		Collections.addAll(collection, elements);
	}

	/**
	 * Turns any array, also of primitives, into an Object array.
	 */
	public static Object[] toObjectArray(Object array) {
		if (array instanceof Object[]) {
			return (Object[]) array;
		}
		Object[] result = new Object[Array.getLength(array)];
		for (int i = 0; i < result.length; i++) {
			result[i] = Array.get(array, i);
		}
		return result;
	}

	/**
	 * @return prefix, the elements with the separator between them, and suffix
	 */
	public static String toString(Object[] array, String prefix, String separator, String suffix) {
		StringBuilder result = new StringBuilder(prefix);
		for (int i = 0; i < array.length; i++) {
			if (i > 0) {
				result.append(separator);
			}
			result.append(array[i]);
		}
		return result.append(suffix).toString();
	}
}
