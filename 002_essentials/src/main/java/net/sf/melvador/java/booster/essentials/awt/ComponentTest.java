/*
 * Provides a reusable assertion helper that checks a component's bounds, size, width and height
 * getters agree, both when they return new objects and when they fill in objects the caller
 * passes.
 */
package net.sf.melvador.java.booster.essentials.awt;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import org.junit.Assert;

public class ComponentTest {
	
	public static void checkVisibleComponent(Component component) {
		Assert.assertNotNull (component.getBounds());
		Rectangle rectangle = new Rectangle();
		// getBounds(rectangle) fills the passed rectangle, so the next assertions compare it with
		// freshly returned bounds and sizes.
		Assert.assertNotNull (component.getBounds(rectangle));
		Assert.assertEquals (component.getBounds(), rectangle);
		Assert.assertEquals (rectangle.height, component.getHeight());
		Assert.assertEquals (rectangle.width, component.getWidth());
		Assert.assertNotNull (component.getPreferredSize());
		Assert.assertNotNull (component.getSize());
		Dimension dim = new Dimension();
		Assert.assertNotNull (component.getSize(dim));
		Assert.assertEquals (component.getSize(), dim);
		Assert.assertEquals (rectangle.width, dim.width);
		Assert.assertEquals (rectangle.height, dim.height);
	}

}
