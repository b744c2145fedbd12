/*
 * Exercises the screen-capture and image-writing helpers of GuiBoostUtils against a real display.
 * Full-screen and single-frame screenshots are written to temporary files obtained from TestRoot.
 * Windows and an ObjectHolder are turned into components and checked with ComponentTest, and a
 * low-quality JPEG is compared in size with a normally written one. Each test that opens a window
 * disposes it after use, and opening a window needs a graphical environment rather than a headless
 * one.
 */
package net.sf.melvador.java.booster.essentials.utils;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JLabel;

import net.sf.melvador.java.booster.essentials.TestRoot;
import net.sf.melvador.java.booster.essentials.awt.ComponentTest;
import net.sf.melvador.java.booster.essentials.meta.objects.ObjectHolder;

import org.junit.Assert;
import org.junit.Test;

public class GuiBoostUtilsTest extends TestRoot
{
    @Test
    public void testCreateScreenshot()
        throws Exception
    {
        File file = createTempFile("screenshot.png");
        // The capture of the whole screen goes straight into writeImage; the test passes if
        // neither call throws, as nothing is asserted about the file.
        GuiBoostUtils.writeImage(GuiBoostUtils.createScreenshot(), file);
        getLog().debug(new Object[] { "wrote screenshot into ", file });
    }
    
    @Test
    public void testCreateScreenshotFromFrame()
        throws Exception
    {
        JFrame frame = new JFrame("My Frame");
        
        Container pane = frame.getContentPane();
        pane.setLayout(new BorderLayout());
        pane.add(new JLabel("North"), BorderLayout.NORTH);
        pane.add(new JLabel("South"), BorderLayout.SOUTH);
        pane.add(new JLabel("East"), BorderLayout.EAST);
        pane.add(new JLabel("West"), BorderLayout.WEST);
        pane.add(new JLabel("Center"), BorderLayout.CENTER);
        frame.setSize(400, 200);
        frame.setVisible(true);
        
        // The three-second pause gives the frame time to appear on screen before it is captured.
        ThreadBoostUtils.sleep(3000);
        File file = createTempFile("screenshot.png");
        GuiBoostUtils.writeImage(GuiBoostUtils.createScreenshot(frame, true), file);
        getLog().debug(new Object[] { "wrote screenshot into ", file });
        frame.dispose();
    }
    
    @Test
    public void testToComponent()
        throws Exception
    {
        Frame f = new Frame("test");
        f.setSize(40, 60);
        f.setVisible(true);
        
        ComponentTest.checkVisibleComponent(f);
        // The frame itself and the result of toComponent for it must both pass the same visibility
        // check.
        ComponentTest.checkVisibleComponent(GuiBoostUtils.toComponent(f));
        f.dispose();
        
        ObjectHolder holder = ObjectHolder.createObjectHolder("teststring");
        // A holder wrapping a plain string, not a window, must also yield a visible component.
        ComponentTest.checkVisibleComponent(GuiBoostUtils.toComponent(holder));
    }
    
    @Test
    public void testJpegCompression()
        throws Exception
    {
        RenderedImage image = GuiBoostUtils.createScreenshot();
        File file = createTempFile("screenshot.jpg");
        GuiBoostUtils.writeImage(image, file);
        
        getLog().debug(new Object[] { "wrote screenshot into ", file });
        File fileCompressed = createTempFile("screenshot_compressed.jpg");
        GuiBoostUtils.writeImageAsCompressedJpg(image, fileCompressed, 0.1f);
        
        getLog().debug(new Object[] { "wrote screenshot into ", fileCompressed });
        // With quality 0.1 the compressed JPEG is expected to be strictly smaller than the one
        // writeImage wrote from the same screenshot.
        Assert.assertTrue(fileCompressed.length() < file.length());
    }
    
    @Test
    public void testScreenshotOfTextFrame()
        throws Exception
    {
        // The screenshot of the shown text frame is written as png into the directory, and the
        // frame is disposed afterwards.
        File directory = createTempDirectory("screenshots");
        writeTextfileAndCreateScreenshot(createTempFile("text.txt"), "some text", 300, 200, directory, "textframe");
        // The screenshot file is named after the last argument plus the png extension, inside the
        // given directory.
        BufferedImage image = ImageIO.read(new File(directory, "textframe.png"));
        Assert.assertNotNull(image);
        Assert.assertTrue(image.getWidth() > 0 && image.getHeight() > 0);
    }
}
