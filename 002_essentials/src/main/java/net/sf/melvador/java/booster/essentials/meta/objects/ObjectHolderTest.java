/*
 * Tests the ObjectHolder factories against AWT objects: a visibility holder and a value holder
 * must read and write through to a Label, and a holder for a Rectangle must report the shape's
 * size as its icon size.
 */
package net.sf.melvador.java.booster.essentials.meta.objects;

import java.awt.Label;
import java.awt.Rectangle;
import java.lang.reflect.Method;

import junit.framework.Assert;

import net.sf.melvador.java.booster.essentials.TestRoot;

import org.junit.Test;

/**
 * JUnit Test for the class ObjectHolder.java.
 */
public class ObjectHolderTest extends TestRoot {

  @Override
  protected Object getDefaultTestobject(Class<?> classToInspect, String getterMethodName, Method getter)
      throws Exception {
    // Only ObjectHolder gets a holder around the Integer 7 as its default test object; every other
    // class falls back to the inherited default.
    if (ObjectHolder.class.equals(classToInspect)) {
      return ObjectHolder.createObjectHolder(new Integer(7));
    }
    return super.getDefaultTestobject(classToInspect, getterMethodName, getter);
  }

  /**
   * Checks the visibility and value holders of a label.
   */
  @Test
  public void constructorTest() {
    String text = "test";
    Label label = new Label(text);
    label.setVisible(true);
    Assert.assertEquals(true, label.isVisible());
    ObjectHolder holder = ObjectHolder.createVisiblitiyHolder(label);
    Assert.assertEquals(Boolean.valueOf(true), holder.getValue());
    // setValue must write through to the label, so the label's own visibility is checked before
    // the holder is read again.
    holder.setValue(false);
    Assert.assertEquals(false, label.isVisible());
    Assert.assertEquals(Boolean.valueOf(false), holder.getValue());

    holder = ObjectHolder.createValueHolder(label);
    Assert.assertEquals(text, holder.getValue());
    String newText = "new text";
    holder.setValue(newText);
    Assert.assertEquals(newText, label.getText());
    Assert.assertEquals(newText, holder.getValue());
  }

  /**
   * Checks the icon size of a holder for a shape.
   */
  @Test
  public void shapeTest() {
    int width = 20;
    int height = 30;
    Rectangle r = new Rectangle(width, height);
    ObjectHolder holder = ObjectHolder.createObjectHolder(r);
    // new Rectangle(20, 30) sits at the origin, so the icon width and height must equal 20 and 30.
    Assert.assertEquals(width, holder.getIconWidth());
    Assert.assertEquals(height, holder.getIconHeight());
  }

}
