package net.sf.melvador.java.booster.essentials;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import javax.naming.NameNotFoundException;
import javax.swing.JFrame;

import net.sf.melvador.java.booster.essentials.eventsCommands.CallableAbstraction;
import net.sf.melvador.java.booster.essentials.meta.Example;
import net.sf.melvador.java.booster.essentials.meta.ExampleStructure;
import net.sf.melvador.java.booster.essentials.utils.GuiBoostUtils;
import net.sf.melvador.java.booster.essentials.utils.IoBoostUtils;
import net.sf.melvador.java.booster.essentials.utils.ReflectionBoostUtils;
import net.sf.melvador.java.booster.essentials.utils.SwingBoostUtils;
import net.sf.melvador.java.booster.essentials.utils.TextBoostUtils;
import net.sf.melvador.java.booster.essentials.utils.ThrowableBoostUtils;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * Defines some tests to be applied to simple classes like getters and setters,
 * constructors, equals and hashcode methods.
 */
public class TestRoot extends CallableAbstraction {

    /**
     * Protected temp-directory for the tests.
     */
    public File tempRootDirectory;

	private PrintStream originalSystemOut;

	private ByteArrayOutputStream newSystemOut;

    private boolean testMyself = false;

    @Before
    public void checkTempDirectory() throws IOException {
        // Clears anything left from an earlier test; the root is recreated lazily on first use, so
        // a test that never asks for temp files creates none.
        removeTempDirectory();
    }

    @After
    public void removeTempDirectory() throws IOException {
        if (tempRootDirectory != null && tempRootDirectory.exists()) {
        	// A failed delete is only logged so cleanup can't fail the test, and the field is
        	// still nulled below.
        	try {
        		FileUtils.deleteDirectory (tempRootDirectory);
			} catch (Exception ex) {
				getLog().warn ("could not remove temp directory: ", tempRootDirectory);
			}
        }
        tempRootDirectory = null;
    }

    @After
    public void resetSystem(){
    	// Null means System.out was never redirected in this test, so there is nothing to restore.
    	if (originalSystemOut != null){
    		System.setOut (originalSystemOut);
    		originalSystemOut = null;
    	}
        newSystemOut = null;
    }
    
    /**
     * Creates at most one root per test; later calls reuse it until removeTempDirectory nulls it.
     */
    private void getTempRootDirectory () throws IOException{
        // there is no temporary directory
        if (tempRootDirectory == null) {
            tempRootDirectory = IoBoostUtils.createTempDirectory("TempTest");
        }
    }
    
    public File createTempDirectory (String directoryName) throws Exception{
    	getTempRootDirectory();
        File result = new File (tempRootDirectory, directoryName);
        // forceMkdir also creates missing parents, so directoryName may hold a relative subpath;
        // an existing directory is accepted.
        FileUtils.forceMkdir (result);
        return result;
    }
    
    public File createTempFile(String filename) throws IOException {
    	getTempRootDirectory();
        // Only the path is built; the file itself is not created.
        return new File(tempRootDirectory, filename);
    }

    /**
     * Checks if the examples in the .java File correspond to methods and
     * classes available.
     *
     * @throws Exception
     */
    @Before
    public void checkExampleAnnotations() throws Exception {
        // getMethods covers only public methods, inherited ones included, so examples on
        // non-public test methods are never checked.
        for (Method method : getClass().getMethods()) {
            for (Annotation annotation : method.getAnnotations()) {
                if (annotation instanceof Example){
                    Example example = (Example) annotation;
                    Class<?> clasz = example.clasz();
                    // check if the method exists
                    String methodname = example.method();
                    // An empty method name means the example refers to the class alone, so there
                    // is nothing to look up.
                    if (methodname == null || methodname.isEmpty()){
                    } else {
                        boolean foundMethod = false;
                        // Matches by name only among public methods; any overload satisfies the
                        // check.
                        for (Method classMethod : clasz.getMethods()) {
                            if (classMethod.getName().equals (methodname)) {
                                foundMethod = true;
                                break;
                            }
                        }
                        if (!foundMethod) {
                            throw new NameNotFoundException("Did not find method '" + methodname +
                                    "' in class " + clasz.getName());
                        }
                    }
                }
            }
        }
    }

