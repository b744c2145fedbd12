/*
 * Tests SourcePreprocessor, which reads Java sources below a source root and writes processed
 * copies below a generated Java root, expanding the macros in the example class into code such as
 * isIgnoreCompilerErrDoesNotExist. Its options srcRoot, generatedJavaRoot, generatedResourcesRoot
 * and encoding come from the preprocessor's configuration and are parsed with commons-cli.
 * testMain checks that missing, incomplete and malformed argument arrays throw, and that a full
 * array produces the output file at the same package path. testMainWithApplicationDescription adds
 * a description XML, which is copied to the resources root and turned into generated classes that
 * must compile.
 */
package net.sf.melvador.java.booster.essentials.sourcecode;

import java.io.File;
import java.lang.reflect.Method;
import java.util.NoSuchElementException;

import net.sf.melvador.java.booster.essentials.TestRoot;
import net.sf.melvador.java.booster.essentials.meta.Example;
import net.sf.melvador.java.booster.essentials.meta.ExampleStructure;
import net.sf.melvador.java.booster.essentials.utils.IoBoostUtils;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.GnuParser;
import org.apache.commons.io.FileUtils;
import org.junit.Assert;
import org.junit.Test;

public class SourcePreprocessorTest extends TestRoot {

    /**
     * The same raw example text feeds both the in-memory macro test and the file-based main tests.
     */
    private String getExampleClassSourceCode() throws Exception {
        return IoBoostUtils.getResourceAsString(SourcePreprocessorTest.class, "ExampleClass.raw-java", false, true);
    }


    @Test
    @Example(clasz = SourcePreprocessor.class)
    public void testProcessMakros() throws Exception {

        String sourcecode = getExampleClassSourceCode();

        SourcePreprocessor preprocessor = new SourcePreprocessor("UTF-8");
        String parsedSourcecode = preprocessor.processJavaFileSourcecode(sourcecode);
        // The assertion message is the processed text itself, so a failure shows the whole output.
        Assert.assertTrue(parsedSourcecode, parsedSourcecode.contains("isIgnoreCompilerErrDoesNotExist"));

        StringBuilder result = new StringBuilder("Sourcecode\n============\n\n");
        result.append(sourcecode);
        result.append("\n\n====================Result code\n============\n\n");
        result.append(parsedSourcecode);
        ExampleStructure.writeExampleResult(result);
    }


    /**
     * Falls back to a UTF-8 SourcePreprocessor when TestRoot cannot supply a default instance for
     * that class; for any other class it throws NoSuchElementException naming the class and the
     * getter.
     */
    @Override
    protected Object getDefaultTestobject(Class classToInspect, String gettermethod, Method getter) throws Exception {

        try {
            return super.getDefaultTestobject(classToInspect, gettermethod, getter);
        }
        catch (Exception ex) {
            if (SourcePreprocessor.class.equals(classToInspect)) {
                return new SourcePreprocessor("UTF-8");
            }
            throw new NoSuchElementException(new StringBuilder().append(classToInspect.getName()).append("  ").append(
                    gettermethod).toString());
        }
    }


    @Test
    public void testParsing() throws Exception {

        SourcePreprocessor processor = new SourcePreprocessor();
        processor.getConfiguration();
        // Canonical paths let the parsed option values be compared as exact strings.
        String file1 = new File("x").getCanonicalPath();
        String file2 = new File("y").getCanonicalPath();
        String file3 = new File("z").getCanonicalPath();
        String[] parameters = new String[] { "-srcRoot", file1, "-generatedJavaRoot", file2,
                "-generatedResourcesRoot", file3, "-encoding", "UTF-8" };
        GnuParser parser = new GnuParser();
        // getOptionsOfSubdescriptions(true) supplies the Options; GnuParser accepts single-dash
        // long names such as -srcRoot.
        CommandLine commandLine = parser.parse(processor.getConfiguration().getOptionsOfSubdescriptions(true), parameters);
        Assert.assertEquals(file1, commandLine.getOptionValue("srcRoot"));
        Assert.assertEquals(file2, commandLine.getOptionValue("generatedJavaRoot"));
        Assert.assertEquals(file3, commandLine.getOptionValue("generatedResourcesRoot"));
        Assert.assertEquals("UTF-8", commandLine.getOptionValue("encoding"));
    }


