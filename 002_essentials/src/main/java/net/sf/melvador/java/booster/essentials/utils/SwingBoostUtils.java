/*
 * Swing and AWT helpers for choosing files or directories in a modal open dialog, building panels
 * and menu items, and building frames that show a text. createFrame delegates title, size, layout
 * and window listeners to initFrame. createTextFrame builds on createFrame, and
 * createFiletextFrame reads a file and hands its text to createTextFrame. Only the
 * DisplayConfiguration variant of createFrame makes its frame visible; the other frames are
 * returned hidden.
 */
package net.sf.melvador.java.booster.essentials.utils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Label;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.event.ActionListener;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.Reader;
import java.util.concurrent.CancellationException;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import net.sf.melvador.java.booster.essentials.eventsCommands.MultiListener;
import net.sf.melvador.java.booster.essentials.meta.objects.DisplayConfiguration;

import org.apache.commons.io.FileUtils;

public class SwingBoostUtils
{

	public static File chooseFile(String dialogTitle, boolean throwExceptionIfCancelled)
	{
		return choose(dialogTitle, throwExceptionIfCancelled, false);
	}

	public static Reader chooseUtf8FileReader(String dialogTitle) throws Exception
	{
		// A true cancel flag turns a cancelled dialog into a CancellationException, so no null
		// File reaches the reader.
		return IoBoostUtils.getUtf8Reader(chooseFile(dialogTitle, true), false);

	}

	public static File chooseDirectory(String dialogTitle, boolean throwExceptionIfCancelled)
	{
		return choose(dialogTitle, throwExceptionIfCancelled, true);

	}

	private static File choose(String dialogTitle, boolean throwExceptionIfCancelled, boolean chooseDirectory)
	{
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle(dialogTitle);
		if (chooseDirectory)
		{
			// Without this the chooser keeps its default of selecting files only.
			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		}
		// showOpenDialog blocks until the dialog closes; any result other than APPROVE_OPTION,
		// such as cancel or an error, counts as cancellation.
		int returnVal = chooser.showOpenDialog(null);
		if (returnVal == JFileChooser.APPROVE_OPTION)
		{
			return chooser.getSelectedFile();
		}
		else if (throwExceptionIfCancelled)
		{
			throw new CancellationException("Cancelled by user: " + dialogTitle);
		}
		return null;
	}

	/**
	 * @param partsOfPanel
	 *          may be {@link Component}s, {@link Object}s with toString or Strings
	 */
	static public Panel createPanel(Object... partsOfPanel)
	{
		Panel result = new Panel();
		for (Object part : partsOfPanel)
		{
			// Null parts are skipped, and any part that is not a Component is shown as a Label of
			// its toString text.
			if (part != null)
			{
				if (part instanceof Component)
				{
					result.add((Component) part);
				}
				else
				{
					result.add(new Label(part.toString()));
				}
			}
		}
		return result;
	}

	/**
	 * Java picks this overload when every argument is a Component, so such calls return a JPanel;
	 * mixed arguments select the Object version and an AWT Panel.
	 */
	static public JPanel createPanel(Component... components)
	{
		JPanel result = new JPanel();
		for (Component component : components)
		{
			result.add(component);
		}
		return result;
	}

	/**
	 * An instance method, unlike the rest, so calling it needs a SwingBoostUtils object; the
	 * action command lets a shared listener tell items apart.
	 */
	public JMenuItem addMenuItem(JMenu parent, String title, String action, ActionListener listener)
	{
		final JMenuItem item = new JMenuItem(title);
		item.addActionListener(listener);
		item.setActionCommand(action);
		parent.add(item);
		return item;
	}

	public static JFrame createFrame(String title, int width, int height, boolean disposeOnClosing, LayoutManager layout)
	{
		JFrame frame = new JFrame(title);
		initFrame(frame, title, width, height, disposeOnClosing, layout, null);
		return frame;
	}

	public static void initFrame(JFrame frame, String title, int width, int height, boolean disposeOnClosing,
			LayoutManager layout, WindowListener windowListener)
	{
		frame.setTitle(title);
		frame.setSize(width, height);
		// The layout goes on the content pane; a null layout means absolute positioning.
		frame.getContentPane().setLayout(layout);

		if (windowListener != null)
		{
			frame.addWindowListener(windowListener);
		}
		// Only a listener is added; the frame's default close operation is left unchanged.
		if (disposeOnClosing)
		{
			frame.addWindowListener(MultiListener.createStopOnClosingListener());
		}
	}

	public static JFrame createTextFrame(String title, Object text, int width, int height)
	{
		JFrame frame = createFrame(title, width, height, true, new BorderLayout());
		JTextArea area = new JTextArea();
		// Concatenating with an empty string turns a null text into "null" instead of failing.
		area.setText(text + "");
		frame.getContentPane().add(new JScrollPane(area), BorderLayout.CENTER);
		return frame;
	}

	public static JFrame createFiletextFrame(File file, String encoding, int width, int height) throws Exception
	{
		String text;
		if (encoding == null)
		{
			// use the standard charset
			text = FileUtils.readFileToString(file);
		}
		else
		{
			text = FileUtils.readFileToString(file, encoding);
		}
		return createTextFrame(file.getCanonicalPath(), text, width, height);
	}

	public static JFrame createFiletextFrame(CharSequence textOfFile, File file, int width, int height) throws Exception
	{
		// fixed encoding for writing and reading back
		String encoding = "UTF-8";
		// The text is written to the file, replacing any content, then read back with the same
		// encoding, so the frame shows what was written.
		FileUtils.write(file, textOfFile, encoding);
		return createFiletextFrame(file, encoding, width, height);
	}

	public static JFrame createFrame(DisplayConfiguration configuration, Component onlyComponent)
	{
		Check.notNull(configuration, "configuration");
		String title = configuration.getTitle();
		int width = configuration.getPreferredSize().width;
		int height = configuration.getPreferredSize().height;
		boolean disposeOnClosing = configuration.isDisposeFrameAfterClosing();
		JFrame frame = createFrame(title, width, height, disposeOnClosing, new BorderLayout());
		frame.getContentPane().add(new JScrollPane(onlyComponent), BorderLayout.CENTER);
		// Unlike the other frame builders, this one shows the frame before returning it.
		frame.setVisible(true);
		return frame;
	}

}
