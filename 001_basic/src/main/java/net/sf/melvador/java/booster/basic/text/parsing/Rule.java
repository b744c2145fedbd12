package net.sf.melvador.java.booster.basic.text.parsing;

/**
 * A rule of a {@link TextParser}.
 */
public interface Rule {
}
