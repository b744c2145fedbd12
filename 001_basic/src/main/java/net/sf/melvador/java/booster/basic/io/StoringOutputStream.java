/*
 * Tees every byte written into both the wrapped stream and an in-memory buffer, so the full output
 * can be read back as bytes or as a default-charset string.
 */
package net.sf.melvador.java.booster.basic.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class StoringOutputStream extends OutputStream  {
	private OutputStream output;
	/**
	 * Never cleared, and flush and close leave it untouched, so its contents remain readable after
	 * close.
	 */
	private ByteArrayOutputStream storage = new ByteArrayOutputStream();
	
	public StoringOutputStream(OutputStream output) {
		this.output=output;
	}
	/**
	 * The only write override, so inherited array writes reach here one byte at a time.
	 */
	public void write(int b) throws IOException {
		storage.write(b);
		this.output.write(b);
	}
	public void flush() throws IOException {
		this.output.flush();
	}
	public void close() throws IOException {
		this.output.close();
	}
	
	public byte[] getStorage() {
		return storage.toByteArray();
	}
	public String getStorageString() {
		return storage.toString();
	}

}
