package net.sf.melvador.java.booster.essentials.sourcecode;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.naming.Context;
import javax.naming.spi.ObjectFactory;

import net.sf.melvador.java.booster.essentials.meta.objects.ApplicationDescription;
import net.sf.melvador.java.booster.essentials.meta.objects.JavaFeatureDescription;
import net.sf.melvador.java.booster.essentials.meta.objects.ObjectDescription;
import net.sf.melvador.java.booster.essentials.objects.BoostedObject;
import net.sf.melvador.java.booster.essentials.objects.BoostedStringBuilder;
import net.sf.melvador.java.booster.essentials.objects.CommandLineApplication;
import net.sf.melvador.java.booster.essentials.utils.Check;
import net.sf.melvador.java.booster.essentials.utils.ContainerBoostUtils;
import net.sf.melvador.java.booster.essentials.utils.IoBoostUtils;
import net.sf.melvador.java.booster.essentials.utils.TextBoostUtils;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Option;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.text.WordUtils;

/** Creates sourcecode from properties files, resource bundles, maps and application descriptions.
 */
public class ObjectAnalyzingCodeGenerator extends BasicJavaCodeGenerator implements ObjectFactory {

   
   
   public static final String GENERATE_PROPERTIES_ID_CLASS_OPTION = "generatePropertiesIDClass";

   /** Creates the command line options and runs this generator with the given arguments.
    */
   
   public static void executeCommand( String[] args ) throws Exception {
      Option generatePropertiesIDClassOption = new Option(GENERATE_PROPERTIES_ID_CLASS_OPTION, true, "Creates a sourcefile with constants for a properties file.");
      // Four values, read by callImpl in this order: properties file, target file, package name,
      // class name.
      generatePropertiesIDClassOption.setArgs(4);
      generatePropertiesIDClassOption.setRequired(true);
      
      // callImpl expects the description it receives to hold the parsed CommandLine as its value.
      ObjectDescription objectDescription = new ObjectDescription(generatePropertiesIDClassOption);
      CommandLineApplication.invoke(new ObjectAnalyzingCodeGenerator(), new BoostedObject(objectDescription), args);
   }
   
   public static void main ( String[] args ) throws Exception{
      executeCommand(args);
   }
   
   /** Appends the variable declarations for all keys of a property file to the resultSourcecode. That means for every key a
    * string constant will be created containing the key's value. 
    * @param resultSourcecode contains the result sourcecode
    * @param propertiesFilepath the name of a file containing the properties.
    * @param prefixOfConstants every constant gets prefixed by this String. Useful to prevent mapping two different properties
    *          into the same variable.
    * @throws Exception
    */
   public void appendConstantsFromKeys (StringBuilder resultSourcecode, String propertiesFilepath, String prefixOfConstants) throws Exception {
      File propertiesFile = new File(propertiesFilepath);
      appendConstantsFromKeys(resultSourcecode, propertiesFile, prefixOfConstants);
   }
   
   /** Appends the variable declarations for all keys of a property file to the resultSourcecode. That means for every key a
    * string constant will be created containing the key's value. 
    * @param resultSourcecode contains sourcecode
    * @param propertiesFile properties file.
    * @param prefixOfConstants every constant gets prefixed by this String. Useful to prevent mapping two different properties
    *          into the same variable. Can be <code>null</code>.
    * @throws Exception
    */
   public void appendConstantsFromKeys (StringBuilder resultSourcecode, File propertiesFile, String prefixOfConstants) throws Exception {
      Map<?,?> properties = IoBoostUtils.readProperties(propertiesFile);
      // Only the file name, not the path, appears in the generated comments.
      appendConstantsFromKeys(resultSourcecode, properties, propertiesFile.getName(), prefixOfConstants);
   }
   
