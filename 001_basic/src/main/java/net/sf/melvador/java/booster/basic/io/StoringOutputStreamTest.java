/*
 * Checks that StoringOutputStream passes each written byte to its target while keeping a copy that
 * getStorage reads back, and that flush and close reach a buffered target.
 */
package net.sf.melvador.java.booster.basic.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class StoringOutputStreamTest {

	@Test
	public void teesEveryByte() throws Exception {
		ByteArrayOutputStream target = new ByteArrayOutputStream();
		StoringOutputStream tee = new StoringOutputStream(target);
		// 0xFF has the high bit set, so both copies must keep it as it is.
		byte[] bytes = { 'h', (byte) 0xFF, 'i' };
		tee.write(bytes);
		assertArrayEquals(bytes, target.toByteArray());
		assertArrayEquals(bytes, tee.getStorage());
	}

	@Test
	public void flushesAndClosesTheTarget() throws Exception {
		ByteArrayOutputStream target = new ByteArrayOutputStream();
		StoringOutputStream tee = new StoringOutputStream(new BufferedOutputStream(target));
		tee.write('a');
		tee.flush();
		assertEquals("a", target.toString());
		tee.write('b');
		tee.close();
		assertEquals("ab", target.toString());
	}
}
