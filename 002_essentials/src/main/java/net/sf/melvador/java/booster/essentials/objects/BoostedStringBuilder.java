package net.sf.melvador.java.booster.essentials.objects;

import net.sf.melvador.java.booster.essentials.meta.HasName;
import net.sf.melvador.java.booster.essentials.utils.TextBoostUtils;

/**
 * allows to dynamically create a string.
 * We use it to have a optional newline prefix
 * which is printed after a newline (like increasing
 * indent for sublists).
 */
public class BoostedStringBuilder<Name, CorrespondingObject> implements HasName {
	/**
	 * manages string operations.
	 */
	private StringBuilder builder;
	/**
	 * this prefix is inserted after a newline.
	 */
	private CharSequence newLinePrefix;
	
	private Object name;

	
	private CorrespondingObject correspondingObject;

	
	public BoostedStringBuilder(StringBuilder builder) {
		super();
		this.builder = builder;
	}

	/**
	 * Leaves the builder null; toString returns "" in that case, while the add methods need a
	 * builder.
	 */
	private BoostedStringBuilder() {
		super();
	}
	
	/**
	 * The prefix is inserted only when the text is non-empty and ends with a newline, so the first
	 * line and mid-line additions are not indented. Example: prefix "  ", text "a\n", add("b")
	 * gives "a\n  b".
	 */
	public void add(Object... objects) {
		if(
			(builder.length() > 0)
			&& (newLinePrefix != null)
			&& (builder.charAt(builder.length()-1) == '\n')
		) {
			builder.append(newLinePrefix);
		}
		TextBoostUtils.append(builder, objects);
	}
	
	public void addIf(boolean condition, Object... objects) {
		if(condition) {
			add(objects);
		}
	}

	/**
	 * Unlike add, this appends the prefix whenever one is set, whether or not the text ends with a
	 * newline.
	 */
	public void addIfNotNull(Object... objects) {
		if(newLinePrefix != null) {
			builder.append(newLinePrefix);
		}
		TextBoostUtils.appendIfNotNull(builder, objects);
	}

	
	public void addLn(Object... objects) {
		add(objects);
		// The trailing newline makes the next add start with the prefix.
		builder.append("\n");
	}

	public void addLnIfNotNull(Object... objects) {
		addIfNotNull(objects);
		builder.append("\n");
	}

	public BoostedStringBuilder append(Object object) {
		// Appends directly, without any prefix handling.
		builder.append(object);
		return this;
	}

	/**
	 * @return the newLinePrefix
	 */
	public CharSequence getNewLinePrefix() {
		return newLinePrefix;
	}

	/**
	 * @param prefix the newLinePrefix to set
	 */
	public void setNewLinePrefix(CharSequence prefix) {
		this.newLinePrefix = prefix;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		if(builder == null) {
			return "";
		}
		else {
			return builder.toString();
		}
	}

	/**
	 * @return the builder
	 */
	public StringBuilder getBuilder() {
		return builder;
	}

	/**
	 * @param builder the builder to set
	 */
	public void setBuilder(StringBuilder builder) {
		this.builder = builder;
	}

	/* (non-Javadoc)
	 * @see net.sf.melvador.java.booster.essentials.meta.HasName#getName()
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <Name> Name getName() {
		return (Name) name;
	}

	/* (non-Javadoc)
	 * @see net.sf.melvador.java.booster.essentials.meta.HasName#setName(java.lang.Object)
	 */
	@Override
	public void setName(Object name) {
		this.name = name;
	}

	/**
	 * @return the correspondingObject
	 */
	public CorrespondingObject getCorrespondingObject() {
		return correspondingObject;
	}

	/**
	 * @param correspondingObject the correspondingObject to set
	 */
	public void setCorrespondingObject(CorrespondingObject correspondingObject) {
		this.correspondingObject = correspondingObject;
	}
	
	
}
