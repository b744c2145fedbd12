package net.sf.melvador.java.booster.essentials.sourcecode;

import java.io.File;
import java.io.FileInputStream;
import java.util.Collection;
import java.util.Map;

import net.sf.melvador.java.booster.essentials.eventsCommands.CallableAbstraction;
import net.sf.melvador.java.booster.essentials.meta.objects.ApplicationDescription;
import net.sf.melvador.java.booster.essentials.meta.objects.JavaFeatureDescription;
import net.sf.melvador.java.booster.essentials.meta.objects.ObjectDescription;
import net.sf.melvador.java.booster.essentials.objects.BoostedStringBuilder;
import net.sf.melvador.java.booster.essentials.objects.CommandLineApplication;
import net.sf.melvador.java.booster.essentials.utils.TextBoostUtils;
import net.sf.melvador.java.booster.essentials.utils.ThrowableBoostUtils;
import net.sf.melvador.java.booster.essentials.utils.XmlBoostUtils;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Preprocesses the files of a source directory into target directories.
 * <br/>
 * <b> java files </b>
 * <br/>
 * Java files may contain command lines starting with <code>//#</code> or <code>// #</code>.
 * The code generated for a command is inserted after the command, enclosed in marker comments.
 * <p>
 * The ObjectDescription of the command will be filled in the following manner
 * <ul>
 *   <li>name: name of the command, like "property"
 * </ul> 
 * <ul>
 *   <li>value: the parameters of the command.
 * </ul>
 * <ul>
 *   <li>indentation: the whitespace before the command. Used for the same indentation in the generated sourcecode.
 * </ul>
 * The command <code>property</code> with the parameters type, name and comment creates a field with getter and setter.
 * <br/>
 * <b> application descriptions </b>
 * <br/>
 * Files ending with <code>.ApplicationDescription.xml</code> are copied into the resources root and
 * java classes are generated from them into the java root.
 */
public class SourcePreprocessor extends CallableAbstraction<ObjectDescription, Boolean>
{

   
   /**
    * Gives "//Generated Code (Melvador SourcePreprocessor)"; the end marker differs only by its
    * "End of" prefix.
    */
   private static final String REPLACEMENT_BEGIN      = new StringBuilder("//Generated Code (Melvador ").append(SourcePreprocessor.class.getSimpleName()).append(")").toString();

   private static final String REPLACEMENT_END        = new StringBuilder("//End of Generated Code (Melvador ").append(SourcePreprocessor.class.getSimpleName()).append(")").toString();

   private static final String APPLICATION_DESCRIPTION_FILE_ENDING = ".ApplicationDescription.xml";
   
   private static final String CONTINUE               = "continue";

   private static final String[] COMMAND_LINE_PREFIXES   = new String[] { "//#", "// #" };

   public static final String PARAMETERNAME_SRC_ROOT = "srcRoot";

   public static final String PARAMETERNAME_GENERATED_JAVA_ROOT = "generatedJavaRoot";

   public static final String PARAMETERNAME_GENERATED_RESOURCES_ROOT = "generatedResourcesRoot";

   /**
    * A null encoding makes commons-io fall back to the platform default charset.
    */
   private String encoding;
   
   /** Creates a new SourcePreprocessor with the given encoding and with the default configuration.
    * @param encoding
    */
   public SourcePreprocessor (String encoding){
      // this() runs first so that the configuration description exists before the encoding is set.
      this();
      this.encoding = encoding;
   }
   
