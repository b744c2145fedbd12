/*
 * Reads layout data from an FXML document held in an XmlInContext. It finds the root pane node,
 * and reads the text and preferred-size attributes of given nodes as a string or a Dimension. It
 * can also reach the same resource again as a stream or URL through the context's resource system
 * and resource id.
 */
package net.sf.melvador.java.booster.basic.text.xml;

import java.awt.Dimension;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import net.sf.melvador.java.booster.essentials.utils.DomBoostUtils;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class Fxml {

	private static final String ANCHOR_PANE = "AnchorPane";

	private static final String TITLED_PANE = "TitledPane";

	private XmlInContext fxml;

	public Fxml(XmlInContext fxml) {
		super();
		this.fxml = fxml;
	}

	public XmlInContext getFxml() {
		return fxml;
	}

	public void setFxml(XmlInContext fxml) {
		this.fxml = fxml;
	}

	public Node getRootPane() throws Exception {
		// Passes both pane element names to DomBoostUtils.getNode, starting from the root node,
		// which XmlInContext reads on first use.
		return DomBoostUtils.getNode(fxml.getRootNode(), new String[] { ANCHOR_PANE, TITLED_PANE });
	}

	private List<String> getAttributeValues(Node node, String... attributeNames) {
		NamedNodeMap attributes = node.getAttributes();
		ArrayList<String> result = new ArrayList<>();
		for (String attribute : attributeNames) {
			// Values come back in the order of attributeNames; an absent attribute makes
			// getNamedItem return null and so this line throws a NullPointerException.
			result.add(attributes.getNamedItem(attribute).getTextContent());
		}
		return result;
	}

	public String getText(Node node) {
		return getAttributeValues(node, "text").get(0);
	}

	public Dimension getPreferredSize(Node node) {
		List<String> values = getAttributeValues(node, "prefWidth", "prefHeight");
		// Parsed as double and then cast, so fractional sizes are truncated toward zero; for
		// example prefWidth "200.7" gives a width of 200.
		int width = (int) toDouble(values, 0);
		int height = (int) toDouble(values, 1);
		return new Dimension(width, height);
	}

	private double toDouble(List<String> list, int index) {
		return Double.parseDouble(list.get(index));
	}

	/**
	 * returns the current Fxml File.
	 */
	public InputStream getSingleFxml() throws Exception {
		// Reads the resource named by the context's id rather than the parsed DOM held in the
		// context.
		return fxml.getResourceSystem().getInputStream(fxml.getResourceId());
	}

	public URL getFxmlUrl() throws Exception {
		return fxml.getResourceSystem().getUrl(fxml.getResourceId());
	}
}