    protected Class getInspectedClass() throws ClassNotFoundException{
        Class thisClass = getClass();
        if (testMyself){
            return thisClass;
        }
        // Strips a trailing "Test", e.g. "a.b.FooTest" gives "a.b.Foo", so the test must share the
        // package of the inspected class.
        String classnameToInspect = TextBoostUtils.removeAtTheEndIf(thisClass.getName(), "Test");
        return Class.forName(classnameToInspect);
    }

    /**
     * Invokes the getters and the corresponding one-argument setters of the
     * inspected class and checks that the getter returns the value set.
     *
     * @throws Exception
     */
    @Test
    public void testGetterAndSetter() throws Exception{
        Class classToInspect = getInspectedClass();
        for (Method getter : classToInspect.getMethods()) {
            if (getter.getName().startsWith("get")) {
                if (getter.getParameterTypes().length == 0){
                    String gettername = getter.getName();
                    if (ignoreGetter(gettername)){
                        continue;
                    }
                    // Swaps only the first letter, e.g. "getName" becomes "setName".
                    String settername = "s" + gettername.substring(1);
                    Method setter = null;
                    Class returnClass = getter.getReturnType();
                    try {
                        // The setter's parameter must be exactly the getter's return type; on
                        // failure setter stays null and the property is skipped.
                        setter = classToInspect.getMethod(settername, returnClass);
                    } catch (Exception e) {
                    }
                    // we try to find the declared method setter in subclass of root-class
                    // and - because of Generics - adapt the return class
                    try {
                        // For identical parameter types getDeclaredMethod returns the most
                        // specific return type, so a covariant override wins over its bridge. If
                        // setter is null, the NPE is caught after getter and returnClass were
                        // already replaced.
                        getter = classToInspect.getDeclaredMethod(getter.getName(), getter.getParameterTypes());
                        returnClass = getter.getReturnType();
                        setter = classToInspect.getDeclaredMethod(setter.getName(), setter.getParameterTypes());
                    } catch (Exception e) {
                    }
                    // Guards that the re-lookup still yields a no-argument getter.
                    if (getter.getParameterTypes().length > 0){
                        throw new IllegalStateException ("did not find correct getter " + getter.getName());
                    }
                    if (setter != null) {
                        // A fresh instance per property keeps earlier setter calls from affecting
                        // this one.
                        Object instanceToInspect = getDefaultTestobject (classToInspect, null, null);
                        Object value = null;
                        Object value2;
                        try {
                            // the class could be "primitive"
							value = getDefaultTestobject (returnClass, null, getter);
                            value2 = null;
						} catch (Exception ex) {
							// Types without a test object skip this property instead of failing
							// the whole test.
							getLog().info ("could not create instance of ", returnClass, " skipping getter/setter test of method ", getter.getName(), ex);
							continue;
						}
                        try {
                            setter.invoke(instanceToInspect, value);
                            value2 = getter.invoke(instanceToInspect);
                        } catch (Exception ex) {
                            throw new IllegalStateException("problems with setter \r\n" + setter+"\r\n or getter \r\n"+ getter + "\r\n with instance " + instanceToInspect.getClass(), ex);
                        }
                        // Compared with equals, so a value type without equals must be returned as
                        // the same instance.
                        Assert.assertEquals("Property has getter " + gettername, value, value2);
                    }
                }
            }
        }
    }

	/**
	 * allows to define a getter method which does not have a corresponding
	 * setter method
	 *
	 * @param gettermethodname the name of the getter method
	 * @return true if the getter should be ignored
	 */
	public boolean ignoreGetter(String gettermethodname) {
		// Returning true skips the getter before any setter lookup or invocation; the name
		// includes the "get" prefix.
		return false;
	}

