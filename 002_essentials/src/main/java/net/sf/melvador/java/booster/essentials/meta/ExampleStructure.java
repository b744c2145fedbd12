/*
 * Maps a method annotated with @Example to its result file under the root named by the
 * exampleRootDir system property, then writes text there or copies files beside it. The method is
 * found from the call stack, so each public entry adds one to the frame count before delegating;
 * callers invoke it directly from the annotated method or pass a larger count. The directory is
 * the package path plus doc-files/examples, and the filename joins class, method, id and nature.
 * When the property is unset or blank, nothing is written and null is returned.
 */
package net.sf.melvador.java.booster.essentials.meta;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import net.sf.melvador.java.booster.essentials.logging.LogBooster;
import net.sf.melvador.java.booster.essentials.utils.Check;
import net.sf.melvador.java.booster.essentials.utils.IoBoostUtils;
import net.sf.melvador.java.booster.essentials.utils.ThreadBoostUtils;

import org.apache.commons.io.FileUtils;

public class ExampleStructure {

    private static LogBooster LOG = new LogBooster(ExampleStructure.class);
    public static final String EXAMPLE_ROOT_DIR_KEY = "exampleRootDir";
    public static final String RELATIVE_PATH_TO_EXAMPLES = "doc-files/examples";
    public static final String EXAMPLE_RESULT_FILENAME_SUFFIX = ".result.txt";

    public static final void setExampleRootDir(String newDir) {

        // A JVM-wide setting that every later lookup sees. System.setProperty rejects a null value
        // with an exception.
        System.setProperty(EXAMPLE_ROOT_DIR_KEY, newDir);
    }

    public static Collection<File> getExampleDirectories(Example example, File... rootDirectories) {
        Check.notNull(example, "example");
        final Class exampleClass = example.clasz();
        // Checked because the package is taken from this class.
        if (exampleClass == null) {
            throw new IllegalStateException("example.clasz() must not be NULL");
        }
        return getExampleDirectories(exampleClass.getPackage().getName(), rootDirectories);
    }

    /**
     * Gives one directory per root, e.g. package a.b with root /r gives /r/a/b/doc-files/examples.
     * The HashSet drops duplicate roots and keeps no order.
     */
    public static Collection<File> getExampleDirectories(String packagename, File... rootDirectories) {
        final String packagepath = packagename.replace('.', '/');
        HashSet<File> result = new HashSet<File>();
        for (File dir : rootDirectories) {
            File directory = new File(dir, packagepath + "/" + RELATIVE_PATH_TO_EXAMPLES);
            result.add(directory);
        }
        return result;
    }

    public static String getExampleFilePrefix(String simpleClassname, String methodname) {
        // A null or blank method adds nothing. Otherwise it is trimmed and dot-joined, e.g.
        // ("Foo", " bar ") gives "Foo.bar".
        if (methodname == null || methodname.trim().equals("")) {
            methodname = "";
        } else {
            methodname = "." + methodname.trim();
        }
        return simpleClassname + methodname;
    }

    /**
     * Example: class Foo, method bar, id 1, nature return gives "Foo.bar.1.return.result.txt";
     * with no id or nature it gives "Foo.bar.result.txt". The class name is not trimmed, unlike
     * the other parts.
     */
    public static String getExampleResultFilename(Example example) {
        String simpleClassname = ExampleObject.getSimpleClassname(example);
        String methodname = example.method();
        String id = example.id();
        String nature = example.nature();
        if (nature != null) {
            nature = nature.trim();
        }
        String result = getExampleFilePrefix(simpleClassname, methodname);
        if (id != null && !id.trim().isEmpty()) {
            result += "." + id.trim();
        }
        if (nature != null && !nature.isEmpty()) {
            result += "." + nature;
        }
        result += EXAMPLE_RESULT_FILENAME_SUFFIX;
        return result;
    }

