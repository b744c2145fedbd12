package net.sf.melvador.java.booster.essentials.meta;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * This points to an example <br>
 * <br>
 * An example result is stored with known filename structure in the <br>
 * directory package-path/doc-files/examples<br>
 * <br>
 * The filename structure is:<br>
 * simple-classname.method id.nature.result.txt<br>
 * <br>
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Example {

    /**
     * A nature value that ends up in the result filename as ".return".
     */
    public static final String RETURN_NATURE = "return";

    /**
     * Required. ExampleStructure uses its package for the directory and its simple name as a
     * fallback.
     */
    Class clasz();

    String packagename() default "";

    String simpleClassname() default "";

    String method() default "";

    String id() default "";

    String nature() default "";
}
