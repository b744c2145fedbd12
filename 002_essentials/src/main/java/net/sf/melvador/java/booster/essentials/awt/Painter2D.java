package net.sf.melvador.java.booster.essentials.awt;

import java.awt.geom.Rectangle2D;

import net.sf.melvador.java.booster.essentials.meta.objects.PaintDescription;

/**
 * Paints objects of some kind, for example conditions.
 */
public interface Painter2D {

	/**
	 * Paints the object of the description on its graphics at its x and y. Nothing is painted for
	 * a null object.
	 */
	void paint(PaintDescription description) throws Exception;

	/**
	 * @return the area that paint covers, measured from the origin; empty, never null, for a null
	 *         object
	 */
	Rectangle2D getBounds2D(Object objectToBePainted) throws Exception;
}
