package net.sf.melvador.java.booster.essentials.awt;

import java.awt.Frame;
import java.awt.Graphics;

import org.junit.Assert;
import org.junit.Test;

public class GraphicsDelegateTest {

	@Test
	public void testMethods (){
		Frame frame = new Frame("test");
		frame.setVisible (true);
		// getGraphics returns null for a frame that isn't displayable, hence setVisible first.
		Graphics g = frame.getGraphics();
		Assert.assertNotNull(g);
		GraphicsDelegate del = new GraphicsDelegate(g);
		GraphicsTest.invokeMethods (del);
		frame.dispose();
	}

}
