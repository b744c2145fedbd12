package net.sf.melvador.java.booster.basic.container;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import net.sf.melvador.java.booster.essentials.logging.LogBooster;
import net.sf.melvador.java.booster.essentials.utils.TextBoostUtils;

/**
 * Resource bundle which can also manage hierarchical keys. These are keys which are max from matching a hierarchy. For example the keys: a.b.c and a.b,
 * with a given query: a.b.d, the result would be found under a.b.
 * 
 * 
 */
public class HierarchicalResourceBundle extends ResourceBundle {
	private LogBooster log;
	private ResourceBundle backend;
	private String hierarchySeparator;
	private int minHierarchyLevel;

	@SuppressWarnings("unused")
	private HierarchicalResourceBundle() {
	}

	public HierarchicalResourceBundle(ResourceBundle backend, String hierarchySeparator, int minHierarchyLevel) {
		super();
		this.backend = backend;
		this.hierarchySeparator = hierarchySeparator;
		// Negative levels are clamped to 0.
		this.minHierarchyLevel = Math.max(0, minHierarchyLevel);
	}

	protected String getKeypartOfMaxLength(String key, int length) {
		return getKeypartOfMaxLength(key, length, hierarchySeparator);
	}

	protected static String getKeypartOfMaxLength(String key, int length, String separator) {
		int index = TextBoostUtils.indexOf(key, separator, length);
		// If the separator is not found, the whole key is returned.
		if (index == -1) {
			return key;
		}
		return key.substring(0, index);
	}

	/**
	 * Compute possible keys for a given key. For example: a.b.c with possible keys d.b.c, a.d.c, a.b.c.d etc. will lead to a list: a.b.c, a.b, a
	 * 
	 * @param key
	 * @return reverse list of possible key answers
	 */
	private List<String> getKeysFor(String key) {
		List<String> result = new ArrayList<String>();
		List<String> parts = new ArrayList<String>();
		TextBoostUtils.split(key, parts, hierarchySeparator);
		StringBuilder current = new StringBuilder();
		// Separator parts extend the prefix but are not keys themselves. With separator ".", the
		// key a.b.c yields a, a.b and a.b.c.
		for (String part : parts) {
			current.append(part);
			if (!hierarchySeparator.equals(part)) {
				result.add(current.toString());
			}
		}
		// The shortest prefixes are dropped. With level 1, a.b.c leaves a.b and a.b.c; a key with
		// fewer parts than the level loses them all.
		for (int i = 0; i < minHierarchyLevel && !result.isEmpty(); i++) {
			result.remove(0);
		}

		// The full key itself is also looked up when it ends with the separator or when no prefix
		// remains.
		if (key.endsWith(hierarchySeparator) || result.isEmpty()) {
			result.add(key);
		}
		// The longest key comes first, so the most specific backend entry wins.
		Collections.reverse(result);
		return result;
	}

	@Override
	protected Object handleGetObject(String key) {
		// The first key part present in the backend wins. If none is present, the result is null.
		for (String keyPart : getKeysFor(key)) {
			if (backend.containsKey(keyPart)) {
				return backend.getObject(keyPart);
			}
		}

		return null;
	}

	public boolean containsKey(String key) {
		for (String keyPart : getKeysFor(key)) {
			if (backend.containsKey(keyPart)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public Enumeration<String> getKeys() {
		// The result lists the prefixes of the backend keys and may contain duplicates. It does
		// not list every key that a lookup would resolve.
		getLog().warn("can not return all keys, only the defined");
		Enumeration<String> keys = backend.getKeys();
		Vector<String> keylist = new Vector<String>();
		while (keys.hasMoreElements()) {
			keylist.addAll(getKeysFor(keys.nextElement()));
		}
		return keylist.elements();
	}

	private LogBooster getLog() {
		if (log == null) {
			log = new LogBooster(getClass());
		}
		return log;
	}
}
