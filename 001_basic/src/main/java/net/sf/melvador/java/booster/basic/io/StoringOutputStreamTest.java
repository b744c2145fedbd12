package net.sf.melvador.java.booster.basic.io;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class StoringOutputStreamTest {

	@Test
	public void teesEveryByte() throws Exception {
		ByteArrayOutputStream target = new ByteArrayOutputStream();
		StoringOutputStream tee = new StoringOutputStream(target);
		byte[] bytes = { 'h', (byte) 0xFF, 'i' };
		tee.write(bytes);
		assertArrayEquals(bytes, target.toByteArray());
		assertArrayEquals(bytes, tee.getStorage());
	}
}
