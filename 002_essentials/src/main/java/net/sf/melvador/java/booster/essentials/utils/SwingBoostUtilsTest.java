/*
 * Smoke tests for SwingBoostUtils that only check that a panel can be built from AWT components or
 * from plain objects, and that a text frame can be created and disposed.
 */
package net.sf.melvador.java.booster.essentials.utils;

import java.awt.Component;
import java.awt.Label;

import org.junit.Assert;
import org.junit.Test;

/**
 * Test of the {@link SwingBoostUtils}.
 *
 */
public class SwingBoostUtilsTest
{
    @Test
    public void testCreatePanel()
        throws Exception
    {
        Assert.assertNotNull(SwingBoostUtils.createPanel(new Component[] { new Label("test") }));
        Assert.assertNotNull(SwingBoostUtils.createPanel(new Object[] { "test" }));
    }
    
    @Test
    public void testCreateFrames()
        throws Exception
    {
        SwingBoostUtils.createTextFrame("testframe", "testtext", 100, 75).dispose();
    }
}
