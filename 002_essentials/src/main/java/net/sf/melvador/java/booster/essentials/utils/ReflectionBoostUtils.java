/*
 * Static reflection and JavaBeans helpers: method and field lookup across the class hierarchy,
 * bean property read, write and copy through Introspector, invocation of static, no-arg and
 * private methods, instance creation, value and array conversion, property names from accessor
 * names, and collection of Documentation annotations filtered by locale. Method lookups build on
 * getAllMethods, which gathers declared methods from the class up through each superclass.
 * getMethods filters that list by name, and getMethod, the return and parameter type helpers and
 * invoceStaticMethod all take the first match. createDefaultInstance tries a named factory method,
 * then an explicit factory method, then newInstance, falling through on any failure or null
 * result.
 */
package net.sf.melvador.java.booster.essentials.utils;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.lang.annotation.Annotation;
import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.sf.melvador.java.booster.essentials.meta.Documentation;
import net.sf.melvador.java.booster.essentials.meta.Documentations;

import org.apache.commons.lang3.ClassUtils;
import org.apache.commons.lang3.text.WordUtils;

public class ReflectionBoostUtils {

  /**
   * Copies all parts of JavaBeans, which are properties with read method in source and with write method in target and being the
   * same names
   * 
   * @param source
   * @param target
   */
  public static void copyProperties(Object source, Object target) throws Exception {
    BeanInfo sourceInfo = Introspector.getBeanInfo(source.getClass());
    BeanInfo targetInfo = Introspector.getBeanInfo(target.getClass());

    // Writable target properties are indexed by name, so each readable source property needs one
    // lookup; read-only target properties, such as the "class" property from getClass, are never
    // written.
    Map<String, PropertyDescriptor> targetProperties = new HashMap<String, PropertyDescriptor>();

    for (PropertyDescriptor property : targetInfo.getPropertyDescriptors()) {
      if (property.getWriteMethod() != null) {
        targetProperties.put(property.getName(), property);
      }
    }

    for (PropertyDescriptor property : sourceInfo.getPropertyDescriptors()) {
      if (property.getReadMethod() != null) {
        if (targetProperties.containsKey(property.getName())) {
          // The getter's value is passed as is; a type mismatch makes invoke throw, and properties
          // copied before that point stay copied in the target.
          targetProperties.get(property.getName()).getWriteMethod().invoke(target, property.getReadMethod().invoke(source));
        }
      }
    }

  }

  /**
   * Declared methods of every visibility are collected for the class first, then its superclass
   * chain; for a null class, or once the recursion passes Object, an empty list is returned.
   * Interfaces are not visited, and an override appears before the method it overrides.
   */
  public static List<Method> getAllMethods(Class clasz) throws IllegalStateException {
    List<Method> result = new ArrayList<Method>();
    if (clasz != null) {
      for (Method method : clasz.getDeclaredMethods()) {
        result.add(method);
      }
      result.addAll(getAllMethods(clasz.getSuperclass()));
    }
    return result;
  }

  public static List<Method> getMethods(Class clasz, String methodname) throws IllegalStateException {
    final List<Method> result = new ArrayList<Method>();
    for (Method method : getAllMethods(clasz)) {
      if (methodname.equals(method.getName())) {
        result.add(method);
      }
    }
    return result;
  }

  public static Method getMethod(Class clasz, String methodname) throws IllegalStateException {
    // With no method of that name, get(0) throws IndexOutOfBoundsException. With overloads, the
    // one returned depends on getDeclaredMethods order, which the JDK leaves unspecified.
    return getMethods(clasz, methodname).get(0);
  }

  public static Class getMethodReturnType(Class clasz, String methodname) {
    return getMethod(clasz, methodname).getReturnType();
  }

  public static String getMethodReturnTypeShortName(Class clasz, String methodname) {
    return ClassUtils.getShortClassName(getMethodReturnType(clasz, methodname));
  }

  public static Class getMethodFirstParameterClass(Class clasz, String methodname) {
    // A method without parameters makes this throw ArrayIndexOutOfBoundsException.
    return getMethod(clasz, methodname).getParameterTypes()[0];
  }

