package net.sf.melvador.java.booster.essentials.utils;

import net.sf.melvador.java.booster.essentials.math.Anything;

import org.junit.Assert;
import org.junit.Test;

/**
 * Tests the {@link ObjectBoostUtils}
 */
public class ObjectBoostUtilsTest
{
    /**
     * Tests the cloning.
     *
     * @throws Exception
     *             an error
     */
    @Test
    public void testClone()
        throws Exception
    {
        // null must come back as null instead of throwing, while a real object must give a
        // non-null result.
        Assert.assertEquals(null, ObjectBoostUtils.clone(null));
        Assert.assertNotNull(ObjectBoostUtils.clone(Anything.SINGLETON));
    }
}
