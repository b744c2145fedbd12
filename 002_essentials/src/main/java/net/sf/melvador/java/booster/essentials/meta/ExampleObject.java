/*
 * Implements the Example annotation interface as a plain object, so example descriptors can be
 * built in code instead of read from annotations. Fields are set only by the constructors.
 * packagename is never assigned and stays null.
 */
package net.sf.melvador.java.booster.essentials.meta;

import java.lang.annotation.Annotation;

public class ExampleObject implements Example {

    private Class clasz;
    private String simpleClassname;
    private String packagename;
    private String method;
    private String id;
    private String nature;

    public ExampleObject() {
    }

    public ExampleObject(Class clasz, String method, String id, String nature) {
        this.clasz = clasz;
        this.method = method;
        this.id = id;
        this.nature = nature;
    }

    public ExampleObject(String simpleClassname, String method, String id) {
        // Class and nature stay null, so an ExampleStructure lookup that needs clasz() fails for
        // such objects.
        this(null, method, id, null);
        this.simpleClassname = simpleClassname;
    }

    @Override
    public Class<? extends Annotation> annotationType() {
        return null;
    }

    @Override
    public Class clasz() {
        return clasz;
    }

    @Override
    public String method() {
        return method;
    }

    @Override
    public String id() {
        return id;
    }

    @Override
    public String nature() {
        return nature;
    }

    @Override
    public String packagename() {
        return packagename;
    }

    @Override
    public String simpleClassname() {
        return simpleClassname;
    }

    /**
     * An explicit simple class name wins. A null or blank one falls back to the class's simple
     * name, e.g. blank with clasz String gives "String". If both are missing, the null or blank
     * value is returned unchanged.
     */
    public static String getSimpleClassname(Example example) {
        String result = example.simpleClassname();
        final Class clasz = example.clasz();
        if ((result == null || result.trim().isEmpty()) && clasz != null) {
            result = clasz.getSimpleName();
        }
        return result;
    }
}
