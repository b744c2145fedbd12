/*
 * Implements every Map method by throwing UnsupportedOperationException named after the method. A
 * subclass therefore supports exactly what it overrides, and any other call fails at once. equals
 * and hashCode are not overridden, so instances compare by identity.
 */
package net.sf.melvador.java.booster.basic.container;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * A {@link Map} whose operations all throw {@link UnsupportedOperationException}. Subclasses
 * override the ones they support, e.g. get to use the map as a function.
 */
public class ExceptionThrowingMapImplementation<Key, Value> implements Map<Key, Value> {

	@Override
	public int size() {
		// Even size and isEmpty throw, so copying such a map, for example with new HashMap(map),
		// fails unless a subclass overrides them.
		throw new UnsupportedOperationException("size");
	}

	@Override
	public boolean isEmpty() {
		throw new UnsupportedOperationException("isEmpty");
	}

	@Override
	public boolean containsKey(Object key) {
		throw new UnsupportedOperationException("containsKey");
	}

	@Override
	public boolean containsValue(Object value) {
		throw new UnsupportedOperationException("containsValue");
	}

	@Override
	public Value get(Object key) {
		// A subclass that overrides only get works as a lookup function. containsKey still throws,
		// so callers must not test for a key first.
		throw new UnsupportedOperationException("get");
	}

	@Override
	public Value put(Key key, Value value) {
		throw new UnsupportedOperationException("put");
	}

	@Override
	public Value remove(Object key) {
		throw new UnsupportedOperationException("remove");
	}

	@Override
	public void putAll(Map<? extends Key, ? extends Value> m) {
		throw new UnsupportedOperationException("putAll");
	}

	@Override
	public void clear() {
		throw new UnsupportedOperationException("clear");
	}

	@Override
	public Set<Key> keySet() {
		throw new UnsupportedOperationException("keySet");
	}

	@Override
	public Collection<Value> values() {
		throw new UnsupportedOperationException("values");
	}

	@Override
	public Set<Entry<Key, Value>> entrySet() {
		throw new UnsupportedOperationException("entrySet");
	}
}
