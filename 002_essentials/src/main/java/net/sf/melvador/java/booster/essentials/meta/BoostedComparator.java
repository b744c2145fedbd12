/*
 * A Comparator subtype that declares no members of its own.
 */
package net.sf.melvador.java.booster.essentials.meta;

import java.util.Comparator;

public interface BoostedComparator<Type> extends Comparator<Type> {
    
}
