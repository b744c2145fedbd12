/*
 * Checks that AWTBoostUtils.computePreferredSize gives paint enough height. A text with descenders
 * is painted at the origin of an image 20 pixels larger each way, and each pixel from the computed
 * height down must stay fully transparent.
 */
package net.sf.melvador.java.booster.essentials.utils;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import org.junit.Assert;
import org.junit.Test;

public class AWTBoostUtilsTest
{

	/**
	 * A text painted into its preferred size loses no pixel, descenders included.
	 */
	@Test
	public void textFitsItsPreferredSize() throws Exception
	{
		Dimension size = new Dimension();
		AWTBoostUtils.computePreferredSize(size, "gjpqy", null);
		BufferedImage image = new BufferedImage(size.width + 20, size.height + 20, BufferedImage.TYPE_INT_ARGB);
		Graphics graphics = image.createGraphics();
		AWTBoostUtils.paint("gjpqy", null, graphics, 0, 0, null);
		graphics.dispose();
		for (int y = size.height; y < image.getHeight(); y++)
		{
			for (int x = 0; x < image.getWidth(); x++)
			{
				// The shift keeps the alpha byte of the ARGB value, and 0 means nothing was
				// painted there.
				Assert.assertEquals("pixel " + x + "," + y + " outside " + size, 0, image.getRGB(x, y) >>> 24);
			}
		}
	}
}
