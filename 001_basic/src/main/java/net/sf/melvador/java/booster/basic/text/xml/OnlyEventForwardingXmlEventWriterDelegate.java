/*
 * Forwards each event, flush and close to a wrapped XMLEventWriter, while namespace and prefix
 * calls stay in the local state inherited from AbstractXmlEventWriter and do not reach the wrapped
 * writer.
 */
package net.sf.melvador.java.booster.basic.text.xml;

import javax.xml.stream.XMLEventWriter;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

public class OnlyEventForwardingXmlEventWriterDelegate extends AbstractXmlEventWriter {

	private XMLEventWriter writer;

	/**
	 * Leaves the writer null; setWriter must be called before add, flush or close.
	 */
	public OnlyEventForwardingXmlEventWriterDelegate() {
		super();
	}

	public OnlyEventForwardingXmlEventWriterDelegate(XMLEventWriter writer) {
		super();
		this.writer = writer;
	}

	public XMLEventWriter getWriter() {
		return writer;
	}

	public void setWriter(XMLEventWriter writer) {
		this.writer = writer;
	}

	@Override
	public void add(XMLEvent event) throws XMLStreamException {
		writer.add(event);
	}

	@Override
	public void close() throws XMLStreamException {
		writer.close();

	}

	@Override
	public void flush() throws XMLStreamException {
		writer.flush();
	}

}
