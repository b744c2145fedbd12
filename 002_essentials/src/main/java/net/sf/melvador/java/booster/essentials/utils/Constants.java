package net.sf.melvador.java.booster.essentials.utils;

/**
 * Names of types, modes and commands.
 */
public enum Constants {
	AND,
	ARRAY,
	DIRECTORY,
	EXISTS,
	FILE,
	FILTER,
	LINE,
	MAX,
	NOT_NULL,
	REPLACE,
	SAVE,
	SPLIT,
	START,
	TEXT,
	TRIM,
	;

	/**
	 * @return true for this constant or its name.
	 */
	public boolean is(Object object) {
		return (object == this) || ((object != null) && name().equals(object.toString()));
	}
}
