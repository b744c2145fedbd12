/*
 * Checks the file, path, clipboard and property helpers of IoBoostUtils using temporary files and
 * directories from TestRoot. The combined test relies on a fixed order of steps. It writes file1,
 * waits, writes file2, then moves file2's timestamp back with touchToday, and after each step
 * checks which file getLatestFile reports. Renaming is checked both with overwriting allowed and
 * with an existing target that must be kept.
 */
package net.sf.melvador.java.booster.essentials.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.Reader;
import java.util.Arrays;
import java.util.Date;
import java.util.Properties;

import net.sf.melvador.java.booster.essentials.TestRoot;
import net.sf.melvador.java.booster.essentials.sourcecode.ObjectAnalyzingCodeGeneratorTest;

import org.apache.commons.io.FileUtils;
import org.junit.Assert;
import org.junit.Test;

public class IoBoostUtilsTest extends TestRoot
{
    @Test
    public void testReadProperties()
        throws Exception
    {
        // The property file is produced by a helper of another test class, which takes this test
        // as its argument; the test only needs it to hold at least one entry.
        File propertyFile = new ObjectAnalyzingCodeGeneratorTest().createTempPropertyFile(this);
        Properties properties = IoBoostUtils.readProperties(propertyFile);
        Assert.assertNotNull(properties);
        Assert.assertTrue(properties.size() > 0);
    }
    
    @Test
    public void testGetRelativePath()
        throws Exception
    {
        String basePath = "c:/temp/xyz/abc/";
        
        String pathRelativeToBase1 = "aaa/bbb/ccc/ddd/e.txt";
        String pathRelativeToBase2 = "xxx/yyy/f.txt";
        File startDirectory = new File(basePath + pathRelativeToBase1);
        File targetFile = new File(basePath + pathRelativeToBase2);
        
        // The start path is treated as a directory even though its name ends in e.txt: from
        // aaa/bbb/ccc/ddd/e.txt five steps up reach the base, then xxx/yyy/f.txt is appended.
        String relativePath = IoBoostUtils.getRelativePath(startDirectory, targetFile);
        
        Assert.assertEquals("../../../../../" + pathRelativeToBase2, relativePath);
        
        startDirectory = new File("C:\\Alex Sample\\workspaces\\workspaceGB\\gluebooster2011\\gluebooster-demos\\framework\\pom.xml");
        targetFile = new File("C:\\Alex Sample\\workspaces\\workspaceGB\\gluebooster2011\\gluebooster-demos\\framework\\default-webapp-parent");
        
        // Backslash paths with spaces behave the same way: pom.xml counts as a directory, so one
        // step up to its parent reaches the sibling default-webapp-parent.
        relativePath = IoBoostUtils.getRelativePath(startDirectory, targetFile);
        
        Assert.assertEquals("../default-webapp-parent", relativePath);
    }
    