    /**
     * Creates a default instance of the class. This may contain different test
     * objects that represent different possible values of any class (e.g. Short
     * with value 2). Override this method if you have additional classes to be
     * created.
     *
     * @param classToInspect
     * @return The default instance, if available
     * @throws Exception
     */
    protected Object getDefaultTestobject(final Class<?> classToInspect,
    		final String getterMethodName, final Method getter) throws Exception {
        // All values differ from the Java defaults (false, 0), so a setter that ignores its
        // argument fails the round trip.
        if (classToInspect.isPrimitive()) {
        	if (boolean.class.equals (classToInspect)){
        		return Boolean.TRUE;
        	}
        	if (char.class.equals (classToInspect)){
        		return new Character('x');
        	}
        	if (byte.class.equals (classToInspect)){
        		return new Byte((byte) 3);
        	}
        	if (short.class.equals (classToInspect)){
        		return new Short("2");
        	}
        	if (int.class.equals (classToInspect)){
        		return new Integer("2");
        	}
        	if (long.class.equals (classToInspect)){
        		return new Long("2");
        	}
        	if (float.class.equals (classToInspect)){
        		return new Float("2");
        	}
        	if (double.class.equals (classToInspect)){
        		return new Double("2");
        	}
        	// Every other primitive is handled above, so only void gets here.
        	throw ThrowableBoostUtils.createNotImplementedException();
        }
        // object can't be created if abstract!
        if (Modifier.isAbstract(classToInspect.getModifiers())){
            throw new IllegalStateException(
                    "Class is abstract " + classToInspect.getName() +
                    " You need to overwrite this method in the test");
        } else {
            // try standard construction; throws exception if not possible
            return ReflectionBoostUtils.createDefaultInstance(classToInspect, getterMethodName, getter, null);
        }
    }

    /**
     * Invokes the standard getDefaultInstance method for the inspected Class.
     *
     * @return
     * @throws Exception
     */
    @SuppressWarnings({"unchecked"})
    protected <Result> Result getInspectedClassTestobject() throws Exception{
        // Unchecked; a wrong Result type shows up as ClassCastException at the caller's
        // assignment.
        return (Result) getDefaultTestobject(getInspectedClass(), null, null);
    }

    /**
     * Overwrite this method with an empty method if you don't want to write
     * the example result.
     */
    protected void writeExampleResult(final CharSequence result) throws Exception {
        ExampleStructure.writeExampleResult(result, 1);
    }

    /**
     * Copies the file or directory given to the example results of the
     * calling method.
     *
     * @param fileOrDir the file or directory to copy
     * @param newFilename the new name of the copy
     * @throws Exception
     */
    protected File copyExampleResultFiles(File fileOrDir, String newFilename)
            throws Exception {
        return ExampleStructure.copyExampleResultFiles(fileOrDir, newFilename,
                1);
    }

    /**
     * Copies the file or directory given to the example results of the
     * calling method.
     *
     * @param fileOrDir the file or directory to copy
     * @throws Exception
     */
    protected File copyExampleResultFiles(File fileOrDir) throws Exception {
        return ExampleStructure.copyExampleResultFiles(fileOrDir, null, 1);
    }

	protected void setNewSystemOut(PrintStream newSystemOut) {
		// Keeps only the first original stream, so repeated redirects still restore the real
		// System.out in resetSystem.
		if (originalSystemOut == null){
			originalSystemOut = System.out;
		}
		System.setOut(newSystemOut);
	}
    
    protected void storeSystemOut() throws Exception{
    	newSystemOut = new ByteArrayOutputStream();
    	// Autoflush makes printed text reach the buffer at once; the encoding must match the
    	// decoding in getSystemOutText.
    	setNewSystemOut (new PrintStream(newSystemOut, true, "UTF-8"));
    }

    protected String getSystemOutText() throws Exception{
    	// Throws NullPointerException unless storeSystemOut ran earlier in this test, because
    	// resetSystem nulls the buffer.
    	return newSystemOut.toString ("UTF-8");
    }

