/*
 * Base for XMLEventWriter implementations that keeps namespace state in plain fields: a default
 * namespace, a namespace context and a URI-to-prefix map. Adding a whole reader is turned into
 * repeated single-event adds, so subclasses only supply add(XMLEvent), flush and close.
 */
package net.sf.melvador.java.booster.basic.text.xml;

import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.NamespaceContext;
import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLEventWriter;
import javax.xml.stream.XMLStreamException;

public abstract class AbstractXmlEventWriter implements XMLEventWriter {

	private String defaultNamespace;
	private NamespaceContext context;

	/**
	 * Keyed by URI, not by prefix, so getPrefix is a direct lookup; setting a second prefix for
	 * the same URI replaces the first, and an unknown URI yields null.
	 */
	private Map<String, String> prefixes = new HashMap<String, String>();

	protected AbstractXmlEventWriter() {
		super();
	}

	@Override
	public void add(XMLEventReader reader) throws XMLStreamException {
		// Drains the reader to its end, each event going through the subclass's add(XMLEvent); the
		// reader is not closed here.
		while (reader.hasNext()) {
			add(reader.nextEvent());
		}
	}

	@Override
	public NamespaceContext getNamespaceContext() {
		return context;
	}

	@Override
	public String getPrefix(String uri) throws XMLStreamException {
		return prefixes.get(uri);
	}

	@Override
	public void setDefaultNamespace(String uri) throws XMLStreamException {
		defaultNamespace = uri;
	}

	@Override
	public void setNamespaceContext(NamespaceContext context) throws XMLStreamException {
		this.context = context;
	}

	@Override
	public void setPrefix(String prefix, String uri) throws XMLStreamException {
		prefixes.put(uri, prefix);
	}

	public String getDefaultNamespace() {
		return defaultNamespace;
	}

}