    @Test
    public void combinedTest()
        throws Exception
    {
        File tempDir = createTempDirectory("temp");
        
        {
            File file = new File(tempDir, "file1.txt");
            String text1 = "My file 1";
            IoBoostUtils.writeUtf8File(file.getCanonicalPath(), text1);
            
            // The text written as UTF-8 must come back unchanged as the first line read through
            // the UTF-8 reader.
            Reader reader2 = IoBoostUtils.getUtf8Reader(file, false);
            String text2 = new BufferedReader(reader2).readLine();
            Assert.assertEquals(text1, text2);
            reader2.close();
            
            // Looking a file up by its canonical path gives back a file with the same canonical
            // path, and a null path gives null.
            Assert.assertEquals(file.getCanonicalPath(), IoBoostUtils.getFile(file.getCanonicalPath()).getCanonicalPath());
            
            Assert.assertEquals(null, IoBoostUtils.getFile(null));
        }
        
        // Waits one second so file2 gets a clearly later modification time than file1 and than
        // dateBefore, since file timestamps can be coarse.
        Date dateBefore = new Date();
        ThreadBoostUtils.sleep(1000);
        
        File file;
        {
            file = new File(tempDir, "file2.txt");
            FileUtils.write(file, "My file 2");
        }
        
        // Both with no name filter and with the filter "file", file2 must be reported as the
        // newest entry in the directory.
        Assert.assertEquals(file.getCanonicalPath(), IoBoostUtils.getLatestFile(tempDir, null).getCanonicalPath());
        Assert.assertEquals(file.getCanonicalPath(), IoBoostUtils.getLatestFile(tempDir, "file").getCanonicalPath());
        try {
            // No file in the directory matches "xxx", so an exception is expected; the empty catch
            // accepts any exception type.
            IoBoostUtils.getLatestFile(tempDir, "xxx");
            Assert.fail("an exception was expected");
        } catch (Exception ex) {
        }
        
        Assert.assertTrue(IoBoostUtils.getLastModified(file).after(dateBefore));
        // After this call file1 is expected to be the latest file again, so the touch must set
        // file2's modification time earlier than file1's.
        IoBoostUtils.touchToday(file.getCanonicalPath(), "0", "1");
        
        {
            // From here on the variable file refers to file1, which the remaining existence checks
            // use as the existing file.
            file = new File(tempDir, "file1.txt");
            Assert.assertEquals(file.getCanonicalPath(), IoBoostUtils.getLatestFile(tempDir, null).getCanonicalPath());
            Assert.assertEquals(file.getCanonicalPath(), IoBoostUtils.getLatestFile(tempDir, "file").getCanonicalPath());
        }
        
        File file3 = new File(tempDir, "file3DoesNotExist");
        
        // One existing file in the list is enough for true, even with a missing file beside it.
        Assert.assertTrue(IoBoostUtils.atLeastOneFileExists(Arrays.asList(new File[] { file, file3 })));
        
        // The missing file is listed first, so the result shows that it is skipped and the first
        // file that exists is returned.
        Assert.assertEquals(file.getCanonicalPath(), IoBoostUtils.getFirstExistingFile(Arrays.asList(new File[] { file3, file })).getCanonicalPath());
    }
    
    /**
     * Test of the clipboard. Assumes a graphical system, for instance to avoid
     * headless configuration on linux.
     *
     * @throws Exception
     *             an exception
     */
    @Test
    public void testClipboard()
        throws Exception
    {
        String content1 = "abc";
        IoBoostUtils.setClipboard(content1);
        // Each value read back must equal the one just set; the second pair shows that a new value
        // replaces the old one.
        Assert.assertEquals(content1, IoBoostUtils.getClipboardString());
        
        String content2 = "def";
        IoBoostUtils.setClipboard(content2);
        Assert.assertEquals(content2, IoBoostUtils.getClipboardString());
    }
    
    /**
     * A dotted path becomes nested directories, as the source preprocessor uses it; a file there
     * can then be renamed within its directory, as the example structure does.
     */
    @Test
    public void testSubdirectoryAndRename()
        throws Exception
    {
        File root = createTempDirectory("root");
        // The name a.b is split at the given separator into the nested directories root/a/b, which
        // are created on disk.
        File directory = IoBoostUtils.createSubdirectory(root, "a.b", ".");
        Assert.assertEquals(new File(new File(root, "a"), "b"), directory);
        Assert.assertTrue(directory.isDirectory());
        // Resolving the same dotted name with getFile must yield the same directory.
        Assert.assertEquals(directory, IoBoostUtils.getFile(root, "a.b", "."));
        
        File file = new File(directory, "old.txt");
        FileUtils.write(file, "content");
        // With overwrite allowed, the file is moved within its directory and the returned file
        // points to the new name, keeping the content.
        File renamed = IoBoostUtils.rename(file, "new.txt", true);
        Assert.assertEquals(new File(directory, "new.txt"), renamed);
        Assert.assertFalse(file.exists());
        Assert.assertEquals("content", FileUtils.readFileToString(renamed));
    }

    @Test
    public void testRenameWithoutOverwriteKeepsTheTarget()
        throws Exception
    {
        File root = createTempDirectory("root");
        File file = new File(root, "old.txt");
        FileUtils.write(file, "old");
        FileUtils.write(new File(root, "new.txt"), "new");
        // When the target name exists and overwriting is not allowed, rename returns null and
        // leaves both files with their original content.
        Assert.assertNull(IoBoostUtils.rename(file, "new.txt", false));
        Assert.assertEquals("old", FileUtils.readFileToString(file));
        Assert.assertEquals("new", FileUtils.readFileToString(new File(root, "new.txt")));
    }
}