   /** Appends the variable declarations for all keys of a resource bundle to the resultSourcecode. That means for every key a
    * string constant will be created containing the key's value. 
    * @param resultSourcecode contains sourcecode.
    * @param resources the resource bundle.
    * @param resourcename name of the resource bundle.
    * @param prefixOfConstants every constant gets prefixed by this String. Useful to prevent mapping two different properties
    *          into the same variable. Can be <code>null</code>.
    * @throws Exception
    */
   public void appendConstantsFromKeys (StringBuilder resultSourcecode, ResourceBundle resources, String resourcename, String prefixOfConstants) throws Exception {
      // The generated comments name the source as "ResourceBundle <name>".
      appendConstantsFromKeys(resultSourcecode, ContainerBoostUtils.toMap(resources), new StringBuilder( "ResourceBundle ").append(resourcename).toString(), prefixOfConstants);
   }
   
   /** Appends the variable declarations for all keys of a map to the resultSourcecode. That means for every key a
    * string constant will be created containing the key's value. 
    * @param resultSourcecode contains sourcecode.
    * @param properties the map whose keys are used.
    * @param mapDescriptionForDocumentation description of the map, used in the comments of the constants.
    * @param prefixOfConstants every constant gets prefixed by this String. Useful to prevent mapping two different properties
    *          into the same variable. Can be <code>null</code>.
    * @throws Exception
    */
   public void appendConstantsFromKeys (StringBuilder resultSourcecode, Map<?,?> properties, String mapDescriptionForDocumentation, String prefixOfConstants) throws Exception {
      List<String> keys = ContainerBoostUtils.toStringList(properties.keySet());
      // Sorting gives the generated constants a stable order independent of the map's iteration
      // order.
      Collections.sort(keys);
      // "_" is the separator between prefix and key, e.g. prefix Msg and key title give the name
      // Msg_title.
      prefixOfConstants = TextBoostUtils.appendIfNotEmpty(prefixOfConstants, "_", true);
      String comment = new StringBuilder("The name of the corresponding key in ").append(mapDescriptionForDocumentation).append(".").toString();
      for (Object key : keys){
         // The constant's name is prefix plus key, but its value is the key itself, not the
         // property value.
         appendConstant(resultSourcecode, new StringBuilder(String.valueOf(prefixOfConstants)).append(key).toString(), key.toString(), comment, String.class);
      }
   }
   
   
   /** Creates a java source file with name and package corresponding to classname and packagename.  
    * containing a key constant for every key of the property file <code>mapFile</code>.
    * 
    * @param mapFile the properties file where the keys are read from. Must not <code>null</code> and exist,
    * @param targetfile the file where the sourcecode is written into.
    * @param packagename package where the class is written into.
    * @param classname name of the class containing the resulting property file keys.
    * @throws Exception
    */
      
   public void generatePropertiesIDClass (   File mapFile, 
                                             File targetfile,
                                             String packagename,
                                             String classname
                                       ) throws Exception {
      // Fails with this message before any reading or writing.
      Check.exists(mapFile, " This file does not exist, but it is needed to create the properties classes ");
      StringBuilder sourcecode = new StringBuilder();
      Map<?,?> mapOfIds = IoBoostUtils.readProperties(mapFile);
      generateMapKeyClass(mapOfIds, mapFile.getName(), sourcecode, packagename, classname);
      // getParentFile is null for a bare file name, in which case no directories are created.
      File targetDirectory = targetfile.getParentFile();
      if (targetDirectory != null){
         targetDirectory.mkdirs();
      }
      // No encoding is given, so the platform default charset is used.
      FileUtils.write(targetfile, sourcecode);
   }

   
   /** Simply generates the class header in resultSourcecode. That is the package-, Javadoc- and class-declaration.
    * @param resultSourcecode
    *           the classheader is written into this sourcecode; its corresponding object describes the class.
    * @throws Exception
    */
   private void generateClassHeader (BoostedStringBuilder<String, JavaFeatureDescription> resultSourcecode) throws Exception {
      generateClassHeader(resultSourcecode.getCorrespondingObject(), resultSourcecode);
   }

   
   
