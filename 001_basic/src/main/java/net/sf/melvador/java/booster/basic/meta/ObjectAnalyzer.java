package net.sf.melvador.java.booster.basic.meta;

import java.lang.reflect.Field;

import net.sf.melvador.java.booster.essentials.utils.ReflectionBoostUtils;

/**
 * Access to the private fields of objects. Fields of JDK classes need the JVM to open their package,
 * e.g. --add-opens java.base/java.io=ALL-UNNAMED.
 */
public class ObjectAnalyzer {

	public static Object getPrivateField(Object object, String fieldName) throws Exception {
		return getAccessibleField(object, fieldName).get(object);
	}

	public static void setPrivateField(Object object, String fieldName, Object value) throws Exception {
		getAccessibleField(object, fieldName).set(object, value);
	}

	/**
	 * The field is looked for in the object's class and its superclasses.
	 */
	private static Field getAccessibleField(Object object, String fieldName) throws Exception {
		Field field = ReflectionBoostUtils.getField(object.getClass(), fieldName);
		field.setAccessible(true);
		return field;
	}
}
