/*
 * Shows a text dialog and a message dialog through UserInteractionWithSwing. For each one, a
 * background thread polls for the showing window and edits or answers it on the event thread, so
 * that each blocking call can return.
 */
package net.sf.melvador.java.booster.basic.gui.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.function.Consumer;

import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import net.sf.melvador.java.booster.basic.gui.DialogConfiguration;
import net.sf.melvador.java.booster.essentials.utils.Constants;

import org.junit.Test;

/**
 * Shows dialogs (run with a display, e.g. under xvfb-run) and answers them from another thread.
 */
public class UserInteractionWithSwingTest {

	@Test
	public void textAndMessageDialogs() throws Exception {
		UserInteractionWithSwing interaction = new UserInteractionWithSwing();
		DialogConfiguration text = new DialogConfiguration(Constants.TEXT, "text", null);
		text.setInitialValue("given");
		// The answer is registered before the call, because the call is expected to block until
		// the window closes. Disposing the window ends the text dialog, whose area then holds the
		// initial value plus the appended text.
		answerLater(JTextArea.class, area -> {
			area.append(" and typed");
			SwingUtilities.getWindowAncestor(area).dispose();
		});
		assertEquals("given and typed", interaction.call(text));
		StringBuilder shownMessage = new StringBuilder();
		answerLater(JOptionPane.class, pane -> {
			shownMessage.append(pane.getMessage());
			// Setting the pane's value closes its dialog, and the message dialog still answers
			// null.
			pane.setValue(JOptionPane.OK_OPTION);
		});
		assertNull(interaction.call(new DialogConfiguration(DialogConfiguration.MESSAGE, "message", "hello")));
		assertEquals("hello", shownMessage.toString());
	}

	/**
	 * Waits in another thread for a showing window with a component of the given class and hands
	 * the component to the answer in the event dispatch thread.
	 */
	public static <T extends Component> void answerLater(final Class<T> componentClass, final Consumer<T> answer) {
		// The thread polls every 100 ms and ends after handing off one component. An interrupt
		// also ends it, without answering.
		new Thread(() -> {
			while (true) {
				for (Window window : Window.getWindows()) {
					// Only showing windows are searched, so disposed windows from an earlier
					// dialog are skipped.
					T component = window.isShowing() ? find(window, componentClass) : null;
					if (component != null) {
						SwingUtilities.invokeLater(() -> answer.accept(component));
						return;
					}
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException ex) {
					return;
				}
			}
		}).start();
	}

	/**
	 * Depth-first search that returns the first match in child order, checking each child before
	 * descending into it.
	 */
	private static <T> T find(Container container, Class<T> componentClass) {
		for (Component child : container.getComponents()) {
			if (componentClass.isInstance(child)) {
				return componentClass.cast(child);
			}
			if (child instanceof Container) {
				T result = find((Container) child, componentClass);
				if (result != null) {
					return result;
				}
			}
		}
		return null;
	}
}
