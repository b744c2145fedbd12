package net.sf.melvador.java.booster.essentials.meta;

/**
 * asSourcecode both appends source to the builder and returns a String.
 */
public interface Codable {
    
    /** 
     * generates source code for this object
     * @param result the builder receiving the source code
     * @param parameters additional parameters
     * @throws Exception 
     */
    String asSourcecode(StringBuilder result, Object ... parameters) throws Exception;
}
