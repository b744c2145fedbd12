/*
 * Checks that getTemporaryId returns distinct values on two calls, and that getLinePointsBetween
 * lists every integer point of a horizontal and of a vertical line.
 */
package net.sf.melvador.java.booster.essentials.utils;

import java.awt.Point;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

public class MathBoostUtilsTest
{
    /**
     * Checks, if two unique ids are compared different.
     */
    @Test
    public void testGetTemporaryId()
    {
        String id1 = MathBoostUtils.getTemporaryId();
        Assert.assertNotNull(id1);
        String id2 = MathBoostUtils.getTemporaryId();
        Assert.assertNotNull(id2);
        Assert.assertFalse(id1.equals(id2));
    }
    
    @Test
    public void testGetLinePointsBetween()
    {
        int min = -5;
        int max = 7;
        Point from = new Point(min, 0);
        Point to = new Point(max, 0);
        List<Point> points = MathBoostUtils.getLinePointsBetween(from, to);
        // Both ends are included: from -5 to 7 there are 7 - (-5) + 1 = 13 points, each with y
        // equal to 0.
        Assert.assertTrue(points.size() == max - min + 1);
        for (int i = min; i <= max; i++) {
            Assert.assertTrue(points.contains(new Point(i, 0)));
        }
        
        from = new Point(0, min);
        to = new Point(0, max);
        
        // The same range along the y axis must give the 13 points with x equal to 0.
        points = MathBoostUtils.getLinePointsBetween(from, to);
        Assert.assertTrue(points.size() == max - min + 1);
        for (int i = min; i <= max; i++) {
            Assert.assertTrue(points.contains(new Point(0, i)));
        }
    }
}
