/*
 * Drives BasicJavaCodeGenerator's append methods, each of which writes into a StringBuilder owned
 * by the caller, and checks the result only by substring tests rather than exact output. Each
 * @Example test also passes the produced code to ExampleStructure.writeExampleResult.
 * createClassExample shows the call order for a whole class: package, class name, opening brace,
 * members, closing brace.
 */
package net.sf.melvador.java.booster.essentials.sourcecode;

import net.sf.melvador.java.booster.essentials.TestRoot;
import net.sf.melvador.java.booster.essentials.meta.Example;
import net.sf.melvador.java.booster.essentials.meta.ExampleStructure;

import org.junit.Assert;
import org.junit.Test;

public class BasicJavaCodeGeneratorTest extends TestRoot {

    @Test
    @Example(clasz = BasicJavaCodeGenerator.class, method = "appendConstant")
    public void testAppendConstant() throws Exception {

        BasicJavaCodeGenerator codeGenerator = new BasicJavaCodeGenerator();
        StringBuilder sourcecode = new StringBuilder();
        String rawConstantName = "xxx";
        String value = "123";
        String comment = "This is my comment.";
        Class<String> constantClass = String.class;
        codeGenerator.appendConstant(sourcecode, rawConstantName, value, comment, constantClass);
        String code = sourcecode.toString();

        ExampleStructure.writeExampleResult(code);
        // Only containment is asserted: the name must appear in upper case (xxx gives XXX), and
        // the value, the comment and the simple type name String must each appear somewhere.
        Assert.assertTrue(code.contains(rawConstantName.toUpperCase()));
        Assert.assertTrue(code.contains(value));
        Assert.assertTrue(code.contains(comment));
        Assert.assertTrue(code.contains(constantClass.getSimpleName()));
    }

    @Test
    @Example(clasz = BasicJavaCodeGenerator.class, method = "appendPackage")
    public void testAppendPackage() throws Exception {

        BasicJavaCodeGenerator codeGenerator = new BasicJavaCodeGenerator();
        StringBuilder sourcecode = new StringBuilder();
        String packagename = "aaa.bbb.ccc";
        codeGenerator.appendPackage(sourcecode, packagename);
        String code = sourcecode.toString();

        ExampleStructure.writeExampleResult(code);
        Assert.assertTrue(code.contains(packagename));
    }

    @Test
    @Example(clasz = BasicJavaCodeGenerator.class, method = "appendProperty")
    public void testAppendProperty() throws Exception {

        BasicJavaCodeGenerator codeGenerator = new BasicJavaCodeGenerator();
        StringBuilder sourcecode = new StringBuilder();
        String propertyName = "xxx";
        String propertyClass = "String";
        codeGenerator.appendProperty(sourcecode, propertyName, propertyClass, true, "", false);
        String code = sourcecode.toString();

        ExampleStructure.writeExampleResult(code);
        Assert.assertTrue(code.contains(propertyName));
        Assert.assertTrue(code.contains(propertyClass));
        // The expected accessor names capitalize the first letter of the property name, so xxx
        // yields getXxx and setXxx.
        String getter = "getXxx";
        Assert.assertTrue(code.contains(getter));
        String setter = "setXxx";
        Assert.assertTrue(code.contains(setter));
    }

    @Test
    @Example(clasz = BasicJavaCodeGenerator.class)
    public void createClassExample() throws Exception {

        BasicJavaCodeGenerator codeGenerator = new BasicJavaCodeGenerator();
        StringBuilder sourcecode = new StringBuilder();
        codeGenerator.appendPackage(sourcecode, "xyz.abc");
        codeGenerator.appendClassname(sourcecode, "MyClass", false);
        codeGenerator.startBraces(sourcecode);
        // The raw name contains spaces and a non-ASCII letter; the test asserts nothing about how
        // it is turned into an identifier.
        codeGenerator.appendConstant(sourcecode, "Some cryptic Näme", "123", "This is the comment of the constant",
                Long.class);
        // Here the property type is passed as a fully qualified name string rather than as a
        // Class.
        codeGenerator.appendProperty(sourcecode, "myProperty", "java.util.Date", true,
                "My property means something.", false);
        codeGenerator.endBraces(sourcecode);

        String code = sourcecode.toString();
        ExampleStructure.writeExampleResult(code);
        Assert.assertTrue(code.contains("MyClass"));
        Assert.assertTrue(code.contains("getMyProperty"));
        Assert.assertTrue(code.contains("setMyProperty"));
    }
    
    @Test
    public void getClassNameTest(){
        BasicJavaCodeGenerator codeGenerator = new BasicJavaCodeGenerator();
        String rawName = "LanguagesBasicDemo";
        // getClassName is static; a name already in camel case, such as LanguagesBasicDemo, is
        // expected back unchanged.
        String classname = BasicJavaCodeGenerator.getClassName(rawName);
        Assert.assertEquals(rawName, classname);
    }
}
