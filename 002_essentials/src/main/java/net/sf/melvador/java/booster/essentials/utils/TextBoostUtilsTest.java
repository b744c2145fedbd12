/*
 * Tests the string helpers of TextBoostUtils: appending, replacing from a map, extracting text
 * between markers, listing substrings, regular-expression search, and removing the first
 * occurrence of a substring. Most tests build a small input and compare the result with one
 * derived by hand.
 */
package net.sf.melvador.java.booster.essentials.utils;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import net.sf.melvador.java.booster.essentials.TestRoot;

import org.junit.Assert;
import org.junit.Test;

/**
 * JUnit test.
 *
 */
public class TextBoostUtilsTest extends TestRoot
{
    /**
     * Test method for
     * {@link net.sf.melvador.java.booster.essentials.utils.TextBoostUtils#append(java.lang.StringBuilder, java.lang.Object[])}
     * .
     *
     * @throws Exception
     *             an exception
     */
    @Test
    public void testAppend()
        throws Exception
    {
        StringBuilder text = new StringBuilder();
        
        // The varargs are appended to the builder; only the presence of each part is checked, not
        // separators or order.
        TextBoostUtils.append(text, "aaa", "bbb", "ccc");
        
        String string = text.toString();
        Assert.assertTrue(string.contains("aaa"));
        Assert.assertTrue(string.contains("bbb"));
        Assert.assertTrue(string.contains("ccc"));
    }
    
    @Test
    public void testReplace()
    {
        String original = "123hallo123";
        HashMap<String, String> replacements = new HashMap<>();
        replacements.put("ll", "a");
        replacements.put("1", "A");
        
        // Every key is replaced wherever it occurs: both 1s become A and ll becomes a, so
        // 123hallo123 turns into A23haaoA23. The keys do not overlap here, so the map's iteration
        // order does not change the result.
        String result = TextBoostUtils.replace(original, replacements);
        
        Assert.assertEquals("A23haaoA23", result);
    }
    
    @Test
    public void testInvokeUnusedConstrutor()
    {
        // The test passes if the call returns without an exception.
        TextBoostUtils.invokeUnusedConstructor();
    }
    
    /**
     * Test, if a string between two other strings is extracted correctly.
     */
    @Test
    public void testGetTextBetween()
    {
        String a = "1";
        String b = "22";
        String c = "333";
        String d = "4444";
        String e = "55555";
        String f = "666666";
        
        // The joined text is 122333444455555666666. Between 22 and 4444 lies 333, and with false
        // as the last argument the first result holds only that text, without the markers.
        Assert.assertEquals(c, TextBoostUtils.getTextBetween(a + b + c + d + e + f, b, d, false).get(0));
    }
    
    /**
     * Check, if splitting comes with the correct result.
     */
    @Test
    public void testSplitIntoAllSubstrings()
    {
        String text = "abc";
        
        Set<String> substrings1 = TextBoostUtils.splitIntoAllSubstrings(text, true);
        Set<String> substrings2 = TextBoostUtils.splitIntoAllSubstrings(text, false);
        
        // For abc, true gives a, b, c, ab, bc and abc, which makes six; false leaves out the whole
        // string and gives five.
        Assert.assertEquals(6, substrings1.size());
        Assert.assertEquals(5, substrings2.size());
        
        Assert.assertTrue(substrings1.contains("abc"));
        
        Assert.assertTrue(substrings1.contains("a"));
        Assert.assertTrue(substrings1.contains("b"));
        Assert.assertTrue(substrings1.contains("c"));
        Assert.assertTrue(substrings1.contains("ab"));
        Assert.assertTrue(substrings1.contains("bc"));
        
        // A string 'abc' containing the string 'a', containing the
        // char 'a'
        Assert.assertTrue(substrings2.contains("a"));
        Assert.assertTrue(substrings2.contains("b"));
        Assert.assertTrue(substrings2.contains("c"));
        Assert.assertTrue(substrings2.contains("ab"));
        Assert.assertTrue(substrings2.contains("bc"));
        
        substrings1 = TextBoostUtils.splitIntoAllSubstrings("ab", false);
        // For ab with false only a and b remain, since ab itself is excluded.
        Assert.assertEquals(2, substrings1.size());
        
        Assert.assertTrue(substrings1.contains("a"));
        Assert.assertTrue(substrings1.contains("b"));
    }
    
