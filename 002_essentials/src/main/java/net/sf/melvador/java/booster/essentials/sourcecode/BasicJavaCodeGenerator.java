package net.sf.melvador.java.booster.essentials.sourcecode;

import net.sf.melvador.java.booster.essentials.eventsCommands.CallableAbstraction;
import net.sf.melvador.java.booster.essentials.meta.Codable;
import net.sf.melvador.java.booster.essentials.meta.objects.JavaFeatureDescription;
import net.sf.melvador.java.booster.essentials.objects.BoostedStringBuilder;
import net.sf.melvador.java.booster.essentials.utils.TextBoostUtils;
import net.sf.melvador.java.booster.essentials.utils.ThrowableBoostUtils;

import org.apache.commons.lang3.StringUtils;

/** Appends the parts of a java source file (package, class header, braces, constants, properties and methods)
 * to a sourcecode. Members are indented by three spaces.
 */
public class BasicJavaCodeGenerator extends CallableAbstraction<Object, Object> {

   private static final String INDENTATION = "   ";

   /** Turns a raw name into a class name: every word starts with a capital letter and characters that cannot
    * be part of a java identifier are left out, e.g. "my sample" gives "MySample".
    * @param rawName the raw name.
    * @return the class name.
    */
   public static String getClassName(Object rawName) {
      StringBuilder result = new StringBuilder();
      boolean startOfWord = true;
      for (char character : rawName.toString().toCharArray()) {
         if (Character.isJavaIdentifierPart(character)) {
            result.append(startOfWord ? Character.toUpperCase(character) : character);
            startOfWord = false;
         } else {
            startOfWord = true;
         }
      }
      return result.toString();
   }

   /** Appends the invocation <code>objectName.setterName(value);</code>, preceded by the sourcecode that
    * creates the value.
    * @param value <code>null</code> gives the argument <code>null</code>.
    * @throws Exception
    */
   public static void generateSetterInvocation(String objectName, String setterName, Codable value, StringBuilder result) throws Exception {
      String argument = "null";
      if (value != null) {
         argument = value.asSourcecode(result);
      }
      TextBoostUtils.append(result, objectName, ".", setterName, "(", argument, ");\n");
   }

   public void appendPackage(StringBuilder sourcecode, String packagename) {
      TextBoostUtils.append(sourcecode, "package ", packagename, ";\n\n");
   }

   public void appendPackage(BoostedStringBuilder<?, ?> sourcecode, JavaFeatureDescription classDescription) {
      appendPackage(sourcecode.getBuilder(), classDescription.getPackagename());
   }

   public void appendJavadocComment(BoostedStringBuilder<?, ?> sourcecode, JavaFeatureDescription description) {
      TextBoostUtils.append(sourcecode.getBuilder(), "/**\n * ", description.getDescription(), "\n */\n");
   }

   /** Appends the class declaration up to the name, so that an extends clause may follow.
    */
   public void appendClassname(StringBuilder sourcecode, String classname, boolean isInterface) {
      TextBoostUtils.append(sourcecode, isInterface ? "public interface " : "public class ", classname);
   }

   /** Appends the class declaration with its type parameters and implemented interfaces.
    */
   public void appendClassname(BoostedStringBuilder<?, ?> sourcecode, JavaFeatureDescription classDescription) {
      StringBuilder code = sourcecode.getBuilder();
      appendClassname(code, classDescription.getName(), classDescription.isInterface());
      if (!classDescription.getGenerics().isEmpty()) {
         TextBoostUtils.append(code, "<", String.join(", ", classDescription.getGenerics()), ">");
      }
      TextBoostUtils.appendIfNotNull(code, " implements ", classDescription.getImplementsInterfaces(), null);
   }

   public void startBraces(StringBuilder sourcecode) {
      sourcecode.append(" {\n");
   }

   public void endBraces(StringBuilder sourcecode) {
      sourcecode.append("}\n");
   }

