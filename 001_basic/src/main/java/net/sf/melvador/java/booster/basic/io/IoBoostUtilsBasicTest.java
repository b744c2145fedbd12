/*
 * Checks that boostPrintStream makes a PrintStream put a prefix before what it prints, and that
 * the dialog from saveFileDialog, run through a Swing user interaction, returns the file that a
 * scripted JFileChooser approves.
 */
package net.sf.melvador.java.booster.basic.io;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import javax.swing.JFileChooser;

import net.sf.melvador.java.booster.basic.gui.swing.UserInteractionWithSwing;
import net.sf.melvador.java.booster.basic.gui.swing.UserInteractionWithSwingTest;

import org.junit.Test;

/**
 * Needs the JVM flag --add-opens java.base/java.io=ALL-UNNAMED and a display (e.g. xvfb-run).
 */
public class IoBoostUtilsBasicTest {

	@Test
	public void boostPrintStream() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		PrintStream out = new PrintStream(bytes, true);
		IoBoostUtilsBasic.boostPrintStream(out, "> ", false);
		out.print("hello");
		assertEquals("> hello", bytes.toString());
	}

	@Test
	public void saveFileDialogReturnsChosenFile() throws Exception {
		// The name carries System.nanoTime and sits in the temporary directory, so the chosen file
		// is unlikely to exist yet.
		final File chosen = new File(System.getProperty("java.io.tmpdir"), "not-yet-saved-" + System.nanoTime());
		UserInteractionWithSwingTest.answerLater(JFileChooser.class, chooser -> {
			// Does what a user would do in the dialog: pick the file and confirm.
			chooser.setSelectedFile(chosen);
			chooser.approveSelection();
		});
		assertEquals(chosen, IoBoostUtilsBasic.saveFileDialog("save", true, false).call(new UserInteractionWithSwing()));
	}
}
