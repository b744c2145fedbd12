package net.sf.melvador.java.booster.basic.math;

import net.sf.melvador.java.booster.essentials.objects.BoostedObject;
import net.sf.melvador.java.booster.essentials.utils.TextBoostUtils;

/**
 * An operator is identified by its name. The abstraction level and the elementary flag do not take
 * part in equality.
 */
public class Operator extends BoostedObject {

	private int abstractionLevel;
	private boolean elementary = false;

	public Operator() {
	}

	public Operator(Object name, int abstractionLevel) {
		setName(name);
		setAbstractionLevel(abstractionLevel);
	}

	public Operator(Object name, int abstractionLevel, boolean elementary) {
		this(name,abstractionLevel);
		setElementary(elementary);
	}	
	
	/**
	 * Sets the elementary.
	 * @param elementary the new value of elementary
	 */
	public void setElementary(boolean elementary) {
		this.elementary = elementary;
	}

	/**
	 * Returns the abstractionLevel. Zero means no abstraction.
	 * 
	 * @return the abstractionLevel
	 */
	public int getAbstractionLevel() {
		return abstractionLevel;
	}

	/**
	 * Sets the abstractionLevel; should be zero if no abstraction.
	 * 
	 * @param abstractionLevel
	 *            the new value of abstractionLevel
	 */
	public void setAbstractionLevel(int abstractionLevel) {
		this.abstractionLevel = abstractionLevel;
	}

	@Override
	public boolean equals(Object obj) {
		// Equality uses the name alone, so two operators with the same name but different levels
		// are equal. The name of this operator has to be non-null.
		return obj!=null && (obj instanceof Operator)
				&& getName().equals(((Operator) obj).getName());
	}

	@Override
	public int hashCode() {
		Object name = getName();
		// A null name hashes to 0, which keeps hashCode consistent with equals by name.
		return name == null ? 0 : name.hashCode();
	}

	@Override
	public String toString() {
		return getName().toString();
	}

	/**
	 * Returns whether operation has the same operator.
	 * 
	 * @param node
	 * @return whether operation has the same operator.
	 */
	public boolean isOperatorOf(Operation node) {
		return equals(node.getOperator());
	}

	/**
	 * Returns whether this operator is elementary.
	 * 
	 * @return whether this operator is elementary
	 */
	public boolean isElementary() {
		return elementary;
	}

	/**
	 * Returns whether the name of this is equal to name.
	 * @param name
	 * @return whether the name of this is equal to name.
	 */
	public boolean hasName(Object name) {
		// The argument has to be non-null because equals is called on it.
		return name.equals(getName());
	}

	@Override
	public String asSourcecode(StringBuilder result, Object... params)
			throws Exception {
		// super writes the object creation and its name. Level and elementary are then set on the
		// returned variable.
		String name = super.asSourcecode(result, params);
		TextBoostUtils.append(result, name, ".setAbstractionLevel(", abstractionLevel, ");\n");
		TextBoostUtils.append(result, name, ".setElementary(", elementary, ");\n");
		return name;
	}
}
