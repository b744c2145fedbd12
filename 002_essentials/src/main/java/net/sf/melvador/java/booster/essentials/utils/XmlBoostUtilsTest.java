/*
 * Checks XmlBoostUtils by uncommenting part of an XML text at a given character position, and by
 * round-tripping a map and lists through XML strings. The example test also records its steps as
 * text through the inherited writeExampleResult.
 */
package net.sf.melvador.java.booster.essentials.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.melvador.java.booster.essentials.TestRoot;
import net.sf.melvador.java.booster.essentials.meta.Example;
import net.sf.melvador.java.booster.essentials.objects.BoostedObject;

import org.junit.Assert;
import org.junit.Test;

/**
 * Test of the {@link XmlBoostUtils}
 * 
 */
public class XmlBoostUtilsTest extends TestRoot
{
    /**
     * Some xml manipulation.
     */
    @Test
    public void testUncommentPosition()
    {
        String xml = "<?xml version='1.0' encoding='ISO-8859-1'?><a>text before b <!-- <enhancement>documentation_developer:-->This artifact creates a basic webapplication.<!--:documentation_developer</enhancement> --> </a>";
        // Position 10 lies inside the XML declaration, outside any comment, so the text comes back
        // unchanged.
        Assert.assertEquals(xml, XmlBoostUtils.uncommentPosition(xml, 10));
        // Position 70 falls inside the first comment, within the enhancement tag that starts at
        // index 65, so the result must differ from the input.
        Assert.assertFalse(xml.equals(XmlBoostUtils.uncommentPosition(xml, 70)));
    }
    
    /**
     * Example: Read and write the xml.
     * 
     * @throws Exception
     *             an exception
     */
    @Example(clasz = XmlBoostUtils.class)
    @Test
    public void readWriteExample()
        throws Exception
    {
        StringBuilder result = new StringBuilder();
        
        Map<String, String> demo = new HashMap<>();
        String KEY = "key";
        String VALUE = "value";
        demo.put(KEY, VALUE);
        result.append("The demo map\n").append(demo).append("\n\n");
        
        String xml = XmlBoostUtils.writeAsXmlString(demo);
        result.append("The xml representation of the demo map\n").append(xml).append("\n\n");
        
        // The XML is read back as a plain Map, which must hold the single key with its value.
        Map demoCopy = (Map)XmlBoostUtils.readFromXmlString(xml);
        result.append("The copy of the demo map\n").append(demoCopy).append("\n\n");
        
        Assert.assertNotNull(demoCopy);
        Assert.assertEquals(1, demoCopy.size());
        Assert.assertEquals(VALUE, demoCopy.get(KEY));
        
        // The collected text, made of the map, its XML and its copy, is handed to the inherited
        // example output.
        writeExampleResult(result);
    }
    
    /**
     * Test the writing and reading from xml.
     * 
     * @throws Exception
     *             an exception
     */
    @Test
    public void readWriteTest()
        throws Exception
    {
        ArrayList<String> list = new ArrayList<>();
        list.add("abc");
        list.add("def");
        String xml = XmlBoostUtils.writeAsXmlString(list);
        List<String> decoded = (List<String>)XmlBoostUtils.readFromXmlString(xml);
        // A list of strings must come back equal, element by element.
        Assert.assertEquals(list, decoded);
        
        ArrayList<Object> list2 = new ArrayList<>();
        list2.add(new BoostedObject());
        xml = XmlBoostUtils.writeAsXmlString(list2);
        List<Object> decoded2 = (List<Object>)XmlBoostUtils.readFromXmlString(xml);
        // For a list holding a BoostedObject, only the size of the decoded list is compared.
        Assert.assertEquals(list2.size(), decoded2.size());
    }
    
}
