/*
 * Saves only the listed keys of a map to a byte stream and loads them back, expecting the unlisted
 * entry to be left out.
 */
package net.sf.melvador.java.booster.basic.container;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class ConfigurationBoostUtilsTest {

	@Test
	public void saveAndLoadSelectedKeys() throws Exception {
		Map<Object, Object> entries = new HashMap<Object, Object>();
		entries.put("name", "box");
		entries.put("size", 3);
		entries.put("secret", "x");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ConfigurationBoostUtils.saveConfiguration(entries, Arrays.<Object> asList("name", "size"), out, true);
		Map<Object, Object> loaded = ConfigurationBoostUtils.loadConfiguration(new ByteArrayInputStream(out.toByteArray()), true);
		// Removing the unlisted key gives the expected map. Map equality then needs the value 3 to
		// load back as an Integer, not as text.
		entries.remove("secret");
		assertEquals(entries, loaded);
	}
}
