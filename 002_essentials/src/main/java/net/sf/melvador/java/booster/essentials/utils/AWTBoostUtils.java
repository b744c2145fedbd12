/*
 * Paints and measures nested objects with AWT. Collections are walked element by element. A Pair
 * either moves its other half by an AffineTransform's translation or hands that half to a
 * Painter2D. Rectangles, ellipses and strings are drawn directly, and any other object goes to the
 * default painter as a Pair. computePreferredSize uses the same dispatch to grow a Dimension to
 * the furthest right and bottom edge reached. Text size comes from real font metrics when they are
 * available; otherwise it is estimated from a default letter size. The static block measures that
 * size once by briefly showing a 1x1 Frame, so loading the class needs a display.
 */
package net.sf.melvador.java.booster.essentials.utils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.util.Collection;

import javax.swing.Icon;

import net.sf.melvador.java.booster.essentials.awt.Painter2D;
import net.sf.melvador.java.booster.essentials.logging.LogBooster;
import net.sf.melvador.java.booster.essentials.meta.objects.PaintDescription;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;

public class AWTBoostUtils
{

	private static LogBooster log = new LogBooster(AWTBoostUtils.class);

	/**
	 * Width of "_" and line height of the default font; they are set once in the static block and
	 * used to estimate text size when no metrics are given.
	 */
	private static int DEFAULT_LETTER_WIDTH;
	private static int DEFAULT_LETTER_HEIGHT;
	private static final int DEFAULT_TEXT_MARGIN_PIXEL = 5;

	static
	{
		Frame frame = new Frame();
		frame.setSize(1, 1);
		// The frame is made visible so that getGraphics returns a Graphics; a component that is
		// not displayable returns null there.
		frame.setVisible(true);
		FontMetrics metrics = frame.getGraphics().getFontMetrics();
		AWTBoostUtils.DEFAULT_LETTER_WIDTH = metrics.stringWidth("_");
		AWTBoostUtils.DEFAULT_LETTER_HEIGHT = metrics.getHeight();
		frame.setVisible(false);
		frame.dispose();
	}

	public static void paint(Object objectToPaint, Object additionalInfo, Graphics graphics, int x, int y, Painter2D defaultPainter) throws Exception
	{
		if (objectToPaint == null)
		{
			log.trace("null object to paint");
			return;
		}

		// Each top-level paint starts in black. The origin is moved to (x, y) for the nested
		// painting and moved back afterwards, so the caller's origin ends up unchanged.
		graphics.setColor(Color.BLACK);
		graphics.translate(x, y);
		paint(objectToPaint, additionalInfo, graphics, defaultPainter);
		graphics.translate(-x, -y);
	}

