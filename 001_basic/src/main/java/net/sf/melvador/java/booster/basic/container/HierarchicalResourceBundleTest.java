/*
 * Looks up dotted keys in a bundle that falls back to shorter key prefixes, and checks the effect
 * of the last constructor argument.
 */
package net.sf.melvador.java.booster.basic.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.StringReader;
import java.util.PropertyResourceBundle;

import org.junit.Test;

public class HierarchicalResourceBundleTest {

	@Test
	public void longestDefinedKeyPartWins() throws Exception {
		HierarchicalResourceBundle bundle = new HierarchicalResourceBundle(new PropertyResourceBundle(new StringReader(
				"a=A\na.b=AB\nx.y=XY")), ".", 0);
		// "a.b.c" is undefined, so "a.b" answers, and "a.c" falls back to "a". "x.z" has no
		// defined prefix, since only "x.y" exists.
		assertEquals("AB", bundle.getString("a.b.c"));
		assertEquals("A", bundle.getString("a.c"));
		assertFalse(bundle.containsKey("x.z"));
	}

	@Test
	public void keyShorterThanTheMinimumLevelIsMissing() throws Exception {
		HierarchicalResourceBundle bundle = new HierarchicalResourceBundle(new PropertyResourceBundle(new StringReader(
				"a.b.c=ABC")), ".", 2);
		assertFalse(bundle.containsKey("a"));
	}
}