   /** Creates a java class corresponding to a properties file. 
    * 
    * @param mapOfIds the keys of this map will be the keys of the resulting mappings. 
    * @param mapDescriptionForDocumentation the description of the properties file. Used for the JavaDoc documentation. Must not be <code>null</code>.
    * @param resultSourcecode the created class goes into this sourcecode. 
    * @param packagename of the created class
    * @param classname name of the created class.
    * 
    * @throws Exception
    */
   public void generateMapKeyClass (Map<?,?> mapOfIds, 
                                    String mapDescriptionForDocumentation, 
                                    StringBuilder resultSourcecode, 
                                    String packagename, 
                                    String classname) throws Exception {
      JavaFeatureDescription classDescription = JavaFeatureDescription.createClassDescription(packagename, classname, 
                                                  new StringBuilder( "Constants created from ").append(mapDescriptionForDocumentation).append(".").toString(), null);
      generateClassHeader(classDescription, new BoostedStringBuilder<String, JavaFeatureDescription>(resultSourcecode));
      
      // The class body is opened only after the header and closed after all constants.
      startBraces(resultSourcecode);
      // Empty prefix, so constants carry the key names.
      appendConstantsFromKeys(resultSourcecode, mapOfIds, mapDescriptionForDocumentation, "");
      endBraces(resultSourcecode); // class
   }

   

   /** Simply generates the class header in resultSourcecode. That is the package-, Javadoc- and class-declaration.
    * @param classDescription
    *           the class description of the class.
    * @param resultSourcecode
    *           the classheader is written into this sourcecode.
    * @throws Exception
    */
   private void generateClassHeader (JavaFeatureDescription classDescription, BoostedStringBuilder<?, ?> resultSourcecode) throws Exception {
      // Order is package, Javadoc, class declaration, as required in a Java source file.
      appendPackage (resultSourcecode, classDescription);
      appendJavadocComment (resultSourcecode, classDescription);
      appendClassname(resultSourcecode, classDescription);
   }
   
   
   /** Creates a new {@link BoostedStringBuilder} and adds it to addResultToThisCollection.<br/>
    * Its name is basename followed by nameSuffix, its corresponding object is a description of the class with this name.
    * @param basename will be used for the name of the sourcecode.
    * @param addResultToThisCollection the new created sourcecode is added to this collection if it is not null. 
    * @return new empty sourcecode.
    */
    
