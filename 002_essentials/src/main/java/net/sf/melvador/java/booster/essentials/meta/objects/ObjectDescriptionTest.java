/*
 * Tests ObjectDescription in three ways: building one from command-line options, decoding one from
 * an XMLDecoder document and validating its value, and comparing two descriptions that hold equal
 * arrays. The examples method passes the text of a description built from two Apache Commons CLI
 * options to writeExampleResult, inherited from TestRoot. testCheck2 first runs the check on an
 * empty description. It then decodes a nested description and expects validation to fail with a
 * report naming a missing option.
 */
package net.sf.melvador.java.booster.essentials.meta.objects;

import java.lang.reflect.Method;
import java.util.Collections;

import net.sf.melvador.java.booster.essentials.TestRoot;
import net.sf.melvador.java.booster.essentials.meta.Example;
import net.sf.melvador.java.booster.essentials.utils.XmlBoostUtils;

import org.apache.commons.cli.Option;
import org.junit.Assert;
import org.junit.Test;

/**
 * JUnit Test for the class ObjectDescription.java.
 */
public class ObjectDescriptionTest extends TestRoot {

  /**
   * Test method.
   *
   * @throws Exception hopefully not
   */
  @SuppressWarnings({ "unchecked", "rawtypes", "boxing" })
  @Test
  @Example(clasz = ObjectDescription.class)
  public void examples() throws Exception {
    // The true flag lets the option take an argument, and setArgs(4) allows up to four values; it
    // is made required, while the debug option stays optional by default.
    Option option1 = new Option("generate", true, "Creates a sourcefile with constants for a properties file.");
    option1.setArgs(4);
    option1.setRequired(true);
    Option option2 = new Option("debug", true, "log with level debug.");
    // Both options reach the constructor as one array, so the recorded example shows a required
    // multi-value option next to an optional one.
    ObjectDescription confObj = new ObjectDescription(new Option[] { option1, option2 });
    confObj.setName("command configuration");
    StringBuilder result = new StringBuilder();
    // Appending the description uses its toString, and that text is what writeExampleResult
    // records.
    result.append(confObj);
    writeExampleResult(result);
  }

  /**
   * The override only delegates unchanged, so default test objects for this class stay exactly as
   * TestRoot produces them.
   */
  @Override
  protected Object getDefaultTestobject(Class<?> classToInspect, String getterMethodName, Method getter)
      throws Exception {
    return super.getDefaultTestobject(classToInspect, getterMethodName, getter);
  }

