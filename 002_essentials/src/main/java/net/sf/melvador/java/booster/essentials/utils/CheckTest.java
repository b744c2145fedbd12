package net.sf.melvador.java.booster.essentials.utils;

import net.sf.melvador.java.booster.essentials.meta.objects.ObjectDescription;

import org.junit.Assert;
import org.junit.Test;

public class CheckTest
{
    /**
     * A failing check names the parameter; a required parameter without value is reported with
     * the message key of Check in the text of the log records.
     */
    @Test
    public void testFailingChecks()
        throws Exception
    {
        try {
            Check.notNull(null, "myParameter");
            Assert.fail("an exception was expected");
        } catch (IllegalArgumentException ex) {
            Assert.assertTrue(ex.getMessage().contains("myParameter"));
        }
        
        ObjectDescription description = new ObjectDescription("myParameter", "", String.class, true);
        Assert.assertFalse(description.checkValue());
        String text = description.getValidationInfo().toString();
        Assert.assertTrue(text, text.contains(Check.REQUIRED_ELEMENT_MISSING + " myParameter"));
    }
}
