/*
 * Tests the command line entry of SubclassCodeGenerator. A -generateSubclass call writes a
 * subclass of JavaFeatureDescription into a temporary source file, which must extend that class,
 * contain a setAttributes call and compile with the system Java compiler against this project's
 * classes. A null, empty or unknown command must raise IllegalStateException.
 */
package net.sf.melvador.java.booster.essentials.sourcecode;

import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.tools.ToolProvider;

import net.sf.melvador.java.booster.essentials.TestRoot;
import net.sf.melvador.java.booster.essentials.meta.objects.JavaFeatureDescription;

import org.apache.commons.io.FileUtils;
import org.junit.Assert;
import org.junit.Test;

public class SubclassCodeGeneratorTest extends TestRoot {

    /**
     * Compiles the source files against the classes of this project and fails with the compiler
     * messages if they do not compile.
     */
    public static void assertCompiles(File classesDirectory, File... sourceFiles) throws Exception {
        // The class path is the code source location of JavaFeatureDescription, so the generated
        // file compiles against the classes of this project.
        String projectClasses = new File(JavaFeatureDescription.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        // Four fixed entries, -d dir -cp path, come before one entry per source file, so two files
        // give six arguments.
        String[] arguments = new String[sourceFiles.length + 4];
        arguments[0] = "-d";
        arguments[1] = classesDirectory.getPath();
        arguments[2] = "-cp";
        arguments[3] = projectClasses;
        for (int i = 0; i < sourceFiles.length; i++) {
            arguments[i + 4] = sourceFiles[i].getPath();
        }
        ByteArrayOutputStream messages = new ByteArrayOutputStream();
        // A result of 0 means success; compiler output and errors both go to messages, which
        // becomes the assertion text on failure.
        Assert.assertEquals(messages.toString(), 0, ToolProvider.getSystemJavaCompiler().run(null, messages, messages, arguments));
    }

    @Test
    public void testMain() throws Exception {
        File sourceFile = new File(createTempDirectory("src/generated"), "AttributedFeature.java");
        // The arguments are the command, the package and simple name of the superclass, the target
        // package, the target class name and the output file.
        SubclassCodeGenerator.main(new String[] { "-generateSubclass", JavaFeatureDescription.class.getPackage().getName(),
                JavaFeatureDescription.class.getSimpleName(), "generated", "AttributedFeature", sourceFile.getPath() });

        String sourcecode = FileUtils.readFileToString(sourceFile, "UTF-8");
        Assert.assertTrue(sourcecode, sourcecode.contains("class AttributedFeature extends " + JavaFeatureDescription.class.getName()));
        Assert.assertTrue(sourcecode, sourcecode.contains("setAttributes("));
        assertCompiles(createTempDirectory("classes"), sourceFile);
    }

    @Test
    public void testMainRefusesWrongCall() throws Exception {
        // The last call has a full set of arguments, so only its unknown command can cause the
        // refusal.
        String[][] wrongCalls = { null, {}, { "-generateSuperclass", "a", "B", "c", "D", "E.java" } };
        for (String[] arguments : wrongCalls) {
            try {
                SubclassCodeGenerator.main(arguments);
                Assert.fail("no command or an unknown command must be refused");
            }
            catch (IllegalStateException ex) {
                // ok
            }
        }
    }
}