  /**
   * Test method.
   *
   * @throws Exception if sth at the declared methods throws an exception.
   */
  @Test
  public void testCheck2() throws Exception {
    // checkValue on a freshly constructed description is called only to show that it does not
    // throw; its result is not asserted.
    ObjectDescription objectDescription = new ObjectDescription();
    objectDescription.checkValue();
    // XMLDecoder input for a named description with three required subdescriptions, -encoding as
    // a String and -srcRoot and -generatedJavaRoot as Files, plus an empty HashMap value declared
    // as a Map.
    String objectDescriptionXml = new StringBuilder(
        "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n"
            + "<java version=\"1.7.0_07\" class=\"java.beans.XMLDecoder\">\r\n"
            + " <object class=\"")
        .append(ObjectDescription.class.getName())
        .append(
            "\">\r\n"
                + " <void property=\"description\">\r\n"
                + " <string>Configuration of the transform method of the SourcePreprocessor</string>\r\n"
                + " </void>\r\n"
                + " <void property=\"name\">\r\n"
                + " <string>SourcePreprocessor configuration</string>\r\n"
                + " </void>\r\n"
                + " <void property=\"subdescriptions\">\r\n"
                + " <void method=\"add\">\r\n"
                + " <object class=\"")
        .append(ObjectDescription.class.getName())
        .append(
            "\">\r\n"
                + " <void property=\"description\">\r\n"
                + " <string>Encoding of generated files</string>\r\n"
                + " </void>\r\n"
                + " <void property=\"name\">\r\n"
                + " <string>-encoding</string>\r\n"
                + " </void>\r\n"
                + " <void property=\"option\">\r\n"
                + " <void property=\"required\">\r\n"
                + " <boolean>true</boolean>\r\n"
                + " </void>\r\n"
                + " </void>\r\n"
                + " <void property=\"valueClass\">\r\n"
                + " <class>java.lang.String</class>\r\n"
                + " </void>\r\n"
                + " </object>\r\n"
                + " </void>\r\n"
                + " <void method=\"add\">\r\n"
                + " <object class=\"")
        .append(ObjectDescription.class.getName())
        .append(
            "\">\r\n"
                + " <void property=\"description\">\r\n"
                + " <string>The root directory of the files to process</string>\r\n"
                + " </void>\r\n"
                + " <void property=\"name\">\r\n"
                + " <string>-srcRoot</string>\r\n"
                + " </void>\r\n"
                + " <void property=\"option\">\r\n"
                + " <void property=\"required\">\r\n"
                + " <boolean>true</boolean>\r\n"
                + " </void>\r\n"
                + " </void>\r\n"
                + " <void property=\"valueClass\">\r\n"
                + " <class>java.io.File</class>\r\n"
                + " </void>\r\n"
                + " </object>\r\n"
                + " </void>\r\n"
                + " <void method=\"add\">\r\n"
                + " <object class=\"")
        .append(ObjectDescription.class.getName())
        .append(
            "\">\r\n"
                + " <void property=\"description\">\r\n"
                + " <string>The root directory of the generated java files</string>\r\n"
                + " </void>\r\n"
                + " <void property=\"name\">\r\n"
                + " <string>-generatedJavaRoot</string>\r\n"
                + " </void>\r\n"
                + " <void property=\"option\">\r\n"
                + " <void property=\"required\">\r\n"
                + " <boolean>true</boolean>\r\n"
                + " </void>\r\n"
                + " </void>\r\n"
                + " <void property=\"valueClass\">\r\n"
                + " <class>java.io.File</class>\r\n"
                + " </void>\r\n"
                + " </object>\r\n"
                + " </void>\r\n"
                + " </void>\r\n"
                + " <void property=\"value\">\r\n"
                + " <object class=\"java.util.HashMap\"/>\r\n"
                + " </void>\r\n"
                + " <void property=\"valueClass\">\r\n"
                + "     <class>java.util.Map</class>\r\n"
                + "    </void>\r\n"
                + " </object>\r\n"
                + "</java>\r\n").toString();
    // readFromXmlString must return the decoded root object; the cast fails with a
    // ClassCastException if the document's root class is changed.
    ObjectDescription desc = (ObjectDescription) XmlBoostUtils.readFromXmlString(objectDescriptionXml);
    // The nested descriptions are decoded, and the empty map lacks their required entries.
    Assert.assertEquals(3, desc.getSubdescriptions().size());
    // The lookup by name with null and true as its further arguments must find -srcRoot, and the
    // nested required flag from the XML must show up through isRequired.
    Assert.assertTrue(desc.getSubdescription("-srcRoot", null, true).isRequired());
    // A failed validation is reported as false rather than thrown, and the reasons are then read
    // back from getValidationInfo.
    Assert.assertFalse(desc.checkValue());
    // The validation text doubles as the failure message, so a failing run shows what was
    // reported; -encoding is the first required subdescription in the XML.
    Assert.assertTrue(desc.getValidationInfo().toString(), desc.getValidationInfo().toString().contains("-encoding"));
  }

  /**
   * Separate arrays with equal elements are equal values, so neither description conflicts with
   * the other.
   */
  @Test
  public void equalArrayValuesImply() throws Exception {
    ObjectDescription first = ObjectDescription.createWithValue(new int[] { 1, 2 });
    // implies returns a list of conflicts, and an empty list means none; two distinct int arrays
    // both holding 1 and 2 must be compared by content, not by reference, for the list to be
    // empty.
    Assert.assertEquals(Collections.EMPTY_LIST, first.implies(ObjectDescription.createWithValue(new int[] { 1, 2 })));
  }
}
