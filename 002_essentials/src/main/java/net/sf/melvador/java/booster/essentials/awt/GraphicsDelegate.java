/*
 * Wraps an AWT Graphics and forwards each drawing, state and clip call to it unchanged, while
 * adding up the translation applied through it. Only translate updates translationX and
 * translationY, which start at zero. create copies both totals into the new wrapper, so a child
 * context starts from the same origin. Callers read the offset of the current origin from the two
 * getters. Translations done on the wrapped Graphics directly, not through this class, are not
 * counted.
 */
package net.sf.melvador.java.booster.essentials.awt;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.ImageObserver;
import java.text.AttributedCharacterIterator;

/**
 * Forwards every call to another Graphics and keeps the sum of all translations.
 */
public class GraphicsDelegate extends Graphics {

	private final Graphics delegate;
	/**
	 * Holds the sum of all x offsets passed to translate on this wrapper, plus, for a copy, the
	 * sum its parent had when create was called; the next field does the same for y.
	 */
	private int translationX;
	private int translationY;

	public GraphicsDelegate(Graphics delegate) {
		this.delegate = delegate;
	}

	public int getTranslationX() {
		return translationX;
	}

	public int getTranslationY() {
		return translationY;
	}

	/**
	 * @return a delegate to a copy of the graphics with the same translation
	 */
	@Override
	public Graphics create() {
		// Copying the wrapped graphics keeps its current translation, so the totals must be copied
		// too to stay in step with it.
		GraphicsDelegate result = new GraphicsDelegate(delegate.create());
		result.translationX = translationX;
		result.translationY = translationY;
		return result;
	}

	/**
	 * Same as create: the copy may be translated independently.
	 */
	@Override
	public Object clone() {
		return create();
	}

	@Override
	public void translate(int x, int y) {
		// The wrapped graphics is translated first and the totals follow. For example,
		// translate(5, 0) then translate(-2, 3) leaves both totals at 3.
		delegate.translate(x, y);
		// The totals are plain int additions and wrap around on overflow.
		translationX += x;
		translationY += y;
	}

	/**
	 * Colour, font, paint mode and clip state live only in the wrapped graphics; this class keeps
	 * no copy of them.
	 */
	@Override
	public Color getColor() {
		return delegate.getColor();
	}

	@Override
	public void setColor(Color c) {
		delegate.setColor(c);
	}

	@Override
	public void setPaintMode() {
		delegate.setPaintMode();
	}

	@Override
	public void setXORMode(Color c1) {
		delegate.setXORMode(c1);
	}

	@Override
	public Font getFont() {
		return delegate.getFont();
	}

	@Override
	public void setFont(Font font) {
		delegate.setFont(font);
	}

	@Override
	public FontMetrics getFontMetrics(Font f) {
		return delegate.getFontMetrics(f);
	}

	@Override
	public Rectangle getClipBounds() {
		return delegate.getClipBounds();
	}

	@Override
	public void clipRect(int x, int y, int width, int height) {
		delegate.clipRect(x, y, width, height);
	}

	@Override
	public void setClip(int x, int y, int width, int height) {
		delegate.setClip(x, y, width, height);
	}

	@Override
	public Shape getClip() {
		return delegate.getClip();
	}

	@Override
	public void setClip(Shape clip) {
		delegate.setClip(clip);
	}

	@Override
	public void copyArea(int x, int y, int width, int height, int dx, int dy) {
		delegate.copyArea(x, y, width, height, dx, dy);
	}

	@Override
	public void drawLine(int x1, int y1, int x2, int y2) {
		delegate.drawLine(x1, y1, x2, y2);
	}

	@Override
	public void fillRect(int x, int y, int width, int height) {
		delegate.fillRect(x, y, width, height);
	}

	@Override
	public void clearRect(int x, int y, int width, int height) {
		delegate.clearRect(x, y, width, height);
	}

	@Override
	public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		delegate.drawRoundRect(x, y, width, height, arcWidth, arcHeight);
	}

	@Override
	public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		delegate.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
	}

	@Override
	public void drawOval(int x, int y, int width, int height) {
		delegate.drawOval(x, y, width, height);
	}

	@Override
	public void fillOval(int x, int y, int width, int height) {
		delegate.fillOval(x, y, width, height);
	}

	@Override
	public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		delegate.drawArc(x, y, width, height, startAngle, arcAngle);
	}

	@Override
	public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		delegate.fillArc(x, y, width, height, startAngle, arcAngle);
	}

	@Override
	public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints) {
		delegate.drawPolyline(xPoints, yPoints, nPoints);
	}

	@Override
	public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints) {
		delegate.drawPolygon(xPoints, yPoints, nPoints);
	}

	@Override
	public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints) {
		delegate.fillPolygon(xPoints, yPoints, nPoints);
	}

	@Override
	public void drawString(String str, int x, int y) {
		delegate.drawString(str, x, y);
	}

	@Override
	public void drawString(AttributedCharacterIterator iterator, int x, int y) {
		delegate.drawString(iterator, x, y);
	}

	/**
	 * The boolean is the wrapped graphics' own answer on whether the image was fully drawn.
	 */
	@Override
	public boolean drawImage(Image img, int x, int y, ImageObserver observer) {
		return delegate.drawImage(img, x, y, observer);
	}

	@Override
	public boolean drawImage(Image img, int x, int y, int width, int height, ImageObserver observer) {
		return delegate.drawImage(img, x, y, width, height, observer);
	}

	@Override
	public boolean drawImage(Image img, int x, int y, Color bgcolor, ImageObserver observer) {
		return delegate.drawImage(img, x, y, bgcolor, observer);
	}

	@Override
	public boolean drawImage(Image img, int x, int y, int width, int height, Color bgcolor, ImageObserver observer) {
		return delegate.drawImage(img, x, y, width, height, bgcolor, observer);
	}

	@Override
	public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2,
	        ImageObserver observer) {
		return delegate.drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, observer);
	}

	@Override
	public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2,
	        Color bgcolor, ImageObserver observer) {
		return delegate.drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, bgcolor, observer);
	}

	@Override
	public void dispose() {
		// A copy from create holds its own wrapped graphics, so disposing one wrapper leaves the
		// other usable.
		delegate.dispose();
	}
}
