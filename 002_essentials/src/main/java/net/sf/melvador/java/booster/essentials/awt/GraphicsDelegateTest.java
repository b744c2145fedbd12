/*
 * Tests GraphicsDelegate in two ways. One test sends many Graphics calls through a delegate that
 * wraps a visible frame's graphics. The other paints onto a 20x20 image and reads pixels back to
 * check how translations are tracked.
 */
package net.sf.melvador.java.booster.essentials.awt;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import net.sf.melvador.java.booster.essentials.utils.AWTBoostUtils;

import org.junit.Assert;
import org.junit.Test;

public class GraphicsDelegateTest {

	@Test
	public void testMethods (){
		Frame frame = new Frame("test");
		try {
			frame.setVisible (true);
			// getGraphics returns null for a frame that is not displayable, so the frame is made
			// visible first.
			Graphics g = frame.getGraphics();
			Assert.assertNotNull(g);
			GraphicsDelegate del = new GraphicsDelegate(g);
			GraphicsTest.invokeMethods (del);
			del.dispose();
		} finally {
			frame.dispose();
		}
	}

	@Test
	public void testPaintingOntoImage() throws Exception {
		BufferedImage image = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
		GraphicsDelegate graphics = new GraphicsDelegate(image.createGraphics());
		graphics.translate(2, 3);
		// A copy keeps the translation but is moved on its own.
		GraphicsDelegate copy = (GraphicsDelegate) graphics.clone();
		copy.translate(1, 1);
		Assert.assertEquals(2, graphics.getTranslationX());
		Assert.assertEquals(4, copy.getTranslationY());

		graphics.setColor(Color.WHITE);
		// With the translation (2,3), a fill starting at (-2,-3) begins at image pixel (0,0), so
		// the whole image turns white.
		graphics.fillRect(-2, -3, 20, 20);
		// Painted in black at (2+5, 3+6), then the translation is undone again.
		AWTBoostUtils.paint(new Rectangle(0, 0, 4, 4), null, graphics, 5, 6, null);
		// The checked pixels (7,9) and (11,13) are corners of the 4x4 rectangle, and (9,11) is an
		// inner point that stays white.
		Assert.assertEquals(Color.BLACK.getRGB(), image.getRGB(7, 9));
		Assert.assertEquals(Color.BLACK.getRGB(), image.getRGB(11, 13));
		Assert.assertEquals(Color.WHITE.getRGB(), image.getRGB(9, 11));
		Assert.assertEquals(2, graphics.getTranslationX());
		Assert.assertEquals(3, graphics.getTranslationY());
	}

}