	@SuppressWarnings("unchecked")
	public static void paint(Object objectToPaint, Object additionalInfo, Graphics graphics, Painter2D defaultPainter) throws Exception
	{
		// Icons are painted at the current origin; a Component passed as additionalInfo is given
		// to the icon, otherwise null is.
		if (objectToPaint instanceof Icon)
		{
			Component component = null;
			if (additionalInfo instanceof Component)
			{
				component = (Component) additionalInfo;
			}
			((Icon) objectToPaint).paintIcon(component, graphics, 0, 0);
			return;
		}

		if (objectToPaint instanceof Collection<?>)
		{
			for (Object o : (Collection<?>) objectToPaint)
			{
				paint(o, additionalInfo, graphics, defaultPainter);
			}

		}
		else if (objectToPaint instanceof Rectangle2D)
		{
			Rectangle2D rectangle = (Rectangle2D) objectToPaint;
			// Coordinates are cast to int and so truncated; a rectangle at x 1.9 is drawn at 1.
			graphics.drawRect((int) rectangle.getX(), (int) rectangle.getY(), (int) rectangle.getWidth(), (int) rectangle.getHeight());

		}
		else if (objectToPaint instanceof Ellipse2D)
		{
			Ellipse2D ellipse = (Ellipse2D) objectToPaint;
			// An arc from 0 to 360 degrees outlines the whole ellipse.
			graphics.drawArc((int) ellipse.getX(), (int) ellipse.getY(), (int) ellipse.getWidth(), (int) ellipse.getHeight(), 0, 360);

		}
		else if (objectToPaint instanceof Pair<?, ?>)
		{
			Object left = ((Pair<?, ?>) objectToPaint).getLeft();
			Object right = ((Pair<?, ?>) objectToPaint).getRight();
			// The checks run in a fixed order: a transform on the left, then on the right, then a
			// painter on the left, then on the right. A pair with neither is painted as two
			// separate objects with no additional info.
			if (left instanceof AffineTransform)
			{
				paint(right, (AffineTransform) left, graphics, defaultPainter);
			}
			else if (right instanceof AffineTransform)
			{
				paint(left, (AffineTransform) right, graphics, defaultPainter);
			}
			else if (left instanceof Painter2D)
			{
				// The painter gets the other half together with the graphics; additionalInfo is
				// not passed on.
				PaintDescription paintDescription = new PaintDescription(right, null, graphics);
				((Painter2D) left).paint(paintDescription);
			}
			else if (right instanceof Painter2D)
			{
				PaintDescription paintDescription = new PaintDescription(left, null, graphics);
				((Painter2D) right).paint(paintDescription);
			}
			else
			{
				paint(left, (Object) null, graphics, defaultPainter);
				paint(right, (Object) null, graphics, defaultPainter);
			}

		}
		else if (objectToPaint instanceof String)
		{
			String text = (String) objectToPaint;
			Rectangle defaultBounds = AWTBoostUtils.getDefaultTextBounds(text, graphics);
			// The baseline sits the descent above the bounds height (margin plus font height), so
			// the text starts below the origin and its descenders end at the bounds.
			graphics.drawString(text, DEFAULT_TEXT_MARGIN_PIXEL, defaultBounds.height - graphics.getFontMetrics().getDescent());
		}
		else
		{

			if (defaultPainter != null)
			{
				// An unknown object is wrapped as (defaultPainter, object) and painted again with
				// a null default painter, so the Pair branch hands it to that painter.
				Pair description = new ImmutablePair<Painter2D, Object>(defaultPainter, objectToPaint);
				paint(description, additionalInfo, graphics, null);

			}
			else
			{
				throw new IllegalStateException("can currenty not draw " + objectToPaint.getClass());
			}
		}
	}

	public static void drawStringCentered(String text, Graphics graphics, int centerX, int centerY)
	{
		FontMetrics metrics = graphics.getFontMetrics();
		// The baseline goes half the font height below centerY. For example, with height 16 and
		// text width 40 at centre (100,50), the text is drawn at (80,58).
		int y = centerY + (metrics.getHeight() / 2);
		int x = centerX - (metrics.stringWidth(text) / 2);
		graphics.drawString(text, x, y);
	}

	public static void paint(Object objectToPaint, AffineTransform translation, Graphics graphics, Painter2D defaultPainter) throws Exception
	{
		// Only the translation of the transform is used, cast to int; scaling, rotation and shear
		// are ignored.
		int x = (int) translation.getTranslateX();
		int y = (int) translation.getTranslateY();

		graphics.translate(x, y);
		paint(objectToPaint, (Object) null, graphics, defaultPainter);
		graphics.translate(-x, -y);
	}

