/*
 * Checks that a BoostedObject can be built and that setting an attribute changes its toString
 * output, overriding the testToString that TestRoot declares.
 */
package net.sf.melvador.java.booster.essentials.objects;

import net.sf.melvador.java.booster.essentials.TestRoot;

import org.junit.Assert;
import org.junit.Test;

public class BoostedObjectTest extends TestRoot {

    @Test
    public void testGetLog() {
        BoostedObject object = new BoostedObject();
        Assert.assertNotNull(object);
    }


    @Override
    @Test
    public void testToString() throws Exception {
        BoostedObject object = new BoostedObject();
        String string = object.toString();
        object.setAttribute("test", "value");
        String string2 = object.toString();
        // Comparing the text taken before and after setAttribute shows that attributes are part of
        // toString.
        Assert.assertFalse(string.equals(string2));
    }
}
