/*
 * Type holder: the setter takes any Object, and the getter returns a type the caller chooses.
 */
package net.sf.melvador.java.booster.essentials.meta;

public interface HasType {

    String DEFAULT_KEY_TYPE = "Type";
    
    <Type> Type getType();

    void setType(Object type);

}
