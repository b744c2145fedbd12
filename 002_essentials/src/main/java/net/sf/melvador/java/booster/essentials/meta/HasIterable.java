/*
 * Stores an iterable as Object and returns it as a type the caller chooses.
 */
package net.sf.melvador.java.booster.essentials.meta;

public interface HasIterable {

    <ResultIterator> ResultIterator getIterable();

    void setIterable(Object iterable) throws Exception;
}
