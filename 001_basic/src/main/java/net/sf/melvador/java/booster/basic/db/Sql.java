package net.sf.melvador.java.booster.basic.db;

/**
 * Types of sql statements.
 */
public enum Sql {
	/**
	 * a statement returning rows
	 */
	QUERY,
	/**
	 * a statement returning the number of changed rows
	 */
	UPDATE
}