  public static String getMethodFirstParameterClassName(Class clasz, String methodname) {
    return ClassUtils.getShortClassName(getMethodFirstParameterClass(clasz, methodname));
  }

  public static List<Method> getPublicMethods(Class clasz, String methodname) throws IllegalStateException {
    List<Method> result = new ArrayList<Method>();
    for (Method method : getMethods(clasz, methodname)) {
      // Visibility is checked on each match from the whole hierarchy, so a public superclass
      // method is kept even when a subclass declares a private one with the same name.
      if (java.lang.reflect.Modifier.isPublic(method.getModifiers())) {
        result.add(method);
      }
    }
    return result;
  }

  public static List<Method> getPublicMethods(Class clasz, String methodname, int parametercount) throws IllegalStateException {
    List<Method> result = new ArrayList<Method>();
    for (Method method : getPublicMethods(clasz, methodname)) {
      if (method.getParameterTypes().length == parametercount) {
        result.add(method);
      }
    }
    return result;
  }

  public static Method getPublicMethod(Object target, String methodname) throws IllegalStateException {
    List<Method> methods = getPublicMethods(target.getClass(), methodname);
    if (methods.isEmpty()) {
      // Unlike getMethod, an empty match gives an IllegalStateException naming the runtime class
      // and the method.
      throw new IllegalStateException("Found no fitting method: " + target.getClass().getName() + "." + methodname);
    }
    return methods.get(0);
  }

  public static String getShortClassname(Object object) {
    if (object == null) {
      return "null";
    }
    return ClassUtils.getShortClassName(object.getClass());
  }

  /**
   * field.get(null) only succeeds for accessible static fields; instance fields and inaccessible
   * ones throw, and the catch skips them. A null value also throws inside the try, so it ends in
   * the IllegalArgumentException. Example: a field static final int A = 1 and value Integer 1
   * gives "A", because the int is boxed before equals.
   */
  public static String getDeclaredFieldNameWithValue(Class clasz, Object value) throws IllegalArgumentException {
    for (Field field : clasz.getDeclaredFields()) {
      try {
        // only accessible for static
        if (value.equals(field.get(null))) {
          return field.getName();
        }
      }
      catch (Exception e) {
        // ignore
      }
    }
    throw new IllegalArgumentException();
  }

  /**
   * Any key that no static field of fieldDeclaringClass equals aborts the whole conversion with
   * IllegalArgumentException.
   */
  public static Map replaceKeysWithFieldnames(Map original, Class fieldDeclaringClass) {
    Map result = new HashMap();
    for (Object key : original.keySet()) {
      result.put(getDeclaredFieldNameWithValue(fieldDeclaringClass, key), original.get(key));
    }
    return result;
  }

  /**
   * The property is found by a linear scan of the descriptors. The cast to T is unchecked, so a
   * wrong type only fails where the caller assigns the result.
   */
  public static <T> T getProperty(Object object, String propertyName) throws Exception {
    BeanInfo beanInfo = Introspector.getBeanInfo(object.getClass());

    PropertyDescriptor properties[] = beanInfo.getPropertyDescriptors();

    for (PropertyDescriptor property : properties) {
      if (property.getName().equals(propertyName)) {
        Method readMethod = Check.notNull(property.getReadMethod(), "getter of property '" + propertyName + "'", " in ", object);
        return (T) readMethod.invoke(object);
      }
    }

    // property not found
    throw new IllegalStateException("property '" + propertyName + "' not found in " + object + " Available properties are "
        + ContainerBoostUtils.toString(properties, "(", ", ", ")"));
  }

  /**
   * Element 0 is the method name and the rest are its arguments; example {"run","a","b"} looks up
   * run(String, String) with "a" and "b". An empty array throws ArrayIndexOutOfBoundsException.
   */
  public static Object invokeStaticMethodWithStringParameters(Class executingClass, String methodAndParameters[]) throws Exception {
    String method = methodAndParameters[0];
    String parameters[] = new String[methodAndParameters.length - 1];
    System.arraycopy(methodAndParameters, 1, parameters, 0, parameters.length);
    return invokeStaticMethodWithStringParameters(executingClass, method, parameters);
  }

