/*
 * Runtime-retained annotation whose value holds several Documentation annotations.
 */
package net.sf.melvador.java.booster.essentials.meta;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Documentations {
    Documentation[] value();
}
