/*
 * Checks that ClassOrInterfaceSource.getSourcecode, called with 3 and Integer.MAX_VALUE as bounds,
 * returns text that contains "3".
 */
package net.sf.melvador.java.booster.essentials.sourcecode;

import net.sf.melvador.java.booster.essentials.TestRoot;

import org.junit.Assert;
import org.junit.Test;

public class ClassOrInterfaceSourceTest extends TestRoot {

    @Test
    public void testGetSourcecode() throws Exception {
        // Nine numbered lines, so the upper bound lies far beyond the end of the text.
        String text = "line1;\n" + "line2\n" + "line3\n" + "line4\n" + "line5\n" + "line6\n" + "line7\n" + "line8\n"
                + "line9";
        ClassOrInterfaceSource source = new ClassOrInterfaceSource(text);
        String code = source.getSourcecode(3, Integer.MAX_VALUE);
        Assert.assertTrue(code.contains("3"));
    }

}