    @Test
    public void testFindAll()
        throws Exception
    {
        String text = "\t\t\r\n" + 
        		"\t\t {{:Yogasutra-Analyse/ Vorlage:Begriff|start}}\r\n" + 
        		"\t\t {{:Yogasutra-Analyse/ Vorlage:Begriff|definition|yoga}}\r\n" + 
        		"\t\t {{:Yogasutra-Analyse/ Vorlage:Begriff|verwendung|[[{{BASEPAGENAME}}/ Sutra 1|Sutra 1]]}}\r\n" + 
        		"\t\t\r\n";
        
        // Only the line with definition between the vertical bars matches. The start and
        // verwendung lines have other words after Begriff|, so exactly one part is found.
        List<String> parts = TextBoostUtils.findAll(text, "Begriff[\\s]*\\|[\\s]*definition[\\s]*\\|[^}]*");
        
        Assert.assertEquals(1, parts.size());
    }
    
    /**
     * test the find method.
     */
    @Test
    public void testFind()
        throws Exception
    {
        String text = "我們試試看！ Satz 1  [https://tatoeba.org/eng/sentences/show/1 Tatoeba] [https://tatoeba.org/eng/user/profile/userone userone] [https://tatoeba.org/eng/user/profile/duserone duserone]\r\n" + 
    		"我该去睡觉了。 Satz 2  [https://tatoeba.org/eng/sentences/show/2 Tatoeba] [https://tatoeba.org/eng/user/profile/usertwo usertwo] [https://tatoeba.org/eng/user/profile/dusertwo dusertwo] \r\n" + 
    		"你在干什\u9ebc啊？ Satz 3  [https://tatoeba.org/eng/sentences/show/3 Tatoeba] [https://tatoeba.org/eng/user/profile/userone userone] [https://tatoeba.org/eng/user/profile/duserone duserone] \r\n" + 
    		"這是什\u9ebc啊？ Satz 4  [https://tatoeba.org/eng/sentences/show/4 Tatoeba] [https://tatoeba.org/eng/user/profile/userthree userthree] [https://tatoeba.org/eng/user/profile/duserthree duserthree] \r\n" + 
    		"今天是６月１８号，也是Lorena的生日！ Satz 5  [https://tatoeba.org/eng/sentences/show/5 Tatoeba] [https://tatoeba.org/eng/user/profile/userfour userfour] [https://tatoeba.org/eng/user/profile/duserfour duserfour]\r\n" + 
    		"生日快乐，Lorena！ Satz 6  [https://tatoeba.org/eng/sentences/show/6 Tatoeba] [https://tatoeba.org/eng/user/profile/userone userone] [https://tatoeba.org/eng/user/profile/duserone duserone] \r\n";
    
        // Each pattern runs from the first characters of a line of the text to that line's Satz
        // marker, taken from the first, second and sixth lines.
        String[] demos = new String[] {"我們試.*Satz 1", "我该去.*Satz 2", "生日快.*Satz 6"};
        
        for (String demo: demos) {
            Assert.assertNotNull(TextBoostUtils.find(text, demo, true));
        }
    }
    
    @Test
    public void testFirstOccurence()
        throws Exception
    {
        // Only the match itself is replaced or removed, the character after it stays.
        Assert.assertEquals("abXef", TextBoostUtils.replaceFirstOccurenceOf("abcdef", "cd", "X"));
        Assert.assertEquals("abef", TextBoostUtils.removeFirstOccurenceOf("abcdef", "cd", false));
        // With true, the text before the match is dropped as well, so only ef, the part after cd,
        // is left.
        Assert.assertEquals("ef", TextBoostUtils.removeFirstOccurenceOf("abcdef", "cd", true));
        // A single character is a substring of itself.
        Assert.assertEquals(1, TextBoostUtils.splitIntoAllSubstrings("a", true).size());
    }
}
