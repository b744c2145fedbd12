/*
 * A marker interface that declares no methods at all.
 */
package net.sf.melvador.java.booster.essentials.meta;

public interface Comment {
}
