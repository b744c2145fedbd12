package net.sf.melvador.java.booster.essentials.meta.objects;

import java.awt.Graphics;

import net.sf.melvador.java.booster.essentials.awt.GraphicsDelegate;

/**
 * contains information about what to paint.
 */
public class PaintDescription implements Cloneable {
	/**
	 * the object to be painted.
	 */
	private Object objectToBePainted;
	/**
	 * other (additional) information about what to paint.
	 */
	private Object additionalObjectInformation;
	/**
	 * the drawing device.
	 */
	private Graphics graphics;
	/**
	 * the x position where to paint.
	 */
	private int x;
	/**
	 * the y position where to paint.
	 */
	private int y;
	
	/**
	 * constructor.
	 */
	public PaintDescription() {
		super();
	}
	
	/**
	 * constructor.
	 * @param objectToBePainted  the object to be painted.
	 * @param additionalObjectInformation  other (additional) information about what to paint
	 * @param graphics   the drawing device
	 * @param x  x position
	 * @param y  the y position
	 */
	public PaintDescription(Object objectToBePainted, Object additionalObjectInformation, Graphics graphics, int x, int y) {
		super();
		this.objectToBePainted = objectToBePainted;
		this.additionalObjectInformation = additionalObjectInformation;
		this.graphics = graphics;
		this.x = x;
		this.y = y;
	}

	
	/**
	 * constructor.
	 * @param objectToBePainted  the object to be painted.
	 * @param additionalObjectInformation  other (additional) information about what to paint
	 * @param graphics   the drawing device
	 */
	public PaintDescription(Object objectToBePainted, Object additionalObjectInformation, Graphics graphics) {
		super();
		this.objectToBePainted = objectToBePainted;
		this.additionalObjectInformation = additionalObjectInformation;
		this.graphics = graphics;
		// Without explicit coordinates the paint position is the origin (0, 0).
		this.x = 0;
		this.y = 0;
	}
	
	/**
	 * @return the objectToBePainted
	 */
	public Object getObjectToBePainted() {
		return objectToBePainted;
	}
	/**
	 * @param objectToBePainted the objectToBePainted to set
	 */
	public void setObjectToBePainted(Object objectToBePainted) {
		this.objectToBePainted = objectToBePainted;
	}
	/**
	 * @return the additionalObjectInformation
	 */
	public Object getAdditionalObjectInformation() {
		return additionalObjectInformation;
	}
	/**
	 * @param additionalObjectInformation the additionalObjectInformation to set
	 */
	public void setAdditionalObjectInformation(Object additionalObjectInformation) {
		this.additionalObjectInformation = additionalObjectInformation;
	}
	/**
	 * @return the graphics
	 */
	public Graphics getGraphics() {
		return graphics;
	}
	/**
	 * @param graphics the graphics to set
	 */
	public void setGraphics(Graphics graphics) {
		this.graphics = graphics;
	}
	/**
	 * @return the x
	 */
	public int getX() {
		return x;
	}
	/**
	 * Adds the translation held by a GraphicsDelegate to x. For example, x = 10 with a delegate
	 * translated by 5 gives 15. Any other Graphics, or null, gives plain x.
	 */
	public int getXIncludingTranslation() {
		if(graphics instanceof GraphicsDelegate) {
			return x + ((GraphicsDelegate)graphics).getTranslationX();
		}
		else {
			return x;
		}
	}
	/**
	 * @param x the x to set
	 */
	public void setX(int x) {
		this.x = x;
	}
	/**
	 * @return the y
	 */
	public int getY() {
		return y;
	}
	/**
	 * Same rule as for x: y plus the GraphicsDelegate translation, otherwise plain y.
	 */
	public int getYIncludingTranslation() {
		if(graphics instanceof GraphicsDelegate) {
			return y + ((GraphicsDelegate) graphics).getTranslationY();
		}
		else {
			return y;
		}
	}
	/**
	 * @param y the y to set
	 */
	public void setY(int y) {
		this.y = y;
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		// super.clone copies only references, so both objects would share the same drawing device.
		PaintDescription result = (PaintDescription) super.clone();
		// The copy gets its own clone only when the device is a GraphicsDelegate. Any other
		// Graphics, the painted object and the additional information stay shared with the
		// original.
		if((graphics != null) && (graphics instanceof GraphicsDelegate)) {
			result.graphics = (Graphics) ((GraphicsDelegate) graphics).clone();
		}
		return result;
	}

}
