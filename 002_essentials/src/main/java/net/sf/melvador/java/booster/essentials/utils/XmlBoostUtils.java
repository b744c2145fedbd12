/*
 * Reads and writes object graphs as XML through java.beans XMLEncoder and XMLDecoder, either
 * directly or through Callable objects. A callable stores one of two integer codes as its type,
 * and callImpl reads that code back and dispatches on positional parameters. uncommentPosition is
 * a separate text helper that strips the XML comment markers around a given position.
 */
package net.sf.melvador.java.booster.essentials.utils;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import net.sf.melvador.java.booster.essentials.eventsCommands.Callable;
import net.sf.melvador.java.booster.essentials.eventsCommands.CallableAbstraction;

@SuppressWarnings("unchecked")
public class XmlBoostUtils extends CallableAbstraction {

	/**
	 * Passed as the type to CallableAbstraction and cast back to Integer in callImpl.
	 */
	private static final int WRITE_AS_UTF_8_XML = 1;
	private static final int READ_FROM_UTF_8_XML = 2;

	private XmlBoostUtils() {
		super();
	}

	private XmlBoostUtils(Object name, Object type) {
		super(name, type);
	}

	public static Callable writeAsUtf8XmlCallable(Object name) {
		// The returned Callable expects the object, an OutputStream, a Boolean declaration flag
		// and an Integer indentation, in that order.
		return new XmlBoostUtils(name, WRITE_AS_UTF_8_XML);
	}

	public static Callable readFromUtf8XmlCallable(Object name) {
		return new XmlBoostUtils(name, READ_FROM_UTF_8_XML);
	}

	public static String uncommentPosition(String xml, int index) {
		String comment = "--";
		int commentIndexAfter = xml.indexOf(comment, index);
		if ((commentIndexAfter > -1) && (xml.charAt(commentIndexAfter + comment.length()) == '>')) {
			// The -2 steps back from the opening "--" to the "<" of "<!--". Example: for
			// "a<!--b-->c" with index 5, the closing "--" is at 6 and the opening one at 3, so the
			// result is "abc". An index before the opening marker finds that marker first, and the
			// text is then left unchanged.
			int commentStartIndex = xml.lastIndexOf(comment, commentIndexAfter - 1) - 2;
			String content = xml.substring(commentStartIndex + 4, commentIndexAfter);
			return xml.substring(0, commentStartIndex) + content
			        + xml.substring(commentIndexAfter + 3);
		}
		return xml;
	}

	public static <Result> Result readFromUtf8Xml(InputStream xml) {
		XMLDecoder decoder = new XMLDecoder(xml);
		// The unchecked cast means a type mismatch only shows up as a ClassCastException where the
		// caller uses the result.
		Result result = (Result) decoder.readObject();
		decoder.close();
		return result;
	}

	public static void writeAsXml(Object objectToWrite, OutputStream out, String charset,
	        boolean declaration,
	        int indentation) throws Exception {
		XMLEncoder encoder = new XMLEncoder(out, charset, declaration, indentation);
		encoder.writeObject(objectToWrite);
		// close writes the closing tags and closes the stream; without it the XML is incomplete.
		encoder.close();
	}

	public static void writeAsUtf8Xml(Object objectToWrite, OutputStream out, boolean declaration,
	        int indentation)
	        throws Exception {
		writeAsXml(objectToWrite, out, "UTF-8", declaration, indentation);
	}

	public static String writeAsXmlString(Object objectToWrite) throws Exception {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		String charset = "UTF-8";
		writeAsXml(objectToWrite, output, charset, true, 0);
		// Always writes the declaration with indentation 0 and decodes the bytes with the same
		// charset.
		return new String(output.toByteArray(), charset);
	}

	public static <Result> Result readFromXmlString(String xml) throws Exception {
		String charset = "UTF-8";
		ByteArrayInputStream input = new ByteArrayInputStream(xml.getBytes(charset));
		return readFromUtf8Xml(input);
	}

	@Override
	protected Object callImpl(Object... parameters) throws Exception {
		Integer type = (Integer) getType();

		// The parameter casts throw ClassCastException if the arguments are out of order. Any code
		// other than the two known ones falls through to the IllegalStateException.
		switch (type) {
			case WRITE_AS_UTF_8_XML:
				XmlBoostUtils.writeAsUtf8Xml(parameters[0], (OutputStream) parameters[1],
				        (Boolean) parameters[2], (Integer) parameters[3]);
				return null;
			case READ_FROM_UTF_8_XML:
				return XmlBoostUtils.readFromUtf8Xml((InputStream) parameters[0]);
		}
		throw new IllegalStateException("type not supported: " + type);
	}
}
