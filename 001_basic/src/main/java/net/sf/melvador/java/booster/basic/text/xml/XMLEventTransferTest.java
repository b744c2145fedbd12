/*
 * Checks three XML helpers on small documents: XMLEventTransfer copying bytes, File2XmlEventReader
 * opening a reader for the file named by src and giving an empty result for a missing file when
 * told to skip it, and Fxml reading text and preferred size from an element served by an in-memory
 * ResourceSystem.
 */
package net.sf.melvador.java.booster.basic.text.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.swing.text.html.HTML;
import javax.xml.stream.XMLEventReader;

import net.sf.melvador.java.booster.essentials.container.ResourceSystem;

import org.junit.Test;
import org.w3c.dom.Node;

public class XMLEventTransferTest {

	private static final String DOCUMENT = "<a x=\"1\"><b>text</b></a>";

	@Test
	public void copiesDocument() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		XMLEventTransfer.transfer(new ByteArrayInputStream(DOCUMENT.getBytes("UTF-8")), out, true);
		// Only the end is compared, so anything written before the document, such as an XML
		// declaration, does not fail the check.
		assertTrue(out.toString("UTF-8"), out.toString("UTF-8").endsWith(DOCUMENT));
	}

	@Test
	public void readerForFile() throws Exception {
		File file = File.createTempFile("document", ".xml");
		file.deleteOnExit();
		Files.write(file.toPath(), DOCUMENT.getBytes("UTF-8"));
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("src", file.getPath());
		// The reader is looked up in the result under HTML.Tag.HTML.
		XMLEventReader reader = (XMLEventReader) new File2XmlEventReader().get(parameters).get(HTML.Tag.HTML);
		// The first event is the start of the document, which comes before the root element a.
		reader.nextEvent();
		assertEquals("a", reader.nextEvent().asStartElement().getName().getLocalPart());
		reader.close();
		parameters.put("src", file.getPath() + ".missing");
		parameters.put(File2XmlEventReader.SKIP_MISSING_SOURCE_KEY, "True");
		assertTrue(new File2XmlEventReader().get(parameters).isEmpty());
	}

	@Test
	public void fxmlAttributes() throws Exception {
		XmlInContext xml = new XmlInContext();
		xml.setResourceSystem(new ResourceSystem() {
			@Override
			public InputStream getInputStream(Object resourceId) throws Exception {
				// The resource id becomes the element name, here TitledPane.
				return new ByteArrayInputStream(("<" + resourceId + " text=\"Title\" prefWidth=\"120.7\" prefHeight=\"80\"/>")
						.getBytes("UTF-8"));
			}

			@Override
			public OutputStream getOutputStream(Object resourceId) throws Exception {
				return null;
			}

			@Override
			public URL getUrl(Object resourceId) throws Exception {
				return null;
			}
		});
		xml.setResourceId("TitledPane");
		Fxml fxml = new Fxml(xml);
		Node pane = fxml.getRootPane();
		assertEquals("Title", fxml.getText(pane));
		// prefWidth 120.7 is expected as width 120, cut off rather than rounded to 121.
		assertEquals(new Dimension(120, 80), fxml.getPreferredSize(pane));
	}
}