	@SuppressWarnings("unchecked")
	public static void computePreferredSize(Dimension result, Object currentObject, Painter2D defaultPainter) throws Exception
	{
		// The result only ever grows, because every branch takes the maximum of the current size
		// and the new extent. Callers therefore start from an empty or a minimum Dimension.
		if (currentObject instanceof Collection<?>)
		{
			for (Object o : (Collection<?>) currentObject)
			{
				computePreferredSize(result, o, defaultPainter);
			}
			return;
		}

		if (currentObject instanceof Shape)
		{
			Rectangle2D rectangle = ((Shape) currentObject).getBounds2D();
			// getMaxX and getMaxY are the right and bottom edges, so a 20x5 shape at (10,10) needs
			// 30x15. setSize with doubles rounds up.
			result.setSize(Math.max(result.width, rectangle.getMaxX()), Math.max(result.height, rectangle.getMaxY()));
			return;
		}

		if (currentObject instanceof Pair<?, ?>)
		{
			Object left = ((Pair<?, ?>) currentObject).getLeft();
			Object right = ((Pair<?, ?>) currentObject).getRight();
			if (left instanceof AffineTransform)
			{
				AffineTransform transform = (AffineTransform) left;
				Dimension part = new Dimension();
				computePreferredSize(part, right, defaultPainter);
				// The nested object is measured in a fresh Dimension and then shifted by the
				// translation; a 30x15 part moved by (5,5) needs 35x20.
				result.setSize(Math.max(result.width, part.width + transform.getTranslateX()), Math.max(result.height, part.height + transform.getTranslateY()));
			}
			else if (right instanceof AffineTransform)
			{
				AffineTransform transform = (AffineTransform) right;
				Dimension part = new Dimension();
				computePreferredSize(part, left, defaultPainter);
				result.setSize(Math.max(result.width, part.width + transform.getTranslateX()), Math.max(result.height, part.height + transform.getTranslateY()));
			}
			else if (left instanceof Painter2D)
			{
				// The painter's bounds for the other half are merged like any shape.
				computePreferredSize(result, ((Painter2D) left).getBounds2D(right), defaultPainter);
			}
			else if (right instanceof Painter2D)
			{
				computePreferredSize(result, ((Painter2D) right).getBounds2D(left), defaultPainter);
			}
			else if (defaultPainter != null)
			{
				// Unlike paint, a plain pair is handed whole to the default painter rather than
				// split into its halves.
				computePreferredSize(result, new ImmutablePair(defaultPainter, currentObject), null);
			}
			else
			{
				computePreferredSize(result, left, defaultPainter);
				computePreferredSize(result, right, defaultPainter);
			}
			return;
		}

		if (currentObject instanceof String)
		{
			// No font information is passed, so strings are always measured here with the
			// default-letter estimate.
			computePreferredSize(result, getDefaultTextBounds((String) currentObject, null), null);
		}
		else
		{

			if (defaultPainter == null)
			{
				// Any other object needs a default painter, whose bounds are merged the same way
				// as a shape's.
				throw new IllegalStateException("can currenty only compute shapes, no " + currentObject.getClass());
			}
			Rectangle2D rectangle = defaultPainter.getBounds2D(currentObject);
			result.setSize(Math.max(result.width, rectangle.getMaxX()), Math.max(result.height, rectangle.getMaxY()));
			return;
		}
	}

	public static Rectangle getDefaultTextBounds(String text, Object fontInformation)
	{
		// With real metrics the text is measured as one line, so newlines do not add lines; the
		// margin is added to both width and height.
		FontMetrics metrics = getFontMetrics(fontInformation);
		if (metrics != null)
		{
			return new Rectangle(0, 0, DEFAULT_TEXT_MARGIN_PIXEL + metrics.stringWidth(text), DEFAULT_TEXT_MARGIN_PIXEL + metrics.getHeight());
		}

		// no font metrics available: estimate with the default letter size
		int maxX = 0;
		int maxY = 0;
		if ((text != null) && (!text.isEmpty()))
		{
			// For example, "ab\ncde" with letter size 7x15 gives height 2*15+5=35 and width
			// 3*7+5=26. Trailing newlines add no lines, because split drops trailing empty
			// strings.
			String lines[] = text.split("\n");
			maxY = Math.max(maxY, lines.length * DEFAULT_LETTER_HEIGHT);
			for (String line : lines)
			{
				maxX = Math.max(maxX, line.length() * DEFAULT_LETTER_WIDTH);
			}

		}
		return new Rectangle(0, 0, DEFAULT_TEXT_MARGIN_PIXEL + maxX, DEFAULT_TEXT_MARGIN_PIXEL + maxY);

	}

	public static FontMetrics getFontMetrics(Object fontInformation)
	{
		// Null means no font information and leads getDefaultTextBounds to estimate; a FontMetrics
		// or Graphics gives metrics, and any other type throws.
		if (fontInformation == null)
		{
			return null;
		}

		if (fontInformation instanceof FontMetrics)
		{
			return (FontMetrics) fontInformation;
		}
		if (fontInformation instanceof Graphics)
		{
			return ((Graphics) fontInformation).getFontMetrics();
		}
		throw new IllegalStateException("unsupported class: " + fontInformation.getClass().getName());
	}

}
