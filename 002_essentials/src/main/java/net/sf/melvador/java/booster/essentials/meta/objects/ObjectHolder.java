/*
 * Wraps an object and exposes one aspect of it as its value, chosen at creation by a factory
 * method: the text or checkbox selection of a component, a component's visibility, or the object
 * itself. getValue and setValue switch on that fixed type, then on the object's runtime class, and
 * throw IllegalStateException for classes they do not handle. It doubles as a Swing Icon that
 * paints the object, paired with an optional Painter2D, through AWTBoostUtils. Its width and
 * height come from a preferred size computed the same way.
 */
package net.sf.melvador.java.booster.essentials.meta.objects;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Label;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

import net.sf.melvador.java.booster.essentials.awt.Painter2D;
import net.sf.melvador.java.booster.essentials.meta.HasValue;
import net.sf.melvador.java.booster.essentials.utils.AWTBoostUtils;
import net.sf.melvador.java.booster.essentials.utils.ThrowableBoostUtils;

import org.apache.commons.lang3.tuple.ImmutablePair;

public class ObjectHolder<Value> implements HasValue, Icon {

    // the value is the text (or selection) of the held component
    private static final int TYPE_VALUE = 0;
    // the value is the visibility of the held component
    private static final int TYPE_VISIBLE = 1;
    // the value is the held object itself
    private static final int TYPE_OBJECT = 2;
    /**
     * Always overwritten by the constructor with one of the three constants above.
     */
    private int type = TYPE_VALUE;
    private Object object;
    private Painter2D painter;

    /**
     * Private, so the type can only be one of the three constants, set through the factory
     * methods.
     */
    private ObjectHolder(Object object, int type) {
        this.object = object;
        this.type = type;
    }

    public static ObjectHolder createVisiblitiyHolder(Object object) {
        return new ObjectHolder(object, TYPE_VISIBLE);
    }

    public static <Value> ObjectHolder<Value> createValueHolder(Object object) {
        return new ObjectHolder(object, TYPE_VALUE);
    }

    public static ObjectHolder createObjectHolder(Object object) {
        return new ObjectHolder(object, TYPE_OBJECT);
    }

    @Override
    public <Value> Value getValue() {
        // Dispatches on the runtime class of the held object: AWT and Swing labels and text
        // components give their text, a JCheckBox its selection as a Boolean, a Frame its title. A
        // null held object fails with a NullPointerException at object.getClass() in the error
        // branch.
        switch (type) {
            case TYPE_OBJECT:
                return (Value) object;
            case TYPE_VALUE:
                if (object instanceof Label) {
                    return (Value) ((Label) object).getText();
                }
                if (object instanceof JLabel) {
                    return (Value) ((JLabel) object).getText();
                }
                if (object instanceof JTextComponent) {
                    return (Value) ((JTextComponent) object).getText();
                }
                if (object instanceof JCheckBox) {
                    return (Value) Boolean.valueOf(((JCheckBox) object).isSelected());
                }
                if (object instanceof Frame) {
                    return (Value) ((Frame) object).getTitle();
                }
                throw new IllegalStateException(new StringBuilder().append("not yet supported ").append(object.getClass()).toString());
            case TYPE_VISIBLE:
                if (object instanceof Component) {
                    return (Value) Boolean.valueOf(((Component) object).isVisible());
                }
                throw new IllegalStateException(new StringBuilder().append("not yet supported ").append(object.getClass()).toString());
        }

        // Reached only if type holds a number other than the three constants.
        throw new IllegalStateException(new StringBuilder().append("type not supported ").append(type).toString());
    }

    @Override
    public void setValue(Object newValue) {
        // For TYPE_OBJECT the held object is replaced. For text-bearing components the new value
        // is turned into a string, and null sets null text.
        switch (type) {
            case TYPE_OBJECT:
                object = newValue;
                break;
            case TYPE_VALUE:
                String stringValue = null;
                if (newValue != null) {
                    stringValue = newValue.toString();
                }
                if (object instanceof Label) {
                    ((Label) object).setText(stringValue);
                } else if (object instanceof JLabel) {
                    ((JLabel) object).setText(stringValue);
                } else if (object instanceof JTextComponent) {
                    ((JTextComponent) object).setText(stringValue);
                } else if (object instanceof JCheckBox) {
                    // A JCheckBox needs a Boolean; null deselects it, and any other type fails
                    // with a ClassCastException.
                    Boolean bool = (Boolean) newValue;
                    boolean b = bool == null ? false : bool.booleanValue();
                    ((JCheckBox) object).setSelected(b);
                } else if (object instanceof Frame) {
                    ((Frame) object).setTitle(stringValue);
                } else {
                    throw new IllegalStateException(new StringBuilder().append("not yet supported:").append(object.getClass().getName()).toString());
                }
                break;
            case TYPE_VISIBLE:
                // The value is cast to Boolean and unboxed, so a null or non-Boolean value fails
                // before the visibility changes.
                if (object instanceof Component) {
                    ((Component) object).setVisible(((Boolean) newValue).booleanValue());
                } else {
                    throw new IllegalStateException(new StringBuilder().append("not yet supported ").append(object.getClass()).toString());
                }
                break;
            default:
                throw new IllegalStateException(new StringBuilder().append("type not supported ").append(type).toString());
        }
    }

    public <ObjectClass> ObjectClass getObject() {
        return (ObjectClass) object;
    }

    public void setObject(Object component) {
        this.object = component;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        try {
            // With a painter, the pair of painter and object is painted, so AWTBoostUtils can draw
            // the object with that painter. Without one, the object is painted directly, and
            // checked exceptions are rethrown unchecked.
            if (painter != null) {
                AWTBoostUtils.paint(new ImmutablePair(painter, object), c, g, x, y, null);
            } else {
                AWTBoostUtils.paint(object, c, g, x, y, null);
            }
        } catch (Exception ex) {
            throw ThrowableBoostUtils.toRuntimeException(ex);
        }
    }

    /**
     * Computed afresh on each call, so getIconWidth and getIconHeight each compute a full size and
     * follow changes to the object or painter.
     */
    private Dimension getPreferredSize() {
        try {
            Dimension result = new Dimension();
            if (painter != null) {
                AWTBoostUtils.computePreferredSize(result, new ImmutablePair(painter, object), null);
            } else {
                AWTBoostUtils.computePreferredSize(result, object, null);
            }
            return result;
        } catch (Exception ex) {
            throw ThrowableBoostUtils.toRuntimeException(ex);
        }
    }

    @Override
    public int getIconWidth() {
        return getPreferredSize().width;
    }

    @Override
    public int getIconHeight() {
        return getPreferredSize().height;
    }

    public Painter2D getPainter() {
        return painter;
    }

    public void setPainter(Painter2D painter) {
        this.painter = painter;
    }
}
