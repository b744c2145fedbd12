/*
 * Runs shell commands through DataTransfer.execCommand into in-memory streams and checks the exit
 * code and the captured standard output, for a large output and for output that only appears after
 * a delay.
 */
package net.sf.melvador.java.booster.basic.io;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.apache.commons.io.FileUtils;

import org.junit.Test;

public class DataTransferTest {

	@Test
	public void pumpsWholeOutputOfProcess() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		assertEquals(0, (int) DataTransfer.execCommand("seq 1 3000", out, err, false));
		// 9 one-digit, 90 two-digit, 900 three-digit and 2001 four-digit numbers, each with a newline
		assertEquals(9 * 2 + 90 * 3 + 900 * 4 + 2001 * 5, out.size());
	}

	@Test
	public void waitsForProcessThatPrintsLate() throws Exception {
		File script = File.createTempFile("late", ".sh");
		script.deleteOnExit();
		// The script sleeps before it prints, so the output is only complete if the call waits for
		// the process to end.
		FileUtils.write(script, "sleep 1.5\necho late\n", "UTF-8");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		assertEquals(0, (int) DataTransfer.execCommand("sh " + script.getPath(), out, new ByteArrayOutputStream(), false));
		assertEquals("late\n", out.toString());
	}
}
