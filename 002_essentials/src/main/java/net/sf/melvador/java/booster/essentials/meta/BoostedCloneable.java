package net.sf.melvador.java.booster.essentials.meta;

/**
 * cloneMe's result type is inferred from the caller, so the cast is unchecked.
 */
public interface BoostedCloneable extends Cloneable {

    
    /** The clone method must always clone also to the extending classes.
     * This corresponds to the Clonable interface where <code>super.clone()</code>
     * results in an object with the correct type.
     */
    <Implementation> Implementation cloneMe() throws Exception;
}
