package net.sf.melvador.java.booster.essentials.meta.objects;

import java.util.HashSet;
import java.util.Set;

import net.sf.melvador.java.booster.essentials.TestRoot;

import org.junit.Assert;
import org.junit.Test;

/**
 * JUnit Test for the class ObjectAttributes.java.
 */
public class ObjectAttributesTest extends TestRoot {

	/**
	 * Equal Ids make equal attributes, also when the Id strings are separate objects, and a null
	 * attribute or Id breaks neither the Hashtable copy nor a HashSet.
	 */
	@Test
	public void equalIdsAndNullAttributes() {
		ObjectAttributes first = new ObjectAttributes();
		ObjectAttributes second = new ObjectAttributes();
		first.setId(new String("id"));
		second.setId(new String("id"));
		Assert.assertEquals(first, second);
		first.setValue(null);
		Assert.assertEquals("id", first.getAttributesHashtable().get("Id"));
		first.clear();
		Set<ObjectAttributes> set = new HashSet<ObjectAttributes>();
		set.add(first);
		Assert.assertTrue(set.contains(first));
	}
}