   /**
    * Creates a new SourcePreprocessor with the default configuration.
    */
   public SourcePreprocessor (){
      super();
      
      ObjectDescription generalConfiguration = new ObjectDescription(SourcePreprocessor.class.getSimpleName() + " configuration", "Configuration of the transform method of the " + SourcePreprocessor.class.getSimpleName());
      generalConfiguration.setValueClass(Map.class);
      // These key names must match the keys read in callImpl.
      generalConfiguration.addSubdescription(new ObjectDescription("encoding", "Encoding of generated files", String.class, true ));
      generalConfiguration.addSubdescription(new ObjectDescription(PARAMETERNAME_SRC_ROOT, "The root directory of the files to process", File.class, true ));
      generalConfiguration.addSubdescription(new ObjectDescription(PARAMETERNAME_GENERATED_JAVA_ROOT, "The root directory of the generated java files", File.class, true ));
      generalConfiguration.addSubdescription(new ObjectDescription(PARAMETERNAME_GENERATED_RESOURCES_ROOT, "The root directory of generated resource files", File.class, true ));
      setConfigurationDescription(generalConfiguration);
   }
   

   public String getEncoding()
   {
      return encoding;
   }

   public void setEncoding(String encoding)
   {
      this.encoding = encoding;
   }
   /**
    * <p>
    * Main method to fire up a dsl preprocessor on the command line. Expects four options:
    * <br/>
    * <code> 
    *    net.sf.melvador.java.booster.essentials.sourcecode.SourcePreprocessor  -srcRoot &lt;javagenerationdir>  -generatedJavaRoot &lt;redundantjavadirectory>  -generatedResourcesRoot &lt;generatedResourceDirectory>  -encoding &lt;charset>
    * </code>
    * </p>
    * <p> 
    * e.g.
    * <code> 
    *    net.sf.melvador.java.booster.essentials.sourcecode.SourcePreprocessor -srcRoot ../src/main/generation.java/net  -generatedJavaRoot ../src/main/java/net  -generatedResourcesRoot ../src/main/resources/beandescriptions  -encoding UTF-8
    * </code>
    * </p>
    * 
    * 
    * @param args
    * @throws Exception
    */
   public static void main(String[] args) throws Exception
   {
      CommandLineApplication.invoke(
                                    new SourcePreprocessor(), 
                                    args 
                                   );
   }

   /**
    * Processes the file or directory sourceFile recursively. Hidden directories are skipped.
    * 
    * @param sourceFile
    *           the file or directory that gets processed
    * @param targetRootJava
    *           the generated java files are written into this root.
    * @param targetRootResources
    *           the resource files are written into this root.
    * @param packagePath
    *           the path of the package of sourceFile, <code>null</code> for the source root.
    * @throws Exception
    */
   private void process(File sourceFile, File targetRootJava, File targetRootResources, String packagePath) throws Exception
   {
      // A missing source is reported and skipped rather than failing.
      if (!sourceFile.exists()){
         System.out.println(new StringBuilder("skipping missing directory ").append(sourceFile.getCanonicalPath()).toString());
      } else if (sourceFile.isFile()){
         processSingleFile(sourceFile, targetRootJava, targetRootResources, packagePath);
      } else {
         String name = sourceFile.getName();
         // Only directories are checked for a leading dot; such files still reach
         // processSingleFile.
         boolean hiddenDir = name.startsWith(".");
         if (!hiddenDir){
            // The root call passes null, so its children get "" and the root's own name never
            // enters the path. E.g. srcRoot/net/x/A.java: net gets "", x gets "/net", A.java gets
            // "/net/x".
            for (File file : sourceFile.listFiles()){
               process(file, targetRootJava, targetRootResources, packagePath == null ? "" : new StringBuilder(packagePath).append("/").append(sourceFile.getName()).toString());
            }
         }
      }      
   }

