/*
 * Runtime-retained annotation holding a text, its locale, and a type that defaults to empty.
 */
package net.sf.melvador.java.booster.essentials.meta;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Documentation {

    String type() default "";

    String locale();

    String text();
}
