/*
 * Holds an ordered list of Rule objects, given as constructor arguments or set later through the
 * setter.
 */
package net.sf.melvador.java.booster.basic.text.parsing;

import java.util.Arrays;
import java.util.List;

public class TextParser {

	private List<Rule> orderedRules;

	/**
	 * Leaves orderedRules null until setOrderedRules is called.
	 */
	public TextParser() {
		super();
	}

	public TextParser(Rule... rules) {
		super();
		// Arrays.asList gives a fixed-size list backed by the argument array, so adding or
		// removing rules through the returned list throws.
		orderedRules = Arrays.asList(rules);
	}

	public List<Rule> getOrderedRules() {
		return orderedRules;
	}

	public void setOrderedRules(List<Rule> orderedRules) {
		this.orderedRules = orderedRules;
	}

}