   /** Appends a public static final constant. Its name is the raw name in upper case, with '_' for every
    * character that cannot be part of a java identifier, e.g. "app.title" gives APP_TITLE.
    * @param value a String value is written in quotes, any other as it is.
    * @param comment the javadoc of the constant, none if <code>null</code>.
    * @param constantClass the class of the constant.
    * @return the description of the constant, holding its name.
    */
   public JavaFeatureDescription appendConstant(StringBuilder sourcecode, String rawName, Object value, CharSequence comment, Class<?> constantClass) {
      StringBuilder name = new StringBuilder();
      for (char character : rawName.toUpperCase().toCharArray()) {
         name.append(Character.isJavaIdentifierPart(character) ? character : '_');
      }
      Object literal = String.class.equals(constantClass) ? new StringBuilder("\"").append(value).append("\"") : value;
      TextBoostUtils.appendIfNotNull(sourcecode, INDENTATION + "/**\n" + INDENTATION + " * ", comment, "\n" + INDENTATION + " */\n");
      TextBoostUtils.append(sourcecode, INDENTATION, "public static final ", constantClass.getSimpleName(), " ", name, " = ", literal, ";\n");
      JavaFeatureDescription result = new JavaFeatureDescription();
      result.setRawName(rawName);
      result.setName(name.toString());
      return result;
   }

   /** Appends a property with a getter and optionally a setter, e.g. name "size" gives getSize and setSize.
    * @param withSetter whether a setter is appended.
    * @param comment the javadoc of the property.
    * @param declarationsOnly for interfaces: no field and accessors without body.
    */
   public void appendProperty(StringBuilder sourcecode, String propertyName, String propertyClass, boolean withSetter, String comment, boolean declarationsOnly) {
      String accessorSuffix = TextBoostUtils.capitalizeFirstCharacter(propertyName);
      TextBoostUtils.append(sourcecode, INDENTATION, "/**\n", INDENTATION, " * ", comment, "\n", INDENTATION, " */\n");
      if (!declarationsOnly) {
         TextBoostUtils.append(sourcecode, INDENTATION, "private ", propertyClass, " ", propertyName, ";\n\n");
      }
      TextBoostUtils.append(sourcecode, INDENTATION, "public ", propertyClass, " get", accessorSuffix, "()");
      if (declarationsOnly) {
         sourcecode.append(";\n");
      } else {
         TextBoostUtils.append(sourcecode, " {\n", INDENTATION, INDENTATION, "return ", propertyName, ";\n", INDENTATION, "}\n");
      }
      if (withSetter) {
         TextBoostUtils.append(sourcecode, INDENTATION, "public void set", accessorSuffix, "(", propertyClass, " newValue)");
         if (declarationsOnly) {
            sourcecode.append(";\n");
         } else {
            TextBoostUtils.append(sourcecode, " {\n", INDENTATION, INDENTATION, "this.", propertyName, " = newValue;\n", INDENTATION, "}\n");
         }
      }
      sourcecode.append("\n");
   }

   /** Appends a method: a declaration for an interface, otherwise a method calling the same method of
    * its delegate. Without a name the name is made from the raw name, e.g. "load data" gives loadData.
    * @throws Exception if the method has neither name nor raw name.
    */
   public void appendMethod(BoostedStringBuilder<String, JavaFeatureDescription> sourcecode, JavaFeatureDescription methodDescription) throws Exception {
      methodDescription.checkNameNotNull();
      if (methodDescription.getName() == null) {
         methodDescription.setName(StringUtils.uncapitalize(getClassName(methodDescription.getRawName())));
      }
      StringBuilder code = sourcecode.getBuilder();
      TextBoostUtils.append(code, INDENTATION, "/**\n", INDENTATION, " * ", methodDescription.getDescription(), "\n", INDENTATION, " */\n");
      TextBoostUtils.append(code, INDENTATION, String.join(" ", methodDescription.getModifiers()), " ", methodDescription.getReturnClass(), " ",
            methodDescription.getName(), "(", methodDescription.getParameters(), ")");
      TextBoostUtils.appendIfNotNull(code, " throws ", methodDescription.getExceptions(), null);
      if (methodDescription.isInterface()) {
         code.append(";\n\n");
      } else {
         TextBoostUtils.append(code, " {\n", INDENTATION, INDENTATION, methodDescription.hasReturnClass() ? "return " : "", methodDescription.getDelegateName(), ".",
               methodDescription.getName(), "();\n", INDENTATION, "}\n\n");
      }
   }

   /** A plain generator has no call of its own; subclasses define one.
    */
   @Override
   protected Object callImpl(Object... parameters) throws Exception {
      throw ThrowableBoostUtils.createNotImplementedException(getClass().getName(), ".call");
   }
}