   /** Handles a single file while processing.
    * @param source
    * @param targetRootJava
    * @param targetRootResources
    * @param packagePath
    * @throws Exception
    */
   private void processSingleFile(File source, File targetRootJava, File targetRootResources, String packagePath) throws Exception {
      String fileName = source.getName();
      if (source.isDirectory() && fileName.startsWith(".")){
         getLog().info("ignored directory ", source);
         return;
      }
      
      if (fileName.endsWith(".java")){
         try {
            File resultfile = getTargetFile(source, targetRootJava, packagePath);
            // Unchanged sources whose target is newer are not rewritten.
            if (!isResultFileNewer(source, resultfile)) {
               getLog().debug(new StringBuilder("processing ").append(source).append(" into ").append(resultfile).toString());
               String sourcecode = FileUtils.readFileToString(source, encoding);
               sourcecode = processJavaFileSourcecode(sourcecode);
               FileUtils.write(resultfile, sourcecode, encoding);
            }
         }
         catch (Exception ex){
            throw new IllegalStateException(new StringBuilder("Could not handle file ").append(source.getCanonicalPath()).toString(), ex);
         }
      } else if (fileName.endsWith(APPLICATION_DESCRIPTION_FILE_ENDING)){
         try {
            FileUtils.copyFile(source, getTargetFile(source, targetRootResources, packagePath));
            
            // The description is always read as UTF-8, regardless of the configured encoding.
            ApplicationDescription appDescription = (ApplicationDescription)XmlBoostUtils.readFromUtf8Xml(new FileInputStream(source));
            ObjectAnalyzingCodeGenerator objectAnalyzer = new ObjectAnalyzingCodeGenerator();
            // Drops the leading "/" and turns the path into a package name, e.g. "/net/x" gives
            // "net.x" and the source root's "" stays "".
            Collection<BoostedStringBuilder<String, JavaFeatureDescription>> generatedClasses = objectAnalyzer.generateApplicationDescriptionClasses(appDescription, StringUtils.removeStart(packagePath, "/").replace('/', '.'));
            File javaTargetFile = getTargetFile(source, targetRootJava, packagePath);
            for (BoostedStringBuilder<String, JavaFeatureDescription> classText : generatedClasses){
               // Generated classes go next to the description's target path in the java root and
               // are written with the platform default charset.
               File javaFile = new File(javaTargetFile.getParentFile(), classText.getName()+".java");
               FileUtils.write(javaFile, classText.getBuilder());
            }
         }
         catch (Exception ex){
            throw new IllegalStateException(new StringBuilder("Could not handle file ").append(source.getCanonicalPath()).toString(), ex);
         }
      } else {
         // Any other file type aborts the whole run.
         throw ThrowableBoostUtils.createNotImplementedException("Could not handle file ", source);
      }
      
   }

   private File getTargetFile(File source, File targetRoot, String packagePath) {
      // Root out, package path "/net/x" and A.java give the path out/net/x/A.java; java.io.File
      // collapses the doubled separator.
      return new File(new StringBuilder().append(targetRoot).append((packagePath == null) ? "" : new StringBuilder("/").append(packagePath).toString()).append("/").append(source.getName()).toString());
   }


   private boolean isResultFileNewer(File source, File result) throws Exception
   {
      // Strictly newer only; equal timestamps cause reprocessing.
      if (result.exists() && (result.lastModified() > source.lastModified())){
         getLog().info("Skipping processing of ", source.getCanonicalPath(), " target file ", result.getCanonicalPath(), " is newer.");
         return true;
      }  else {
         return false;
      }
   }

   /** Processes the commands within the java sourcecode.
    * @param sourcecode contains the sourcecode.
    * @return the processed sourcecode.
    */
   public String processJavaFileSourcecode(String sourcecode) throws Exception {
      return processCommands(sourcecode);
   }


   /**
    * Copies the sourcecode and inserts the generated code after every command.
    * @param sourcecode
    * @return the processed sourcecode.
    * @throws Exception
    */
   private String processCommands(String sourcecode) throws Exception {
      Text text = new Text(sourcecode, COMMAND_LINE_PREFIXES, CONTINUE);
      BoostedStringBuilder result = new BoostedStringBuilder<ObjectDescription, String>(new StringBuilder());

      

      while (text.nextSection()){
         
         // add beginning text.
         result.addLn(text.getTextOfSection());
         
         ObjectDescription<String> command = text.getCommandOfSection();
         if (command != null){
            processCommand(command, result);
         }


      }
      return result.toString();
   }

