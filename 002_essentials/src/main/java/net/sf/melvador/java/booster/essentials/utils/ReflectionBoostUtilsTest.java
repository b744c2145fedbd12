/*
 * Tests copying bean properties between two LogBoosterConfiguration instances, and reading the
 * Documentation annotations placed on this test class itself.
 */
package net.sf.melvador.java.booster.essentials.utils;

import java.util.List;

import net.sf.melvador.java.booster.essentials.TestRoot;
import net.sf.melvador.java.booster.essentials.logging.LogBoosterConfiguration;
import net.sf.melvador.java.booster.essentials.meta.Documentation;
import net.sf.melvador.java.booster.essentials.meta.Documentations;

import org.junit.Assert;
import org.junit.Test;

/**
 * These two annotations, one in English and one in German, are what
 * testGetDocumentationAnnotations expects to find.
 */
@Documentations({ @Documentation(locale = "en", text = "Test of the ReflectionBoostUtils"), @Documentation(locale = "de", text = "Test der ReflectionBoostUtils") })
public class ReflectionBoostUtilsTest extends TestRoot
{
    @Test
    public void testCopyProperties()
        throws Exception
    {
        LogBoosterConfiguration source = new LogBoosterConfiguration();
        // The source is set to the opposite of the default so that the copy makes a visible
        // difference.
        boolean notDefaultActivateLines = !source.isActivateLines();
        source.setActivateLines(notDefaultActivateLines);
        
        LogBoosterConfiguration target = new LogBoosterConfiguration();
        // Precondition: before copying, the two instances differ in this property.
        Assert.assertFalse(source.isActivateLines() == target.isActivateLines());
        ReflectionBoostUtils.copyProperties(source, target);
        Assert.assertTrue(source.isActivateLines() == target.isActivateLines());
    }
    
    @Test
    public void testGetDocumentationAnnotations()
    {
        // With null as the second argument, at least one annotation of this class must be
        // returned.
        List<Documentation> documentations = ReflectionBoostUtils.getDocumentationAnnotations(getClass(), null);
        Assert.assertNotNull(documentations);
        Assert.assertFalse(documentations.isEmpty());
    }
}
