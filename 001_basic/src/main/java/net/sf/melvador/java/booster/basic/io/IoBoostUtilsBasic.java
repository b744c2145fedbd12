/*
 * Reads or replaces a PrintStream's private textOut writer by reflection. boostPrintStream uses
 * this to wrap the stream's current writer in a WriterDelegate that adds a prefix and optional
 * stack traces. All three stream methods rely on the private field being named textOut and holding
 * a BufferedWriter. saveFileDialog only builds a callable chain that asks for a file and confirms
 * overwriting, without running it.
 */
package net.sf.melvador.java.booster.basic.io;

import java.io.BufferedWriter;
import java.io.File;
import java.io.PrintStream;
import java.io.Writer;

import net.sf.melvador.java.booster.basic.gui.DialogConfiguration;
import net.sf.melvador.java.booster.basic.gui.UserInteraction;
import net.sf.melvador.java.booster.basic.gui.UserInteractionBoostUtils;
import net.sf.melvador.java.booster.basic.meta.ObjectAnalyzer;
import net.sf.melvador.java.booster.basic.transformation.CallableByCalling;
import net.sf.melvador.java.booster.basic.transformation.CallableByMap;
import net.sf.melvador.java.booster.basic.transformation.CallableBySelecting;
import net.sf.melvador.java.booster.basic.transformation.CallableChain;
import net.sf.melvador.java.booster.basic.transformation.CallableToBoolean;
import net.sf.melvador.java.booster.essentials.eventsCommands.Callable;
import net.sf.melvador.java.booster.essentials.eventsCommands.CallableAbstraction;
import net.sf.melvador.java.booster.essentials.eventsCommands.CallableByConstant;
import net.sf.melvador.java.booster.essentials.utils.ContainerBoostUtils;

public class IoBoostUtilsBasic {

	public static BufferedWriter getTextOut(PrintStream printStream)
			throws Exception {
		// The cast throws ClassCastException if the field holds something other than a
		// BufferedWriter.
		return (BufferedWriter) ObjectAnalyzer.getPrivateField(printStream,
				"textOut");
	}

	public static BufferedWriter redirect(PrintStream printStream,
			Writer newTarget, boolean returnOldValue) throws Exception {
		// Stays null unless requested. It is read before replacement so the caller can restore it
		// later.
		BufferedWriter oldValue = null;
		if (returnOldValue) {
			oldValue = getTextOut(printStream);
		}
		// The new target is wrapped in a fresh BufferedWriter, so writes through the PrintStream
		// are buffered again before reaching newTarget.
		BufferedWriter newTextOut = new BufferedWriter(newTarget);
		ObjectAnalyzer.setPrivateField(printStream, "textOut", newTextOut);
		return oldValue;
	}

	public static void boostPrintStream(PrintStream printStream,
			String prefixOfNonWhitespaceText, boolean addStackTrace)
			throws Exception {
		// The delegate writes into the current textOut, so output still reaches the original
		// destination after the prefix and stack-trace handling.
		WriterDelegate delegate = new WriterDelegate(
				getTextOut(printStream));
		delegate.setPrefix(prefixOfNonWhitespaceText);
		delegate.setLogWritingStacktrace(addStackTrace);
		// The old writer is not needed back, because the delegate already holds it.
		IoBoostUtilsBasic.redirect(printStream, delegate, false);
	}

	public static CallableAbstraction<File, File> saveFileDialog(
			String title, boolean overwritePossible,
			boolean selectFileOrDirectory) throws Exception {
		Callable selectSaveFile = UserInteractionBoostUtils
		.displayDialog(
		        title,
		        new CallableBySelecting(
		                "select user interaction", 0,
		                UserInteraction.class),
		        DialogConfiguration.chooseFile(title, false), false,
		        File.class);
		
		// Built even when overwritePossible is false, although the chain uses it only when that
		// flag is true. It uses selector index 1, while the file dialog uses 0.
		Callable overwriteDialog = UserInteractionBoostUtils
		.displayDialog(
		"Do you really want to overwrite?",
		new CallableBySelecting(
		        "select user interaction", 1,
		        UserInteraction.class),
		DialogConfiguration
		        .okCancel(
		                "Attention",
		                "Do you really want to overwrite?"),
		false, Integer.class);
		DialogConfiguration overwriteFileDialogConfig = DialogConfiguration.okCancel("Overwrite","File exists. Overwrite?");
		// The resulting chain behaves as follows. No file selected returns null. A file that does
		// not exist is returned as is. For an existing file the overwrite dialog is shown, unless
		// overwritePossible is false, which answers 1 without asking. Only the answer 0 maps to
		// TRUE and returns the file. Any other answer maps to FALSE and returns null.
		return new CallableChain(
				"save file: " + title,
				new CallableByCalling(
						"select file, keep user interaction",
						new Callable[] {
								selectSaveFile,
								new CallableBySelecting(
										"select user interaction",
										0)
								}
						),
				CallableByCalling.doIf(
						"save only if file is not null",
						CallableToBoolean
								.notNull("file must not be null",
										File.class),
										
						new Callable[] {
								CallableByCalling
										.doIf(
												"if file exists ask to overwrite",
												CallableToBoolean
														.exists("if file exists"),
														new Callable[] {
																CallableByCalling
																		.doIf(
																				"ask to overwrite" ,
																				new CallableChain(
																						"overwrite dialog, change result to boolean true if overwrite" ,
																						overwritePossible ? overwriteDialog : new CallableByConstant("do not overwrite", 1),
																						CallableByMap
																								.getFromMap(
																										"change to boolean",
																										ContainerBoostUtils
																												.createMap(
																														0,
																														Boolean.TRUE
																														),
																														Boolean.FALSE)
																							),

														new Callable[] {
																new CallableBySelecting(
																		"return the file (which will be overwritten",
																		0)

																	}
																,
														new Callable[] {
																new CallableByConstant(
																		"else return null (file will not be overwritten)",
																		null) } ) },
														new Callable[] {
																new CallableBySelecting(
																		"else return the file",
																		0)  } ) },
						new Callable[] {
								new CallableByConstant(
										"else return null (no file selected)",
										null) } ));
	}

}
