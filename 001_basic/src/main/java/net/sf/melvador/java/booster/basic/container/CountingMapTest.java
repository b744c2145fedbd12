/*
 * Counts start at zero, so a decrement on a new key gives -1, and get answers 0 for an unseen key.
 */
package net.sf.melvador.java.booster.basic.container;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CountingMapTest {

	@Test
	public void counts() {
		CountingMap<String> map = new CountingMap<String>();
		map.increment("a");
		map.increment("a");
		map.decrement("b");
		assertEquals(2, map.count("a"));
		assertEquals(-1, map.count("b"));
		assertEquals(0L, (long) map.get("c"));
	}
}
