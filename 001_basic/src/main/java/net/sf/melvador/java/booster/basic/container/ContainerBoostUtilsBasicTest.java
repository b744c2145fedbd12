/*
 * Sorts a reversed list with a comparator built from each element's immediate predecessors, then
 * checks only the positions the partial order fixes.
 */
package net.sf.melvador.java.booster.basic.container;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ContainerBoostUtilsBasicTest {

	/**
	 * b and c both follow a and precede d, but are not ordered among themselves.
	 */
	@Test
	public void sortsByImmediatePredecessors() throws Exception {
		Map<String, List<String>> immediatePredecessors = new HashMap<String, List<String>>();
		immediatePredecessors.put("b", Arrays.asList("a"));
		immediatePredecessors.put("c", Arrays.asList("a"));
		immediatePredecessors.put("d", Arrays.asList("b", "c"));
		List<String> list = new ArrayList<String>(Arrays.asList("d", "c", "b", "a"));
		ContainerBoostUtilsBasic.sortPartialOrderedList(list,
				ComparatorBoostUtils.createComparatorByImmediatePredecessors(immediatePredecessors));
		// Only the ends are asserted, because b and c may come out in either order. The element a
		// has no entry in the map and comes first as the predecessor of both.
		assertEquals("a", list.get(0));
		assertEquals("d", list.get(3));
	}
}
