/*
 * Offers a toString overload that takes a tab count and may throw.
 */
package net.sf.melvador.java.booster.essentials.meta;

public interface Stringable {

 String toString(int tabs) throws Exception;
}
