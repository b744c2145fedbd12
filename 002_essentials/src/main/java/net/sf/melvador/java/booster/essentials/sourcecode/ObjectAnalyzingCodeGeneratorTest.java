/*
 * Tests ObjectAnalyzingCodeGenerator, which turns the keys of a property set into Java constants,
 * either as source appended to a StringBuilder or as a generated class file, and which builds
 * several classes from an ApplicationDescription read from XML. A two-entry property text
 * (key1=value1, key2=value2) is the shared input, offered as a Reader, Properties, a
 * PropertyResourceBundle or a temp file. checkPropertySourceCode asserts that each key appears
 * both quoted and as an upper-case constant name behind a given prefix. testMain drives the
 * command-line entry point with one valid argument array and several invalid ones.
 */
package net.sf.melvador.java.booster.essentials.sourcecode;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.util.Collection;
import java.util.Properties;
import java.util.PropertyResourceBundle;

import net.sf.melvador.java.booster.essentials.TestRoot;
import net.sf.melvador.java.booster.essentials.meta.Example;
import net.sf.melvador.java.booster.essentials.meta.ExampleStructure;
import net.sf.melvador.java.booster.essentials.meta.objects.ApplicationDescription;
import net.sf.melvador.java.booster.essentials.meta.objects.JavaFeatureDescription;
import net.sf.melvador.java.booster.essentials.objects.BoostedStringBuilder;
import net.sf.melvador.java.booster.essentials.utils.TextBoostUtils;
import net.sf.melvador.java.booster.essentials.utils.XmlBoostUtils;

import org.apache.commons.cli.ParseException;
import org.apache.commons.io.FileUtils;
import org.junit.Assert;
import org.junit.Test;

public class ObjectAnalyzingCodeGeneratorTest extends TestRoot {

    /**
     * Constant prefix for appendConstantsFromKeys; the checks expect it to be joined to the key by
     * an underscore, giving DE_KEY1.
     */
    private static final String PREFIX = "DE";

    private static final String PROPERTY_KEY_1 = "key1";

    private static final String PROPERTY_VALUE_1 = "value1";

    private static final String PROPERTY_KEY_2 = "key2";

    private static final String PROPERTY_VALUE_2 = "value2";


    /**
     * Each key=value line ends with \n, so Properties and PropertyResourceBundle both read exactly
     * two entries from this text.
     */
    private static String createPropertyFileText() {

        StringBuilder result = new StringBuilder();
        result.append(PROPERTY_KEY_1).append("=").append(PROPERTY_VALUE_1).append("\n");
        result.append(PROPERTY_KEY_2).append("=").append(PROPERTY_VALUE_2).append("\n");
        return result.toString();
    }

    /**
     * Each call returns a fresh StringReader, because a reader can be consumed only once; it is
     * public and static so that other code can reuse the same data.
     */
    public static Reader createPropertyFileReader() {
        return new StringReader(createPropertyFileText());
    }


    private File createTempPropertyFile() throws IOException {
        return createTempPropertyFile(this);
    }


    /**
     * Takes the test instance so the file can be created through another TestRoot's
     * createTempFile; the private overload above passes this.
     */
    public File createTempPropertyFile(TestRoot test) throws IOException {
        File result = test.createTempFile("ObjectAnalyzingCodeGeneratorTest.properties");
        FileUtils.write(result, createPropertyFileText());
        return result;
    }


    /**
     * Uses the default prefix DE_, matching calls to appendConstantsFromKeys that are given
     * PREFIX.
     */
    private void checkPropertySourceCode(CharSequence sourcecode) {

        checkPropertySourceCode(sourcecode, PREFIX + "_");
    }


    /**
     * With prefix "" the expected texts are KEY1 and "key1"; with DE_ they are DE_KEY1 and "key1".
     * Only containment is tested, so additional generated text does not matter.
     */
    private void checkPropertySourceCode(CharSequence sourcecode, String constantPrefix) {

        String code = sourcecode.toString();
        Assert.assertTrue(code.contains(constantPrefix + PROPERTY_KEY_1.toUpperCase()));
        Assert.assertTrue(code.contains("\"" + PROPERTY_KEY_1 + "\""));
        Assert.assertTrue(code.contains(constantPrefix + PROPERTY_KEY_2.toUpperCase()));
        Assert.assertTrue(code.contains("\"" + PROPERTY_KEY_2 + "\""));
    }


