/*
 * Wraps another Writer and puts a prefix before each write call whose text contains
 * non-whitespace. When enabled, it also appends the current stack trace after such text to show
 * where the output came from. By default it flushes the target after every write.
 */
package net.sf.melvador.java.booster.basic.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Writer;

import net.sf.melvador.java.booster.essentials.logging.LogBooster;
import net.sf.melvador.java.booster.essentials.utils.TextBoostUtils;

public class WriterDelegate extends Writer {
	private static LogBooster LOG = new LogBooster(WriterDelegate.class);
	
	private boolean logWritingStacktrace = false;
	private char[] prefix = null;
	private Writer writer;
	/**
	 * With no setter it keeps its initial true, so each write reaches the target immediately.
	 */
	private boolean doAlwaysFlush = true;

	public WriterDelegate(Writer writer) {
		this.writer = writer;
	}

	public void write(char[] cbuf, int off, int len) throws IOException {
		// The check is per call, not per line. A lone "\n" gets no prefix, while "hi\n" gets one
		// before it.
		String textWithoutWhitespace = TextBoostUtils.removeWhitespace(new String(cbuf, off, len));
		if ((this.prefix !=null) && (!textWithoutWhitespace.isEmpty()) ) {
			writer.write(this.prefix);
		}
		writer.write(cbuf, off, len);
		if ((this.logWritingStacktrace) && (!textWithoutWhitespace.isEmpty())) {
			// Never thrown; it only captures the current call stack for printing.
			Throwable ex = new InterruptedException("stacktrace ");
			ex.fillInStackTrace();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			String encoding = "utf-8";
			// A leading newline separates the trace from the text just written.
			bytes.write ("\n".charAt(0));
			PrintStream printer = new PrintStream(bytes, true, encoding);
			ex.printStackTrace(printer);
			writer.write( bytes.toString(encoding).toCharArray());
		}
		if (doAlwaysFlush) {
			writer.flush();
		}

	}

	public void flush() throws IOException {
		writer.flush();
	}

	public void close() throws IOException {
		writer.close();
	}

	public boolean isLogWritingStacktrace() {
		return logWritingStacktrace;
	}

	public void setLogWritingStacktrace(boolean logWritingStacktrace) {
		this.logWritingStacktrace = logWritingStacktrace;
	}

	public String getPrefix() {
		return prefix == null ? null : new String(prefix);
	}

	public void setPrefix(String prefix) {
		if (prefix == null) {
			this.prefix = null;
		} else {
			this.prefix = prefix.toCharArray();
		}
	}

	public Writer getWriter() {
		return writer;
	}

	public void setWriter(Writer writer) {
		this.writer = writer;
	}
}
