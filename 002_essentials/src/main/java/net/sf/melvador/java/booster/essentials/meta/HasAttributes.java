package net.sf.melvador.java.booster.essentials.meta;

/**
 * The key/value-relation can help to extend objects with attributes.
 *
 *
 */
public interface HasAttributes {

    /**
     * Both getters infer their result type from the caller, so those casts are unchecked.
     */
    void setAttribute(Object key, Object value) throws Exception;

    <Result> Result getAttribute(Object key) throws Exception;

    <Result> Result getFromAttributesMap(Object key) throws Exception;

    
}
