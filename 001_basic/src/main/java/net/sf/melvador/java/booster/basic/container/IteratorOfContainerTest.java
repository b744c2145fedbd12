/*
 * Drives the line, regex-match and limiting iterators over small inputs and compares each drained
 * result by its list string.
 */
package net.sf.melvador.java.booster.basic.container;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.regex.Pattern;

import org.apache.commons.collections4.IteratorUtils;
import org.junit.Test;

/**
 * The iterators of the container package.
 */
public class IteratorOfContainerTest {

	@Test
	public void lines() throws Exception {
		// The trailing newline yields no empty last element: two lines go in and two come out.
		Iterator lines = IteratorOfContainer.createLineIterator("lines", new ByteArrayInputStream("a\nb\n".getBytes()));
		assertEquals("[a, b]", IteratorUtils.toList(lines).toString());
	}

	@Test
	public void matches() {
		// Each match of \d+ yields its matched text, so "a12b345" gives the two digit runs.
		assertEquals("[12, 345]", IteratorUtils.toList(new IteratorByMatcher(Pattern.compile("\\d+").matcher("a12b345"), "a12b345"))
				.toString());
	}

	@Test
	public void atMostIterations() {
		Iterator<String> limited = IteratorByFiltering.createIteratorWithAtMostIterations("two", 2,
				Arrays.asList("a", "b", "c").iterator());
		assertEquals("[a, b]", IteratorUtils.toList(limited).toString());
	}

	@Test
	public void atMostIterationsEndsWithAShorterSource() {
		// A limit above the source size ends with the source. An empty source gives an empty list
		// rather than an error.
		assertEquals("[a, b, c]", IteratorUtils.toList(IteratorByFiltering.createIteratorWithAtMostIterations("ten", 10,
				Arrays.asList("a", "b", "c").iterator())).toString());
		assertEquals("[]", IteratorUtils.toList(IteratorByFiltering.createIteratorWithAtMostIterations("three", 3,
				new ArrayList<String>().iterator())).toString());
	}
}