  public static Object invokeStaticMethodWithStringParameters(Class executingClass, String method, String[] parameters)
      throws Exception {
    // getDeclaredMethod searches only executingClass itself, not superclasses, and needs exact
    // String parameter types; the target must be static, as it is invoked on null, and no
    // setAccessible call is made.
    if ((parameters == null) || (parameters.length == 0)) {
      return executingClass.getDeclaredMethod(method).invoke(null);
    }
    Class parameterClasses[] = new Class[parameters.length];
    for (int i = 0; i < parameterClasses.length; i++) {
      parameterClasses[i] = String.class;
    }
    // The cast spreads the array as the argument list instead of passing it as a single argument.
    return executingClass.getDeclaredMethod(method, parameterClasses).invoke(null, (Object[]) parameters);
  }

  /**
   * The method is chosen by name alone through getMethod, so overloads are not matched against the
   * given parameters. setAccessible lets private static methods be called.
   */
  public static Object invoceStaticMethod(Class executingClass, String methodname, Object... parameters) throws Exception {
    Method method = getMethod(executingClass, methodname);
    if (!method.isAccessible()) {
      method.setAccessible(true);
    }
    return method.invoke(null, parameters);
  }

  /**
   * Usable for finding files in classpath, maybe also for finding the JAR or the directory containing it
   * 
   * @param object
   * @return the relative path implied by the package of the class of object, e.g. net/sf/melvador/java/booster/essentials/utils
   */
  public static String getPackageAsRelativePath(Object object) {
    Check.notNull(object, "object");
    return getPackageAsRelativePath(object.getClass());
  }

  /**
   * Usable for finding files in classpath, maybe also for finding the JAR or the directory containing it
   * 
   * @param clasz
   * @return the relative path implied by the package of clasz, e.g. net/sf/melvador/java/booster/essentials/utils
   */
  public static String getPackageAsRelativePath(Class clasz) {
    Check.notNull(clasz, "clasz");
    // Example: a class in package com.example.util gives "com/example/util".
    return clasz.getPackage().getName().replace('.', '/');
  }

  /**
   * The most derived class is searched first, so a field declared in a subclass hides one with the
   * same name higher up. NoSuchFieldException is thrown once the chain passes Object.
   */
  public static Field getField(Class clasz, String fieldName) throws NoSuchFieldException {
    for (Field field : clasz.getDeclaredFields()) {
      if (field.getName().equals(fieldName)) {
        return field;
      }
    }
    Class superclass = clasz.getSuperclass();
    if (superclass == null) {
      throw new NoSuchFieldException("No field in class hierarchy: " + fieldName);
    }
    return getField(superclass, fieldName);
  }

  public static <ReturnType> ReturnType getFieldValue(Class clasz, String fieldName) throws Exception {
    Field field = getField(clasz, fieldName);
    // Passing null reads a static field; for an instance field get throws, and without
    // setAccessible a private field fails with IllegalAccessException.
    return (ReturnType) field.get(null);
  }

  public static PropertyDescriptor[] getPropertyDescriptors(Object bean) throws Exception {
    // A null bean gives null, not an empty array.
    if (bean == null) {
      return null;
    }
    return Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors();
  }

  public static <Result> Result convertTo(Object object, final Class<Result> resultClass) throws ClassCastException {
    if (object == null) {
      return null;
    }
    // Only an exact class match passes unchanged; a subclass falls through, so converting an
    // Integer to Number throws ClassCastException.
    if (resultClass.equals(object.getClass())) {
      return (Result) object; // official type check is only possible after invocation, so the cast is okay here
    }

    if (object instanceof String) {
      String string = (String) object;
      if (String.class.equals(resultClass)) {
        return (Result) string;
      }

      // A String converts to File through the File(String) constructor; no other source type is
      // converted.
      if (File.class.equals(resultClass)) {
        return (Result) new File(string);
      }
    }
    throw new ClassCastException("Could not convert " + object.getClass().getName() + " to " + resultClass.getName());
  }

