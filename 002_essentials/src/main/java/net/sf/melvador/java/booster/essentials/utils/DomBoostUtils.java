package net.sf.melvador.java.booster.essentials.utils;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Static helpers to create, read, write and search DOM trees.
 */
public class DomBoostUtils {
	private DomBoostUtils() {
		// do not use me
	}

	public static DocumentBuilder createDefaultDocumentBuilder() throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder();
	}

	public static Document read(InputStream input) throws Exception {
		return createDefaultDocumentBuilder().parse(input);
	}

	/**
	 * Writes the node as XML. The stream is flushed, not closed.
	 */
	public static void write(Node node, OutputStream output) throws Exception {
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(node), new StreamResult(output));
		output.flush();
	}

	/**
	 * @return the first node, depth first from node itself, with one of the names, or null
	 */
	public static Node getNode(Node node, String... names) {
		if (Arrays.asList(names).contains(node.getNodeName())) {
			return node;
		}
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node result = getNode(children.item(i), names);
			if (result != null) {
				return result;
			}
		}
		return null;
	}
}