   private BoostedStringBuilder<String, JavaFeatureDescription> createStringBuilder(String packagename, String basename, String nameSuffix, String classComment, Collection<BoostedStringBuilder<String, JavaFeatureDescription>> addResultToThisCollection){
      // The builder is added before its name and description are set. Collection order is creation
      // order: Constants, Controller, ControllerDelegate, Values.
      BoostedStringBuilder<String, JavaFeatureDescription> result = new BoostedStringBuilder<String, JavaFeatureDescription>(new StringBuilder()); 
      if (addResultToThisCollection != null){
         addResultToThisCollection.add(result);
      }
      // Class name is base name plus suffix, e.g. Shop and Controller give ShopController.
      result.setName(TextBoostUtils.toStringIfNotNull(basename, nameSuffix));
      JavaFeatureDescription description = JavaFeatureDescription.createClassDescription(packagename, result.getName(), classComment, null);
      result.setCorrespondingObject(description);
      return result;
   }
   
   
   /** Creates a java source code for the application described in appDescription.
    * @param appDescription the description of the application.
    * @param packagename the package name of the created class.
    * @return several {@link BoostedStringBuilder}s holding the sourcecode for the application. The classnames are the 
    *         names of the {@link BoostedStringBuilder}s.
    * @throws Exception
    */
   public Collection<BoostedStringBuilder<String, JavaFeatureDescription>> generateApplicationDescriptionClasses (ApplicationDescription appDescription, String packagename) throws Exception {
      Collection<BoostedStringBuilder<String, JavaFeatureDescription>> result = new ArrayList<BoostedStringBuilder<String, JavaFeatureDescription>>();

      String baseClassname = getClassName(appDescription.getName());
      
      // add Constants class.
      BoostedStringBuilder<String, JavaFeatureDescription> constantsSourcecode = createStringBuilder(packagename, baseClassname, "Constants", new StringBuilder("Constants created from application description ").append(appDescription.getName()).append(".").toString(), result);
      
      // add Controller class.
      BoostedStringBuilder<String, JavaFeatureDescription> controllerSourcecode = createStringBuilder(packagename, baseClassname, "Controller", new StringBuilder("Controller created from application description ").append(appDescription.getName()).append(".").toString(), result);
      
      // add controller Delegate.
      BoostedStringBuilder<String, JavaFeatureDescription> controllerDelegateSourcecode = createStringBuilder(packagename, baseClassname, "ControllerDelegate", new StringBuilder("Controller delegate (and action listener) created from application description ").append(appDescription.getName()).append(".").toString(), result);
      
      // add Value Class
      BoostedStringBuilder<String, JavaFeatureDescription> valuesSourcecode = createStringBuilder(packagename, baseClassname, "Values", new StringBuilder("Value object created from application description ").append(appDescription.getName()).append(".").toString(), result);
      
      // make valueSourcecode an interface and Controller an Interface.
      valuesSourcecode.getCorrespondingObject().setInterface(true);
      controllerSourcecode.getCorrespondingObject().setInterface(true);
      controllerDelegateSourcecode.getCorrespondingObject().setImplementsInterfaces("java.awt.event.ActionListener");
      
      // The Values body is buffered here because the loop below adds a type parameter per value to
      // the Values description, and the class headers are generated only afterwards at the header
      // loop, so they include those type parameters.
      StringBuilder valuesBody = new StringBuilder();
      
      for (ObjectDescription value : appDescription.getValues()){
         // Each value becomes a type parameter of the Values interface and a property named after
         // it with a lower-case first letter, e.g. type Customer gives property customer.
         String genericType = valuesSourcecode.getCorrespondingObject().addGenericTypeFromRawName(value.getName());
         appendProperty(valuesBody, WordUtils.uncapitalize(genericType), genericType, false, value.getDescription(), true);
      }
      
      // now start all classes containing the javadoc too.
      for (BoostedStringBuilder<String, JavaFeatureDescription> builder : result){
         // Headers are written only now, after the interface flags, the implemented ActionListener
         // and the type parameters are final, since the header is produced from the description.
         generateClassHeader(builder);
         startBraces(builder.getBuilder());
      }
      
      // add values
      valuesSourcecode.addLn(valuesBody);

      // start the action performed method.
      BoostedStringBuilder actionPerformedMethod = new BoostedStringBuilder<ObjectDescription, String>(new StringBuilder());
      actionPerformedMethod.addLn("@Override");
      actionPerformedMethod.addLn("public void actionPerformed(java.awt.event.ActionEvent event) {");
      actionPerformedMethod.addLn("   try {");
      actionPerformedMethod.addLn("String command = event.getActionCommand();");
      actionPerformedMethod.addLn("if (command == null ){");
      actionPerformedMethod.addLn("\tthrow new NullPointerException(\"command must not be null\");");
      // The brace is left without a newline in the chain on purpose: every action adds an "else
      // if" after it, and the final "else" throws for unknown commands. With no actions the "else"
      // follows the null check directly.
      actionPerformedMethod.addLn("}");
      
      String delegateName = "delegate";
      
      controllerDelegateSourcecode.add("private  ", controllerSourcecode.getName(), " ", delegateName ,";\n");
      controllerDelegateSourcecode.add("public ",controllerDelegateSourcecode.getName()," (", controllerSourcecode.getName(), " ", delegateName ," ){\n");
      controllerDelegateSourcecode.add("this.", delegateName, "= ", delegateName, ";\n");
      controllerDelegateSourcecode.add("}\n");
      

      // add actions
      for (ObjectDescription action : appDescription.getActions()){
         String name = (String) action.getName();
         CharSequence description = action.getDescription();
         
         // The cast above lets null through; this check rejects it before code is generated.
         Check.notNull(name, "action.getName()");
         
         // add constant
         JavaFeatureDescription constantDescription = appendConstant(constantsSourcecode.getBuilder(), new StringBuilder("Action ").append(name).toString(), action.getName(), description, String.class);  
         
         // add interface method
         JavaFeatureDescription methodDesc = JavaFeatureDescription.createVoidInterfaceMethod(name, description);
         
         appendMethod(controllerSourcecode, methodDesc);
         
         // add delegate method to controller delegate
         String methodname = methodDesc.getName();
         // The same description was just appended to the Controller as an interface method; only
         // after that is it turned into a delegating implementation for the delegate class, so
         // these calls must stay after the Controller append.
         methodDesc.setDelegateName(delegateName);
         methodDesc.setInterface(false);
         appendMethod(controllerDelegateSourcecode, methodDesc);
         
         // add their mapping to the actionPerformedMethod.
         actionPerformedMethod.addLn(" else if (", constantsSourcecode.getName(), ".", constantDescription.getName(), ".equals(command)){");
         
           // Each action calls its method without arguments.
           actionPerformedMethod.addLn("\t", methodname , "();");
           actionPerformedMethod.addLn("}");
      }
      
      for (ObjectDescription value : appDescription.getValues()){
         appendConstant(constantsSourcecode.getBuilder(), new StringBuilder("Value ").append(value.getName()).toString(), value.getName(), value.getDescription(), String.class);
      }
      
      // ending their action performed method.
      actionPerformedMethod.addLn("      else {");
      actionPerformedMethod.addLn("         throw new IllegalStateException(\"command \" + command + \" not supported\");");
      actionPerformedMethod.addLn("      }");
      // Checked exceptions from the delegate methods are rethrown unchecked, because
      // actionPerformed cannot declare checked exceptions.
      actionPerformedMethod.addLn("   } catch (Exception exception){");
      actionPerformedMethod.addLn("      throw net.sf.melvador.java.booster.essentials.utils.ThrowableBoostUtils.toRuntimeException(exception);");
      actionPerformedMethod.addLn("   } ");
      endBraces(actionPerformedMethod.getBuilder());
      
      // actionPerformed is appended after the delegate field, constructor and delegate methods and
      // before the class braces are closed in the loop below.
      controllerDelegateSourcecode.add(actionPerformedMethod.getBuilder());

      // now end all classes
      for (BoostedStringBuilder<String, JavaFeatureDescription> builder : result){
         endBraces(builder.getBuilder());
      }
      
      return result;
   }


   @Override
   public Object getObjectInstance (   Object objectDescription, javax.naming.Name name, Context nameCtx,
                                       Hashtable<?, ?> environment
                                   ) throws Exception {
      // The passed object must be an ObjectDescription; name, context and environment are not
      // used.
      ObjectDescription desc = (ObjectDescription)objectDescription;
      return callImpl(desc);
   }


   @Override
   protected Object callImpl(Object... objectDescription) throws Exception {
      // Only the first argument is used. Without the option nothing is generated, and the result
      // is always null.
      ObjectDescription desc = (ObjectDescription)objectDescription[0];
      CommandLine commands = (CommandLine)desc.getValue(); 
      if (commands.hasOption(GENERATE_PROPERTIES_ID_CLASS_OPTION)){
         String [] parameters = commands.getOptionValues(GENERATE_PROPERTIES_ID_CLASS_OPTION);
         generatePropertiesIDClass(new File(parameters[0]), new File(parameters[1]), parameters[2], parameters[3] );
      }
      return null;
   }
   
}
