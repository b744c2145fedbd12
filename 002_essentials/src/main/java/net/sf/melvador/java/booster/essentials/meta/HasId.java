/*
 * Id holder: the setter takes any Object, and the getter returns a type the caller chooses.
 */
package net.sf.melvador.java.booster.essentials.meta;

public interface HasId {

    String DEFAULT_KEY_ID = "Id";
    
    <Id> Id getId();

    void setId(Object id);
}
