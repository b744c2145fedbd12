package net.sf.melvador.java.booster.basic.container;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * The iterators of the container package.
 */
public class IteratorOfContainerTest {

	@Test
	public void lines() throws Exception {
		Iterator lines = IteratorOfContainer.createLineIterator("lines", new ByteArrayInputStream("a\nb\n".getBytes()));
		assertEquals("[a, b]", toList(lines).toString());
	}

	@Test
	public void matches() {
		assertEquals("[12, 345]", toList(new IteratorByMatcher(Pattern.compile("\\d+").matcher("a12b345"), "a12b345"))
				.toString());
	}

	@Test
	public void atMostIterations() {
		Iterator<String> limited = IteratorByFiltering.createIteratorWithAtMostIterations("two", 2,
				Arrays.asList("a", "b", "c").iterator());
		assertEquals("[a, b]", toList(limited).toString());
	}

	@Test
	public void atMostIterationsEndsWithAShorterSource() {
		assertEquals("[a, b, c]", toList(IteratorByFiltering.createIteratorWithAtMostIterations("ten", 10,
				Arrays.asList("a", "b", "c").iterator())).toString());
		assertEquals("[]", toList(IteratorByFiltering.createIteratorWithAtMostIterations("three", 3,
				new ArrayList<String>().iterator())).toString());
	}

	private static List<Object> toList(Iterator iterator) {
		List<Object> result = new ArrayList<Object>();
		while (iterator.hasNext()) {
			result.add(iterator.next());
		}
		return result;
	}
}
