/*
 * Calls a wide range of Graphics methods once each with small fixed arguments, so that any
 * Graphics wrapper can be exercised. It makes no assertions, so only an exception from a call
 * fails a test.
 */
package net.sf.melvador.java.booster.essentials.awt;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

public class GraphicsTest {
	
	public static void invokeMethods(Graphics g){
		g.clearRect(0, 0, 10, 10);
		g.clipRect(0, 0, 10, 10);
		g.copyArea(0, 0, 10, 10, 5, 5);
		// The contexts returned by create are disposed at once, so no extra graphics stay open.
		g.create().dispose();
		g.create(0, 0, 10, 10).dispose();
		g.draw3DRect(0, 0, 10, 10, true);
		g.drawArc(0, 0, 10, 10, 0, 1);
		g.drawChars(new char[]{'c', 'a'}, 1, 1, 0, 0);
		g.drawOval(0, 0, 10, 20);
		g.drawLine(0, 0, 10, 10);
		g.drawRect(0, 0, 10, 10);
		g.drawRoundRect(0, 0, 10, 10, 5, 5);
		g.drawPolygon(new int[]{0, 5}, new int[]{0, 5}, 2);
		g.drawString("test", 0, 0);
		g.fill3DRect(0, 0, 10, 10, true);
		g.fillRoundRect(0, 0, 10, 10, 3, 4);
		g.fillArc(0, 0, 10, 10, 5, 5);
		g.fillPolygon(new int[]{0, 5}, new int[]{0, 5}, 2);
		g.fillOval(0, 0, 10, 10);
		g.getColor();
		g.getClip();
		g.getClipBounds();
		g.getClipRect();
		Font font = g.getFont();
		g.getFontMetrics();
		g.hitClip (0, 0, 5, 5);
		g.toString();
		g.setClip(new Rectangle(0, 0, 10, 10));
		g.setColor(Color.BLACK);
		// The font read earlier is set back, so the setter runs without changing the font.
		g.setFont(font);
		g.setClip(0, 0, 10, 10);
		g.setXORMode(Color.BLUE);
		g.translate(5, 5);
	}
}
