/*
 * Copies selected and then all map entries and object attributes from one holder to another.
 */
package net.sf.melvador.java.booster.basic.container;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import net.sf.melvador.java.booster.essentials.objects.BoostedObject;

import org.junit.Test;

public class CopyBoostUtilsTest {

	@Test
	public void copyEntriesAndAttributes() throws Exception {
		Map<Object, Object> source = new HashMap<Object, Object>();
		source.put("a", 1);
		source.put("b", 2);
		Map<Object, Object> target = new HashMap<Object, Object>();
		// With a key given, only that entry is copied. The call without keys adds the rest, so
		// target ends equal to source.
		CopyBoostUtils.copyEntries(source, target, "a");
		assertEquals("{a=1}", target.toString());
		CopyBoostUtils.copyEntries(source, target);
		assertEquals(source, target);

		BoostedObject from = new BoostedObject();
		from.setAttribute("colour", "red");
		from.setAttribute("size", 3);
		BoostedObject to = new BoostedObject();
		// Attributes follow the same pattern: "colour" stays null until the call that names no
		// attributes.
		CopyBoostUtils.copyAttributes(from, to, "size");
		assertEquals(3, (int) to.getAttribute("size"));
		assertEquals(null, to.getAttribute("colour"));
		CopyBoostUtils.copyAttributes(from, to);
		assertEquals("red", to.getAttribute("colour"));
	}
}
