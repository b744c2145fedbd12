/*
 * Describes one feature of generated Java source, a class or a method, as plain values: names,
 * modifiers, return type, parameters, exceptions, documentation text and generic type names. The
 * two factories fill in a preset shape and record the feature kind, and other fields are set one
 * by one afterwards. setPublic, setStatic and setFinal return this so modifier calls can be
 * chained, and checkNameNotNull lets a consumer require a name before use.
 */
package net.sf.melvador.java.booster.essentials.meta.objects;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.naming.NameNotFoundException;

import net.sf.melvador.java.booster.essentials.sourcecode.BasicJavaCodeGenerator;
import net.sf.melvador.java.booster.essentials.utils.TextBoostUtils;

public class JavaFeatureDescription {

private static final String PUBLIC = "public";
private static final String STATIC = "static";
private static final String FINAL = "final";
/**
 * Holds Method.class or Class.class when built by a factory, and stays null for instances made
 * with the constructor.
 */
private Object featureType;

/**
 * Unconverted name as given by the caller; the method factory fills only this, while the class
 * factory fills only name.
 */
private Object rawName;
private String name;
/**
 * Kept as a mutable list of keyword strings; setPublic, setStatic and setFinal add a keyword only
 * if it is absent, so repeated calls never duplicate it.
 */
private List<String> modifiers = new ArrayList<String>();
private String returnClass;
private String exceptions;
private boolean isInterface;
private String description;
private String parameters;
private String delegateName;

private String packagename;
private String implementsInterfaces;
// for annotations only
private String[] annotations;
// for fields
private String value;
private Set<String> generics = new HashSet<String>();

public Object getRawName() {
	return rawName;
}

public void setRawName(Object rawName) {
	this.rawName = rawName;
}

public String getName() {
	return name;
}

public void setName(String name) {
	this.name = name;
}

public boolean isPublic() {
	return modifiers.contains(PUBLIC);
}

public JavaFeatureDescription setPublic() {
	if (!isPublic()) {
		modifiers.add(PUBLIC);
	}
	return this;
}

public String getReturnClass() {
	return returnClass;
}

public boolean hasReturnClass() {
	// A void method counts as having no return class, so null and "void" give the same answer.
	if (returnClass == null || "void".equals(returnClass)) {
		return false;
	}
	return true;
}

public void setReturnClass(String returnClass) {
	this.returnClass = returnClass;
}

public String getExceptions() {
	return exceptions;
}

public void setExceptions(String exceptions) {
	this.exceptions = exceptions;
}

public boolean isInterface() {
	return isInterface;
}

public void setInterface(boolean isInterface) {
	this.isInterface = isInterface;
}

public String getDescription() {
	return description;
}

/**
 * Null parts are skipped and the rest are joined with no separator, so ("Sets ", null, "x") gives
 * "Sets x", and all-null input gives an empty string.
 */
public void setDescription(Object... descriptionParts) {
	StringBuilder result = new StringBuilder();
	for (Object part : descriptionParts) {
		if (part != null) {
			result.append(part);
		}
	}
	description = result.toString();
}

public String getParameters() {
	return parameters;
}

public void setParameters(String parameters) {
	this.parameters = parameters;
}

/**
 * Builds a public, parameterless void interface method that declares Exception, leaving the raw
 * name for later conversion.
 */
public static JavaFeatureDescription createVoidInterfaceMethod(CharSequence methodRawName, CharSequence description) {
	JavaFeatureDescription methodDescription = new JavaFeatureDescription();
	methodDescription.featureType = Method.class;
	methodDescription.setRawName(methodRawName);
	methodDescription.setDescription(description);
	methodDescription.setPublic();
	methodDescription.setReturnClass("void");
	methodDescription.setParameters("");
	methodDescription.setExceptions("Exception");
	methodDescription.setInterface(true);
	return methodDescription;
}

public String getDelegateName() {
	return delegateName;
}

public void setDelegateName(String delegateName) {
	this.delegateName = delegateName;
}

public String getPackagename() {
	return packagename;
}

public void setPackagename(String packagename) {
	this.packagename = packagename;
}

public String getImplementsInterfaces() {
	return implementsInterfaces;
}

public void setImplementsInterfaces(String implementsInterfaces) {
	this.implementsInterfaces = implementsInterfaces;
}

public static JavaFeatureDescription createClassDescription(String packagename, Object classname, String description,
		String interfaces) {
	JavaFeatureDescription result = new JavaFeatureDescription();
	result.featureType = Class.class;
	result.setPackagename(packagename);
	result.setName(TextBoostUtils.toStringOrNull(classname));
	result.setDescription(description);
	result.setImplementsInterfaces(interfaces);
	return result;
}

public String[] getAnnotations() {
	return annotations;
}

public void setAnnotations(String... annotations) {
	this.annotations = annotations;
}

public String getValue() {
	return value;
}

public void setValue(String value) {
	this.value = value;
}

public List<String> getModifiers() {
	return modifiers;
}

public void setModifiers(String... modifiers) {
	// Arrays.asList is fixed-size, so it is copied into an ArrayList so that setPublic, setStatic
	// and setFinal can add to it later.
	this.modifiers = new ArrayList<String>(Arrays.asList(modifiers));
}

public JavaFeatureDescription setStatic() {
	if (!isStatic()) {
		modifiers.add(STATIC);
	}
	return this;
}

public JavaFeatureDescription setFinal() {
	if (!isFinal()) {
		modifiers.add(FINAL);
	}
	return this;
}

public boolean isStatic() {
	return modifiers.contains(STATIC);
}

public boolean isFinal() {
	return modifiers.contains(FINAL);
}

/**
 * Converts the raw name to a class name, records it in the set, where repeats collapse, and
 * returns it for use in generated text.
 */
public String addGenericTypeFromRawName(Object rawTypename) {
	String result = BasicJavaCodeGenerator.getClassName(rawTypename);
	generics.add(result);
	return result;
}

public Set<String> getGenerics() {
	return generics;
}

public void setGenerics(Set<String> generics) {
	this.generics = generics;
}

/**
 * Passes when either name or rawName is set.
 */
public void checkNameNotNull() throws NameNotFoundException {
	if (name == null && rawName == null) {
		throw new NameNotFoundException("Either methodDescription.getName() or methodDescription.getRawName() must not be null");
	}
}
}