   private void processCommand(ObjectDescription<String> commandWithNameValueIndentation, BoostedStringBuilder result){
      
      // The markers use the command's indentation and are written even for unsupported commands,
      // leaving an empty block.
      result.addLn(commandWithNameValueIndentation.getIndentation(), REPLACEMENT_BEGIN);
      
      processCommand(commandWithNameValueIndentation.getIndentation(), commandWithNameValueIndentation.getName(), commandWithNameValueIndentation.getValue(), result);
      
      result.addLn(commandWithNameValueIndentation.getIndentation(), REPLACEMENT_END);
      
   }
   
   private void processCommand(CharSequence indentation, Object command, String parameters, BoostedStringBuilder result) {
        if ("property".equals(command)){
           createProperty(indentation, parameters, result);
        } else {
           getLog().info(this.getClass().getName(), ": command '", command, "' is not supported.");
        }
   }

   /**
    * Creates a field with getter and setter. The parameters are the type, the name and the comment of the property,
    * separated by words.
    * 
    * @param indentation the indentation of the generated lines.
    * @param parameters type, name and comment of the property.
    * @param resultCode the generated code is appended to this code.
    */
   private void createProperty(CharSequence indentation, String parameters, BoostedStringBuilder resultCode) {
      // The first word is the type, the second the name, the rest the comment, e.g. "int count
      // number of items" gives int, count and "number of items".
      String[] separation = TextBoostUtils.separateWordAfter(parameters, 0);
      String propertytype = separation[1]; 
      
      separation = TextBoostUtils.separateWordAfter(separation[2], 0);
      String propertyname = separation[1];      
      // count becomes Count, giving getCount and setCount.
      String propertyNameUpperCase = new StringBuilder().append((propertyname.toUpperCase().charAt(0))).append(propertyname.substring(1)).toString();
      
      String comment = separation[2];

      String getterPrefix = " get";
      // Only primitive boolean gets an "is" getter; Boolean keeps "get".
      if ("boolean".equals(propertytype)){
         getterPrefix = " is";
      }
      
      // A second builder over the same underlying StringBuilder, so the line prefix set below
      // indents only these lines and leaves the caller's builder unchanged.
      BoostedStringBuilder result = new BoostedStringBuilder<ObjectDescription, String>(resultCode.getBuilder());
      result.setNewLinePrefix(indentation);
      
      result.addLn("/**");
      result.addLn(" * ", comment);
      result.addLn(" * The value of the property '", propertyname, "'");
      result.addLn(" */");
      result.addLn("private ", propertytype, " ", propertyname, ";");
      result.addLn(); 
      result.addLn("/**");
      result.addLn(" * The getter of the property '", propertyname, "'.");
      result.addLn(" * ", comment);
      result.addLn(" * @return the value of the property.");
      result.addLn(" */");
      result.addLn("public ", propertytype, getterPrefix, propertyNameUpperCase ,"()");
      result.addLn("{");
      result.addLn("  return ", propertyname ,";");
      result.addLn("}");
      result.addLn();

      result.addLn("/**");
      result.addLn(" * The setter of the property '", propertyname , "'.");
      result.addLn(" * ", comment);
      result.addLn(" * @param newValue the new value of the property");
      result.addLn(" */");
      result.addLn("public void", " set", propertyNameUpperCase ,"(", propertytype ," newValue)");
      result.addLn("{");
      result.addLn("   ", propertyname, " = newValue;");
      result.addLn("}");
      result.addLn();
   }

  


   @Override
   protected Boolean callImpl(ObjectDescription... parameters) throws Exception {
      
      ObjectDescription configuration = parameters[0];
      Map options = (Map)configuration.getValue();
   
      super.getConfigurationDescription().checkValue();
      // A new instance carries the configured encoding; null marks the source root.
      new SourcePreprocessor((String)options.get("encoding")).process((File)options.get (PARAMETERNAME_SRC_ROOT), (File)options.get(PARAMETERNAME_GENERATED_JAVA_ROOT),(File)options.get(PARAMETERNAME_GENERATED_RESOURCES_ROOT), null);
      return Boolean.TRUE;
   }
}
