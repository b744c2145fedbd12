/*
 * Builds a two-node graph and lets its display frame lay out. It then paints the view into an
 * off-screen image and checks that at least one pixel differs from the corner pixel.
 */
package net.sf.melvador.java.booster.basic.container;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import net.sf.melvador.java.booster.basic.math.graph.BoostedNodeGraph;
import net.sf.melvador.java.booster.basic.math.graph.GraphDisplayConfiguration;

import org.junit.Test;

public class BoostedNodeUtilsTest {

	/**
	 * A window of 500 x 500 has a viewer of its size that draws the nodes.
	 */
	@Test
	public void smallWindowDrawsTheGraph() throws Exception {
		BoostedNodeGraph graph = new BoostedNodeGraph();
		graph.addSequence("a", "b");
		GraphDisplayConfiguration<BoostedNode, Object> configuration = new GraphDisplayConfiguration<BoostedNode, Object>();
		configuration.setPreferredSize(new Rectangle(500, 500));
		JFrame frame = (JFrame) graph.simpleDisplay(configuration);
		try {
			// Layout and painting happen on the event thread, which shares the viewer's render context.
			Component view = ((JScrollPane) frame.getContentPane().getComponent(0)).getViewport().getView();
			SwingUtilities.invokeAndWait(frame::validate);
			Rectangle bounds = view.getBounds();
			// A zero width or height would make the BufferedImage constructor throw, so the bounds
			// are checked first and shown in the failure message.
			assertTrue(bounds.toString(), bounds.width > 0 && bounds.height > 0);
			BufferedImage image = new BufferedImage(bounds.width, bounds.height, BufferedImage.TYPE_INT_RGB);
			SwingUtilities.invokeAndWait(() -> view.paint(image.getGraphics()));
			// The top-left pixel is taken as the background, and the scan stops at the first pixel
			// of any other colour.
			int background = image.getRGB(0, 0);
			boolean drawn = false;
			for (int x = 0; x < bounds.width && !drawn; x++) {
				for (int y = 0; y < bounds.height && !drawn; y++) {
					drawn = image.getRGB(x, y) != background;
				}
			}
			assertTrue(drawn);
		} finally {
			// Disposing in finally releases the window even when an assertion fails.
			frame.dispose();
		}
	}
}
