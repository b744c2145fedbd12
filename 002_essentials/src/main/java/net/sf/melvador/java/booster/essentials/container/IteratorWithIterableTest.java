/*
 * Checks that IteratorWithIterable passes on the elements of the iterator it wraps. An empty
 * source reports no next element, and a three-element list yields its strings in list order before
 * hasNext turns false.
 */
package net.sf.melvador.java.booster.essentials.container;

import java.util.Arrays;
import java.util.Collections;

import net.sf.melvador.java.booster.essentials.TestRoot;

import org.junit.Assert;
import org.junit.Test;

public class IteratorWithIterableTest extends TestRoot {

	@Test
	public void testIterating() throws Exception {
		IteratorWithIterable<Object> iterator = new IteratorWithIterable<Object>(Collections.EMPTY_LIST.iterator());
		Assert.assertFalse(iterator.hasNext());
		
		final String ONE = "1", TWO = "2", THREE = "3";
		// A fresh wrapper is assigned to the same variable, so nothing from the empty case carries
		// over.
		iterator = new IteratorWithIterable<Object>(Arrays.asList(ONE, TWO, THREE).iterator());
		Assert.assertTrue(iterator.hasNext());
		Assert.assertEquals(ONE, iterator.next());
		Assert.assertTrue(iterator.hasNext());
		Assert.assertEquals(TWO, iterator.next());
		Assert.assertTrue(iterator.hasNext());
		Assert.assertEquals(THREE, iterator.next());
		Assert.assertFalse(iterator.hasNext());
	}
}
