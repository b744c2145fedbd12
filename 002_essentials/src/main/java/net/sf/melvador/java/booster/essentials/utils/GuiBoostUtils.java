package net.sf.melvador.java.booster.essentials.utils;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.File;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FilenameUtils;

/**
 * Screenshots, image files and components of the graphical user interface.
 */
public class GuiBoostUtils {
	private GuiBoostUtils() {
		// do not use me
	}

	private static BufferedImage createScreenshot(Rectangle screenArea) throws Exception {
		Robot robot = new Robot();
		// lets pending paint events finish, so a window just shown appears in the image
		robot.waitForIdle();
		return robot.createScreenCapture(screenArea);
	}

	private static Window getWindow(Component component) {
		if (component instanceof Window) {
			return (Window) component;
		}
		return SwingUtilities.getWindowAncestor(component);
	}

	/**
	 * @return an image of the whole screen
	 */
	public static RenderedImage createScreenshot() throws Exception {
		return createScreenshot(new Rectangle(Toolkit.getDefaultToolkit().getScreenSize()));
	}

	/**
	 * @param wholeWindow true takes the window of the component, frame included, false only the
	 *            component
	 * @return an image of the screen area of the component
	 */
	public static RenderedImage createScreenshot(Component component, boolean wholeWindow) throws Exception {
		if (wholeWindow) {
			component = getWindow(component);
		}
		return createScreenshot(new Rectangle(component.getLocationOnScreen(), component.getSize()));
	}

	/**
	 * Writes a screenshot of the component into the directory. A name without extension gets
	 * ".png".
	 *
	 * @param disposeWindow disposes the window of the component afterwards
	 * @return the image file
	 */
	public static File createScreenshot(File directory, String name, Component component, boolean wholeWindow,
	        boolean disposeWindow) throws Exception {
		File result = new File(directory, FilenameUtils.getExtension(name).isEmpty() ? name + ".png" : name);
		writeImage(createScreenshot(component, wholeWindow), result);
		if (disposeWindow) {
			getWindow(component).dispose();
		}
		return result;
	}

	/**
	 * Writes the image in the format of the extension of the file, for example png or jpg.
	 */
	public static void writeImage(RenderedImage image, File file) throws Exception {
		if (!ImageIO.write(image, FilenameUtils.getExtension(file.getName()), file)) {
			throw new IllegalStateException("no image writer for " + file);
		}
	}

	/**
	 * @param quality between 0 (small file) and 1 (best image)
	 */
	public static void writeImageAsCompressedJpg(RenderedImage image, File file, float quality) throws Exception {
		ImageWriter writer = ImageIO.getImageWritersByFormatName("jpg").next();
		ImageWriteParam parameters = writer.getDefaultWriteParam();
		parameters.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
		parameters.setCompressionQuality(quality);
		try (ImageOutputStream output = ImageIO.createImageOutputStream(file)) {
			writer.setOutput(output);
			writer.write(null, new IIOImage(image, null, null), parameters);
		} finally {
			writer.dispose();
		}
	}

	/**
	 * @return the component itself, an icon in a label, or a label with the text of the object
	 */
	public static Component toComponent(Object object) {
		if (object instanceof Component) {
			return (Component) object;
		}
		if (object instanceof Icon) {
			return new JLabel((Icon) object);
		}
		return new JLabel(String.valueOf(object));
	}
}
