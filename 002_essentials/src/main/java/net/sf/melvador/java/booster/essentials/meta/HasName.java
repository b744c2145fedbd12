/*
 * Name holder whose setter may throw. The getter returns a type the caller chooses.
 */
package net.sf.melvador.java.booster.essentials.meta;

public interface HasName {

    String DEFAULT_KEY_NAME = "Name";
    
    <Name> Name getName();

    void setName(Object name) throws Exception;
}
