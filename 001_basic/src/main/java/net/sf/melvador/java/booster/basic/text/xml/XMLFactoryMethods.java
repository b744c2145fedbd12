/*
 * Holds one shared StAX input, event and output factory and one transformer factory, all created
 * once when the class loads. Static getters hand them out, plus a helper that opens an event
 * reader on a stream. The static block configures the input factory before any getter can return
 * it.
 */
package net.sf.melvador.java.booster.basic.text.xml;

import java.io.InputStream;

import javax.xml.stream.XMLEventFactory;
import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.transform.TransformerFactory;

/**
 * only for shorter code or for readability of code.
 */
public class XMLFactoryMethods {

	/**
	 * Public as well as returned by getTransformerFactory; both give the same instance.
	 */
	public static final TransformerFactory transformerFactory = TransformerFactory.newInstance();

	private static XMLInputFactory inputFactory = XMLInputFactory.newInstance();

	static {
		// external entities of read documents are not resolved
		inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
	}

	private static XMLEventFactory eventFactory = XMLEventFactory.newInstance();

	private static XMLOutputFactory outputFactory = XMLOutputFactory.newInstance();

	public static XMLInputFactory getXMLInputFactory() {
		return inputFactory;
	}

	public static XMLEventFactory getXMLEventFactory() {
		return eventFactory;
	}

	public static XMLOutputFactory getXMLOutputFactory() {
		return outputFactory;
	}

	public static TransformerFactory getTransformerFactory() {
		return transformerFactory;
	}

	/**
	 * Every reader comes from the shared input factory, so it inherits the external-entity setting
	 * made in the static block.
	 */
	public static XMLEventReader getXMLEventReader(InputStream xml) throws Exception {
		return getXMLInputFactory().createXMLEventReader(xml);
	}

	/**
	 * Private so the class is used only through its static members.
	 */
	private XMLFactoryMethods() {
		super();
	}

	public static void invokeInvisibleConstructorForCoverabeTest() {
		// Only reaches the private constructor, which no other call in the class invokes.
		new XMLFactoryMethods();
	}

}