    @Test
    public void testMain() throws Exception {

        storeSystemOut();
        // Assert.fail throws AssertionError, which catch (Exception) does not intercept, so if
        // main returns normally the test fails; the same holds for the two blocks below.
        try {
            SourcePreprocessor.main(null);
            Assert.fail("no parameters should generate an Exception");
        }
        catch (Exception ex) {
            // ok
        }

        File srcDir = createTempDirectory("src");
        File targetDir = createTempDirectory("target");
        String path = SourcePreprocessorTest.class.getPackage().getName();

        // The source file is placed in a directory tree built from this class's package name with
        // "." as the separator, and the output is looked up under the same path.
        File srcFile = new File(IoBoostUtils.createSubdirectory(srcDir, path, "."), "ExampleClass.java");
        FileUtils.write(srcFile, getExampleClassSourceCode());

        try {
            // Leaves out -generatedResourcesRoot and -encoding.
            SourcePreprocessor.main(new String[] { "-srcRoot", srcDir.getCanonicalPath(),
                    "-generatedJavaRoot", targetDir.getCanonicalPath() });
            Assert.fail("missing parameters should generate an Exception");
        }
        catch (Exception ex) {
            // ok
        }
        try {
            // The option names lack their leading dash, and an extra "xxx" follows them.
            SourcePreprocessor.main(new String[] { "srcRoot", srcDir.getCanonicalPath(), "generatedJavaRoot",
                    targetDir.getCanonicalPath(), "generatedResourcesRoot", targetDir.getCanonicalPath(), "encoding",
                    "UTF-8", "xxx" });
            Assert.fail("unknown parameters should generate an Exception");
        }
        catch (Exception ex) {
            // ok
        }
        SourcePreprocessor.main(new String[] { "-srcRoot", srcDir.getCanonicalPath(),
                "-generatedJavaRoot", targetDir.getCanonicalPath(),
                "-generatedResourcesRoot", targetDir.getCanonicalPath(),
                "-encoding", "UTF-8" });
        // The processed file is expected under targetDir at the same package path and with the
        // same file name as the source.
        File targetFile = new File(IoBoostUtils.getFile(targetDir, path, "."), srcFile.getName());
        Assert.assertTrue(targetFile.exists());
    }


    /**
     * A java file and an application description in package "sample": the command is expanded,
     * the description is copied, and the four classes generated from it compile.
     */
    @Test
    public void testMainWithApplicationDescription() throws Exception {

        // createTempDirectory is called again later with the same names to reach these
        // directories, such as resources/sample after main has written to it.
        File srcPackage = createTempDirectory("src/sample");
        FileUtils.write(new File(srcPackage, "ExampleClass.java"), getExampleClassSourceCode(), "UTF-8");
        FileUtils.write(new File(srcPackage, "Sample.ApplicationDescription.xml"), IoBoostUtils.getResourceAsString(
                SourcePreprocessorTest.class, "Sample.ApplicationDescription.xml", false, true), "UTF-8");
        SourcePreprocessor.main(new String[] { "-srcRoot", createTempDirectory("src").getPath(),
                "-generatedJavaRoot", createTempDirectory("java").getPath(),
                "-generatedResourcesRoot", createTempDirectory("resources").getPath(), "-encoding", "UTF-8" });

        Assert.assertTrue(new File(createTempDirectory("resources/sample"), "Sample.ApplicationDescription.xml").exists());
        File javaPackage = createTempDirectory("java/sample");
        String example = FileUtils.readFileToString(new File(javaPackage, "ExampleClass.java"), "UTF-8");
        Assert.assertTrue(example, example.contains("public boolean isIgnoreCompilerErrDoesNotExist()"));
        String constants = FileUtils.readFileToString(new File(javaPackage, "SampleConstants.java"), "UTF-8");
        Assert.assertTrue(constants, constants.contains("public static final String ACTION_LOAD = \"load\";"));
        File[] generated = javaPackage.listFiles();
        // Five files: the processed ExampleClass plus the four classes generated from the
        // description.
        Assert.assertEquals(5, generated.length);
        // SubclassCodeGeneratorTest.assertCompiles compiles every generated file into the classes
        // directory.
        SubclassCodeGeneratorTest.assertCompiles(createTempDirectory("classes"), generated);

        // A description directly in the source root is generated too.
        FileUtils.write(new File(createTempDirectory("rootSrc"), "Sample.ApplicationDescription.xml"), IoBoostUtils.getResourceAsString(
                SourcePreprocessorTest.class, "Sample.ApplicationDescription.xml", false, true), "UTF-8");
        // The second run's source root holds the XML directly, so SampleConstants.java is expected
        // at the top of rootJava with no package directory.
        SourcePreprocessor.main(new String[] { "-srcRoot", createTempDirectory("rootSrc").getPath(),
                "-generatedJavaRoot", createTempDirectory("rootJava").getPath(),
                "-generatedResourcesRoot", createTempDirectory("rootResources").getPath(), "-encoding", "UTF-8" });
        Assert.assertTrue(new File(createTempDirectory("rootJava"), "SampleConstants.java").exists());
    }
}