    @Test
    @Example(clasz = ObjectAnalyzingCodeGenerator.class, method = "generateMapKeyClass")
    public void testGenerateMapKeyClass() throws Exception {

        Properties properties = new Properties();
        properties.load(createPropertyFileReader());
        // The Properties text is placed ahead of the generated class, so the example result shows
        // the input and the output together.
        StringBuilder resultText = new StringBuilder("Properties are\n");
        resultText.append(properties);

        StringBuilder sourcecode = new StringBuilder();
        ObjectAnalyzingCodeGenerator generator = new ObjectAnalyzingCodeGenerator();
        // The last two arguments are the package melvador.test and the class name SampleID; the
        // result is checked with an empty prefix, so only KEY1 and KEY2 have to appear.
        generator.generateMapKeyClass(properties, "my properties", sourcecode, "melvador.test", "SampleID");
        resultText.append("\n\nGenerated class\n==================\n\n").append(sourcecode);

        ExampleStructure.writeExampleResult(resultText);
        checkPropertySourceCode(sourcecode, "");
    }


    @Test
    public void testGeneratePropertiesIDClass() throws Exception {

        ObjectAnalyzingCodeGenerator generator = new ObjectAnalyzingCodeGenerator();
        File propertyFile = createTempPropertyFile();
        File targetFile = createTempFile("SampleClass.java");
        // Reads the property file and writes the class to targetFile, which is then read back as
        // text for the same check.
        generator.generatePropertiesIDClass(propertyFile, targetFile, "melvador.test", "SampleClass");
        checkPropertySourceCode(FileUtils.readFileToString(targetFile), "");
    }


    @Test
    public void testMain() throws Exception {

        File propertyFile = createTempPropertyFile();
        File targetFile = createTempFile("SampleClass.java");
        getLog().debug("first test (should be ok)");
        // A valid call: the command flag, then the property file, target file, package and class
        // name, the same four values that generatePropertiesIDClass takes.
        ObjectAnalyzingCodeGenerator.main(new String[] { "-generatePropertiesIDClass", propertyFile.getCanonicalPath(),
                targetFile.getCanonicalPath(), "melvador.test", "SampleClass" });
        checkPropertySourceCode(FileUtils.readFileToString(targetFile), "");

        // Each failing case relies on Assert.fail throwing AssertionError, an Error that neither
        // catch clause intercepts; a ParseException or any other Exception counts as the expected
        // rejection and is only logged.
        try {
            getLog().debug("Second test (should fail)");
            // A null argument array.
            ObjectAnalyzingCodeGenerator.main(null);
            Assert.fail("no argument should throw an exception");
        }
        catch (ParseException ex) {
            getLog().debug(ex.getLocalizedMessage());
        }
        catch (Exception ex) {
            getLog().debug(ex);
        }

        try {
            getLog().debug("Third test (should fail)");
            // An empty argument array.
            ObjectAnalyzingCodeGenerator.main(new String[] {});
            Assert.fail("empty argument should throw an exception");
        }
        catch (ParseException ex) {
            getLog().debug(ex.getLocalizedMessage());
        }
        catch (Exception ex) {
            getLog().debug(ex);
        }

        try {
            getLog().debug("Fourth test (should fail)");
            // An unknown command with no leading dash.
            ObjectAnalyzingCodeGenerator.main(new String[] { "xxx" });
            Assert.fail("wrong command should throw an exception");
        }
        catch (ParseException ex) {
            getLog().debug(ex.getLocalizedMessage());
        }
        catch (Exception ex) {
            getLog().debug(ex);
        }

        try {
            getLog().debug("Fifth test (should fail)");
            ObjectAnalyzingCodeGenerator.main(new String[] { "xxx" });
            Assert.fail("wrong command should throw an exception");
        }
        catch (ParseException ex) {
            getLog().debug(ex.getLocalizedMessage());
        }
        catch (Exception ex) {
            getLog().debug(ex);
        }

        try {
            getLog().debug("Sixth test (should fail)");
            // A null file path inside an otherwise valid argument array.
            ObjectAnalyzingCodeGenerator.main(new String[] { "-generatePropertiesIDClass", null,
                    targetFile.getCanonicalPath(), "melvador.test", "SampleClass" });
            Assert.fail("null parameter should throw an exception");
        }
        catch (ParseException ex) {
            getLog().debug(ex.getLocalizedMessage());
        }
        catch (Exception ex) {
            getLog().debug(ex);
        }
    }