  public static Object convertToArray(Object arrayToBeConverted, Class resultclass) {
    // Null input gives an empty array of resultclass instead of null.
    if (arrayToBeConverted == null)
      return Array.newInstance(resultclass, 0);
    Class arrayComponentClass = arrayToBeConverted.getClass().getComponentType();
    if (resultclass.equals(arrayComponentClass)) {
      // The same component type returns the input array itself, not a copy.
      return arrayToBeConverted;
    }
    else {
      int size = Array.getLength(arrayToBeConverted);
      Object array = Array.newInstance(resultclass, size);
      // System.arraycopy enforces element types: String[] to Object[] succeeds, but primitive to
      // wrapper arrays or elements not assignable to resultclass throw ArrayStoreException.
      System.arraycopy(arrayToBeConverted, 0, array, 0, size);
      return array;
    }
  }

  public static boolean isGetter(String methodname) {
    // Only the prefix is checked, so names like "island" or "getaway" count as getters; parameters
    // and return type are not examined.
    if (methodname.startsWith("is") || methodname.startsWith("get")) {
      return true;
    }
    return false;
  }

  public static boolean isSetter(String methodname) {
    return methodname.startsWith("set");
  }

  public static String getPropertyNameFromGetterSetter(String methodnameOfGetterSetter, boolean throwExceptionIfNotComputable) {
    int prefixLength = -1;
    // Example: "getFirstName" cuts three characters to "FirstName", which uncapitalize turns into
    // "firstName"; "isEmpty" gives "empty", and "get" alone gives an empty string.
    if (methodnameOfGetterSetter.startsWith("is")) {
      prefixLength = 2;
    }
    else if (methodnameOfGetterSetter.startsWith("get")) {
      prefixLength = 3;
    }
    else if (methodnameOfGetterSetter.startsWith("set")) {
      prefixLength = 3;
    }

    if (prefixLength == -1) {
      if (throwExceptionIfNotComputable) {
        throw new IllegalArgumentException("no getter/setter methodname: " + methodnameOfGetterSetter);
      }
      return null;
    }

    return WordUtils.uncapitalize(methodnameOfGetterSetter.substring(prefixLength));
  }

  public static List<Documentation> getDocumentationAnnotations(Object object, Locale locale) {
    // Class, Method, Field, Constructor and Package objects are AnnotatedElements; any other
    // object, including null, reaches the not-implemented exception.
    if (object instanceof AnnotatedElement) {
      AnnotatedElement element = (AnnotatedElement) object;
      return getDocumentationAnnotations(element.getAnnotations(), locale);
    }
    throw ThrowableBoostUtils.createNotImplementedException("Class of ", object, " not yet supported");
  }

  public static List<Documentation> getDocumentationAnnotations(Annotation[] annotations, Locale locale) {
    List<Documentation> result = new ArrayList<Documentation>();
    if (annotations != null) {
      for (Annotation annotation : annotations) {
        // A Documentations container is unpacked, and each nested Documentation is kept on its
        // own; a null locale keeps every entry, and the result follows annotation order.
        if (Documentations.class.equals(annotation.annotationType())) {
          Documentations documentations = (Documentations) annotation;
          Documentation docus[] = documentations.value();
          if (docus != null) {
            for (Documentation docu : docus) {
              if ((locale == null) || Check.isMoreSpecific(locale, docu.locale(), false)) {
                result.add(docu);
              }
            }
          }
        }
        else if (Documentation.class.equals(annotation.annotationType())) {
          if ((locale == null) || Check.isMoreSpecific(locale, ((Documentation) annotation).locale(), false)) {
            result.add(((Documentation) annotation));
          }
        }
      }
    }
    return result;
  }

  public static boolean isStatic(Method method) {
    return Modifier.isStatic(method.getModifiers());
  }

