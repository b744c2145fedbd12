/*
 * HashMap of per-key counters. Its get returns 0 for absent keys instead of null, so increment and
 * decrement start from 0; a first decrement stores -1.
 */
package net.sf.melvador.java.booster.basic.container;

import java.util.HashMap;

public class CountingMap<Key> extends HashMap<Key, Long>{

	public void increment(Key key) {
		Long value = get(key);
		if (value == null) {
			value = new Long(1);
		}
		else {
			value = new Long(value+1);
		}
		put(key, value);
	}

	public void decrement(Key key) {
		Long value = get(key);
		if (value == null) {
			value = new Long(-1);
		}
		else {
			value = new Long(value-1);
		}
		put(key, value);
	}

	public long count(Object key) {
		Long result = super.get(key);
		if (result == null) {
			return 0;
		}
		return result;
	}

	public Long get(Object key) {
		Long result = super.get(key);
		if (result == null) {
			result = new Long(0);
		}
		return result;
	}

}