    @Test
    @Example(clasz = ObjectAnalyzingCodeGenerator.class, method = "appendConstantsFromKeys")
    public void testAppendConstantsFromKeysOfResourceBundle() throws Exception {

        // PropertyResourceBundle reads the same text; its keySet is written into the example
        // result.
        PropertyResourceBundle bundle = new PropertyResourceBundle(createPropertyFileReader());
        StringBuilder resultText = new StringBuilder("The resource bundle contains the keys \n");
        resultText.append(bundle.keySet());
        String bundleName = "testbundle";
        String prefixOfConstants = PREFIX;
        StringBuilder sourcecode = new StringBuilder();
        ObjectAnalyzingCodeGenerator generator = new ObjectAnalyzingCodeGenerator();
        // Overload that takes a bundle and its name; the result is checked with the default DE_
        // prefix.
        generator.appendConstantsFromKeys(sourcecode, bundle, bundleName, prefixOfConstants);

        resultText.append("\n\nGenerated constant sourcecode\n==================\n\n").append(sourcecode);
        ExampleStructure.writeExampleResult(resultText);
        checkPropertySourceCode(sourcecode);
    }


    @Test
    public void testAppendConstantsFromKeysOfPropertyFile() throws Exception {

        File propertyFile = createTempPropertyFile();
        String prefixOfConstants = PREFIX;

        // The finally block deletes the temp property file even when an assertion fails.
        try {
            StringBuilder sourcecode = new StringBuilder();
            ObjectAnalyzingCodeGenerator generator = new ObjectAnalyzingCodeGenerator();
            // File-based overload of appendConstantsFromKeys, given the file itself instead of
            // loaded keys.
            generator.appendConstantsFromKeys(sourcecode, propertyFile, prefixOfConstants);
            checkPropertySourceCode(sourcecode);
        }
        finally {
            // clear up
            propertyFile.delete();
        }
    }


    @Test
    public void testGenerateApplicationDescriptionClasses() throws Exception {

        ObjectAnalyzingCodeGenerator generator = new ObjectAnalyzingCodeGenerator();
        // The XML is loaded from the classpath beside this class; assertNotNull makes a missing
        // resource fail here rather than inside readFromUtf8Xml.
        InputStream appDescriptionXml = getClass().getResourceAsStream("Sample.ApplicationDescription.xml");
        Assert.assertNotNull(appDescriptionXml);
        // readFromUtf8Xml returns an Object; the cast fails if the XML holds any other type.
        ApplicationDescription appDescription = (ApplicationDescription) XmlBoostUtils.readFromUtf8Xml(appDescriptionXml);
        Collection<BoostedStringBuilder<String, JavaFeatureDescription>> generatedClasses = generator
                .generateApplicationDescriptionClasses(appDescription, "sample");

        // Each generated class is told apart by its name suffix; classes whose names end in none
        // of Constants, ControllerDelegate or Values are not checked.
        for (BoostedStringBuilder<String, JavaFeatureDescription> classText : generatedClasses) {
            String sourcecode = classText.getBuilder().toString();
            if (TextBoostUtils.toStringOrNull(classText.getName()).endsWith("Constants")) {
                Assert.assertTrue(sourcecode.contains("ACTION_LOAD"));
            }
            else if (TextBoostUtils.toStringOrNull(classText.getName()).endsWith("ControllerDelegate")) {
                Assert.assertTrue(sourcecode.contains("ControllerDelegate"));
            }
            else if (TextBoostUtils.toStringOrNull(classText.getName()).endsWith("Values")) {
                // Only the presence of a "<" character is asserted for the Values class.
                Assert.assertTrue(sourcecode.contains("<"));
            }
        }
    }

}