  /**
   * Creates an instance using the declared no-arg constructor; for enums the first constant is returned.
   * 
   * @param clasz
   * @return
   * @throws IllegalStateException
   */
  public static <Resultclass> Resultclass newInstance(Class<Resultclass> clasz) throws Exception {
    if (clasz.isEnum()) {
      // An enum yields its first declared constant; an enum with no constants throws
      // ArrayIndexOutOfBoundsException.
      return clasz.getEnumConstants()[0];
    }

    Constructor<Resultclass> constructor = clasz.getDeclaredConstructor();

    if (constructor == null) {
      throw new IllegalStateException("no constructor found for class " + clasz.getCanonicalName());
    }

    // Making the constructor accessible lets private no-arg constructors be used.
    constructor.setAccessible(true);

    try {
      return constructor.newInstance();
    }
    catch (Exception ex) {
      // Any failure, including an exception thrown by the constructor itself, is wrapped with its
      // cause kept.
      throw new IllegalStateException("no instance of " + clasz.getCanonicalName() + " creatable", ex);
    }
  }

  public static <Resultclass> Resultclass createDefaultInstance(Class<?> clasz, String factoryMethodname, Method factoryMethod,
      Object factoryObject) throws Exception {
    Resultclass result = null;

    if (factoryMethodname != null) {
      try {
        Method method = getMethod(clasz, factoryMethodname);
        // The object is null here, so a non-static factory method makes
        // invokeMethodWithoutArguments construct clasz via newInstance before calling it.
        result = invokeMethodWithoutArguments(clasz, null, method);
      }
      catch (Exception e) {
        // ignore, maybe could be created otherwise
      }
    }
    if (result != null) {
      return result;
    }

    if (factoryMethod != null) {
      try {
        result = invokeMethodWithoutArguments(factoryMethod.getDeclaringClass(), factoryObject, factoryMethod);
      }
      catch (Exception e) {
        // ignore, maybe could be created otherwise
      }
    }
    if (result != null) {
      return result;
    }

    // Only this last attempt lets its exception reach the caller; earlier failures are swallowed.
    return (Resultclass) newInstance(clasz);
  }

  public static <Result> Result invokeMethodWithoutArguments(Class clasz, Object object, Method method) throws Exception {
    if (method.getParameterTypes().length > 0) {
      // Methods with parameters are rejected before any invocation or instance creation.
      throw new IllegalStateException("method is no no-arg-method");
    }

    if (isStatic(method)) {
      return (Result) method.invoke(null);
    }
    // no static
    if (object == null) {
      // A non-static method with no target gets a fresh instance from newInstance, which for an
      // enum is its first constant.
      object = newInstance(clasz);
    }
    return (Result) method.invoke(object);
  }

  public static <Resultclass> Resultclass invokePrivateMethod(Object object, String methodName, Object[] params) throws Exception {
    if (object == null) {
      throw new IllegalArgumentException("object is null");
    }
    if (methodName == null) {
      throw new IllegalArgumentException("methodName is null");
    }
    if (params == null) {
      // A null parameter array is treated as a call without arguments.
      params = new Object[0];
    }
    // Only the runtime class's own declared methods are searched, and the first name match is
    // invoked whatever its parameters; arguments that do not fit make invoke throw
    // IllegalArgumentException.
    for (Method method : object.getClass().getDeclaredMethods()) {
      if (methodName.equals(method.getName())) {
        method.setAccessible(true);
        return (Resultclass) method.invoke(object, params);
      }
    }
    throw new NoSuchMethodException("Method '" + methodName + "' not found");
  }

  public static void setProperty(Object object, String propertyName, Object value) throws Exception {
    BeanInfo beanInfo = Introspector.getBeanInfo(object.getClass());

    PropertyDescriptor properties[] = beanInfo.getPropertyDescriptors();

    for (PropertyDescriptor property : properties) {
      if (property.getName().equals(propertyName)) {
        Method writeMethod = property.getWriteMethod();
        if (writeMethod != null) {
          // The value is passed without conversion, so a wrong type fails inside invoke.
          writeMethod.invoke(object, value);
          return;
        }
        throw new IllegalStateException("no write method for property " + propertyName + " of " + object);

      }
    }

    // property not found
    throw new IllegalStateException("property '" + propertyName + "' not found in " + object + " Available properties are "
        + ContainerBoostUtils.toString(properties, "(", ", ", ")"));
  }

}
