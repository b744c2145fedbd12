/*
 * Value holder: the setter takes any Object, and the getter returns a type the caller chooses.
 */
package net.sf.melvador.java.booster.essentials.meta;

public interface HasValue {

    String DEFAULT_KEY_VALUE = "Value";
    
    <Value> Value getValue();

    void setValue(Object value);

}