    /**
     * Tests all public static final constant fields.
     *
     * @throws Exception
     */
    @Test
    public void testConstants() throws Exception {
        Class<?> inspectedClass = getInspectedClass();
        for (Field field : inspectedClass.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            // Only public static final fields are checked; a null constant fails the test.
            if (Modifier.isFinal(modifiers) && Modifier.isStatic(modifiers)
                    && (Modifier.isPublic(modifiers))) {
                Object value = ReflectionBoostUtils.getFieldValue(inspectedClass, field.getName());
                Assert.assertNotNull(value);
            }
        }
    }

    /**
     * Tests if a public default constructor is available and creates a non-null
     * instance.
     *
     * @throws Exception
     */
    @Test
    public void testDefaultConstructor() throws Exception {
        final Class<?> inspectedClass = getInspectedClass();
        // object can't be created if abstract!
        if (Modifier.isAbstract(inspectedClass.getModifiers())){
            return;
        }
        Constructor<?> constructor = null;
        try {
            // A missing public no-argument constructor is not a failure; the lookup exception is
            // swallowed.
            constructor = inspectedClass.getConstructor();
            if (constructor != null) {
                if (!Modifier.isPublic(constructor.getModifiers())) {
                    constructor = null;
                }
            }
        } catch (Exception e) {
        }
        if (constructor != null) {
            // Exceptions thrown by the constructor propagate and fail the test.
            Object instance = constructor.newInstance();
            Assert.assertNotNull (instance);
        }
    }

    /**
     * Tests toString method()
     *
     * @throws Exception
     */
    @Test
    public void testToString() throws Exception {
        Object instance = getDefaultTestobject(getInspectedClass(), null, null);
    	String string = instance.toString();
        Assert.assertNotNull(string);
    }

    /**
     * tests if the two default-testobjects correspond to equal hashCodes. The
     * hashcodes need only be equals if the objects are equal as well
     *
     * @throws Exception
     */
    @Test
    public void testEqualsImpliesHashcode() throws Exception {
        // Two separately built instances; if they are not equal, nothing is asserted.
        Object instance1 = getDefaultTestobject(getInspectedClass(), null, null);
        Object instance2 = getDefaultTestobject(getInspectedClass(), null, null);
        checkEqualsImpliesHashcode(instance1, instance2);
    }

    /**
     * tests if when two objects are equal (x.equals(y) or y.equals(x) is true)
     * their hashcodes are equal also. The opposite need not be true.
     *
     * @param object1 first object, may be null
     * @param object2 second object, may be null
     */
    protected void checkEqualsImpliesHashcode(Object object1, Object object2) {
        if (object1 != null && object2 != null) {
            // Both directions are tried because equals may be asymmetric.
            if (object1.equals(object2) || object2.equals(object1)) {
                Assert.assertEquals("Equals did not impliy equal hashCodes: "
                        + object1 + " : " + object2, object1.hashCode(),
                        object2.hashCode());
            }
        }
    }

    protected File writeTextfileAndCreateScreenshot(File file, CharSequence text, int width, int height, File screenshotDirectory, String screenshotName) throws Exception{
        JFrame textframe = SwingBoostUtils.createFiletextFrame(text, file, width, height);
        // The frame is shown before the screenshot is taken; the file passed in is returned
        // unchanged.
        textframe.setVisible (true);
        GuiBoostUtils.createScreenshot(screenshotDirectory, screenshotName, textframe, true, true);
        return file;
    }

    protected Object callImpl(Object... parameters) throws Exception{
        // do nothing
        return null;
    }

    /**
     * @return the testMyself
     */
    public boolean isTestMyself() {
        return testMyself;
    }

    /**
     * @param testMyself the testMyself to set
     */
    public void setTestMyself(boolean testMyself) {
        this.testMyself = testMyself;
    }
    
    /**
     * use this test-method if you want to test the methods implemented in
     * TestRoot
     */
    public void testMyself (){
    	// Makes getInspectedClass return this class instead of the name derived from it.
    	setTestMyself(true);
    }
    
}