    private static File getExampleResultFile(int goUpInStackTraceToGetTheMethod) throws Exception {
        String exampleRootDir = System.getProperty(EXAMPLE_ROOT_DIR_KEY);
        LOG.info(EXAMPLE_ROOT_DIR_KEY, ": ", exampleRootDir);
        if (exampleRootDir != null && !exampleRootDir.trim().isEmpty()) {
            File exampleRootDirectory = new File(exampleRootDir.trim());
            // Adds one for this method's own frame, keeping the count relative to its caller.
            List<StackTraceElement> stackTrace = ThreadBoostUtils.getCurrentStacktrace(1 + goUpInStackTraceToGetTheMethod);
            final Method method = ThreadBoostUtils.getMethod(stackTrace.get(0));
            final String methodname = method == null ? null : method.getName();
            final Example annotation = method == null ? null : method.getAnnotation(
                    Example.class);
            // Throws when the frame's method cannot be resolved or carries no @Example. The
            // message names the method and its declaring class.
            Check.notNull(
                    annotation, "annotation", "methodname: ", methodname, " declaring class: ", stackTrace.get(0).getClassName());
            // Only one root is passed, so the set's first element is its only directory.
            File exampleDirectory = getExampleDirectories(annotation, exampleRootDirectory).iterator().next();
            return new File(exampleDirectory, ExampleStructure.getExampleResultFilename(annotation));
        }
        return null;
    }

    /** write the result of the calling example method into its example result file
     *
     * @param result
     * @throws java.lang.Exception
     */
    public static void writeExampleResult(CharSequence result, int goUpInStackTraceToGetTheMethod) throws Exception {
        // Adds one for this frame before delegating, as each level does.
        File exampleFile = getExampleResultFile(1 + goUpInStackTraceToGetTheMethod);
        if (exampleFile != null) {
            // Commons IO creates missing parent directories. This overload encodes with the
            // platform default charset.
            FileUtils.write(exampleFile, result);

        } else {
            LOG.debug("could not determine example result file. Skip writing");
        }
    }

    /** write the result of the calling example method into its example result file
     *
     * @param result
     * @throws java.lang.Exception
     */
    public static void writeExampleResult(CharSequence result) throws Exception {
        // The 1 counts this overload's frame, so the annotated method must be its direct caller.
        writeExampleResult(result, 1);
    }

    public static void copyExampleResultFiles(File fileOrDir) throws Exception {
        // The returned file is discarded, and the original name is kept.
        copyExampleResultFiles(fileOrDir, null, 1);
    }

    /**
     *
     * @param fileOrDir
     * @param newFilename the new name or null
     * @throws Exception
     */
    public static File copyExampleResultFiles(File fileOrDir, String newFilename, int goUpInStackTraceToGetTheMethod) throws Exception {
        File exampleFile = getExampleResultFile(1 + goUpInStackTraceToGetTheMethod);
        if (exampleFile != null) {
            File exampleDirectory = exampleFile.getParentFile();
            try {
                // A directory becomes a subdirectory of the example directory, and a file is
                // copied into it. Either way the copy keeps fileOrDir's name, which the result
                // path below relies on.
                if (fileOrDir.isDirectory()) {
                    FileUtils.copyDirectoryToDirectory(fileOrDir, exampleDirectory);
                } else {
                    FileUtils.copyFileToDirectory(fileOrDir, exampleDirectory);
                }

            } catch (Exception ex) {
                // Failures are rethrown unchecked, naming both source and target.
                throw new RuntimeException("Could not copy " + fileOrDir + " to " + exampleDirectory, ex);
            }
            File result = new File(exampleDirectory, fileOrDir.getName());
            if (newFilename != null) {
                final File rename = IoBoostUtils.rename(result, newFilename, true);
                // When rename gives null, the copy keeps its original name and is still returned.
                if (rename != null) {
                    LOG.debug("renamed to ", rename.getName());
                    result = rename;
                } else {
                    LOG.info("could not rename ", result.getName(),
                            " to ", newFilename);
                }
            }
            return result;
        } else {
            LOG.debug("could not determine example result file. Skip writing");
        }
        return null;
    }
}
