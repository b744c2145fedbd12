/*
 * Copies every XML event from a StAX reader to a StAX writer. It works either as a Runnable
 * configured with a reader and writer, or through transfer, which builds both over streams from
 * the shared factories, runs the copy and flushes.
 */
package net.sf.melvador.java.booster.basic.text.xml;

import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLEventWriter;
import javax.xml.stream.XMLStreamException;

public class XMLEventTransfer implements Runnable {

	private XMLEventReader reader;
	private XMLEventWriter writer;

	@Override
	public void run() {
		try {
			// XMLEventWriter.add(XMLEventReader) drains the reader; the checked stream exception
			// is wrapped because run cannot declare it.
			writer.add(reader);
		} catch (XMLStreamException ex) {
			throw new RuntimeException(ex);
		}

	}

	public XMLEventReader getReader() {
		return reader;
	}

	public void setReader(XMLEventReader reader) {
		this.reader = reader;
	}

	public XMLEventWriter getWriter() {
		return writer;
	}

	public void setWriter(XMLEventWriter writer) {
		this.writer = writer;
	}

	/**
	 * With closeOnEnd false the caller keeps ownership of both streams, and the reader and writer
	 * are left open.
	 */
	public static void transfer(InputStream in, OutputStream out, boolean closeOnEnd)
			throws Exception {
		final XMLEventReader reader;
		reader = XMLFactoryMethods.getXMLEventReader(in);

		final XMLEventWriter writer;
		writer = XMLFactoryMethods.getXMLOutputFactory().createXMLEventWriter(out);

		final XMLEventTransfer transfer = new XMLEventTransfer();
		transfer.setReader(reader);
		transfer.setWriter(writer);

		try {
			transfer.run();
			// Flushed inside the try so buffered output reaches out even when closeOnEnd is false
			// and nothing is closed.
			writer.flush();
		} finally {
			// The underlying streams are closed separately because closing a StAX reader or writer
			// does not close them. They are closed after an exception above as well.
			if (closeOnEnd) {
				writer.close();
				reader.close();
				in.close();
				out.close();
			}
		}
	}
}
