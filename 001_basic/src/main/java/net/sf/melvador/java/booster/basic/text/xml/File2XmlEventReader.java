/*
 * Map-style lookup that takes a parameter map, reads a file name from its src entry, and returns a
 * new map holding an XMLEventReader over that file under the HTML tag key. A missing file yields
 * an empty map when the skipMissingSource entry reads "true" in any letter case, and fails
 * otherwise.
 */
package net.sf.melvador.java.booster.basic.text.xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.text.html.HTML;

import net.sf.melvador.java.booster.basic.container.ExceptionThrowingMapImplementation;

public class File2XmlEventReader extends ExceptionThrowingMapImplementation<Map, Map<String, Object>> {

	/**
	 * Name of the parameter-map entry whose toString, lowercased and compared to "true", makes a
	 * missing file give an empty map instead of an error.
	 */
	public static String SKIP_MISSING_SOURCE_KEY = "skipMissingSource";

	@SuppressWarnings("unchecked")
	@Override
	public Map get(Object parameterMap) {
		try {
			Map map = (Map) parameterMap;
			String filename = (String) map.get(HTML.Attribute.SRC.toString());
			if (filename == null) {
				throw new InvalidParameterException("Parameter " + HTML.Attribute.SRC + "not found in " + map);
			}
			HashMap result = new HashMap();
			File file = new File(filename);
			if (file.exists()) {
				// The FileInputStream opened here is handed to the reader and is not closed in
				// this method.
				result.put(HTML.Tag.HTML, XMLFactoryMethods.getXMLEventReader(new FileInputStream(file)));
			} else if (map.containsKey(SKIP_MISSING_SOURCE_KEY)
					&& "true".equals(map.get(SKIP_MISSING_SOURCE_KEY).toString().toLowerCase())) {
				return result;
			} else {
				throw new FileNotFoundException(file.getCanonicalPath());
			}

			return result;
		} catch (Exception ex) {
			// Every failure, including the missing-parameter and missing-file cases above, reaches
			// callers wrapped in a RuntimeException.
			throw new RuntimeException(ex);
		}
	}

}
