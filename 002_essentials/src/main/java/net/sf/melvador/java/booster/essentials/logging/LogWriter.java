package net.sf.melvador.java.booster.essentials.logging;

import java.io.Closeable;
import java.io.IOException;
import java.io.Writer;

import org.apache.commons.logging.impl.SimpleLog;

/**
 * A simple log writing its lines to a Writer.
 */
public class LogWriter extends SimpleLog implements Closeable, LogChanges {

	private Writer writer;

	public LogWriter(String name) {
		super(name);
	}

	public LogWriter(String name, Writer writer) {
		super(name);
		this.writer = writer;
	}

	public Writer getWriter() {
		return writer;
	}

	public void setWriter(Writer writer) {
		this.writer = writer;
	}

	/**
	 * Writes the line to the writer, or to System.err as SimpleLog does when there is none.
	 */
	@Override
	protected void write(StringBuffer buffer) {
		if(writer == null) {
			super.write(buffer);
			return;
		}
		try {
			writer.write(buffer.append(System.lineSeparator()).toString());
			writer.flush();
		}
		catch(IOException ex) {
			throw new IllegalStateException("Could not write log " + buffer, ex);
		}
	}

	@Override
	public void setLogLevel(LogLevel logLevel) {
		setLevel(logLevel.getSimpleLogLevel());
	}

	@Override
	public void close() throws IOException {
		if(writer != null) {
			writer.close();
		}
	}
}
