package net.sf.melvador.java.booster.basic.container;

import java.util.HashSet;

/**
 * A {@link HashSet} that can refuse to lose its last element by {@link #remove(Object)}.
 */
public class BoostedHashSet<E> extends HashSet<E> {

	private boolean throwExceptionWhenEmptied = false;

	/**
	 * @param throwExceptionWhenEmptied if true, removing the last element throws an
	 *            {@link IllegalStateException} and the element stays.
	 */
	public void setThrowExceptionWhenEmptied(boolean throwExceptionWhenEmptied) {
		this.throwExceptionWhenEmptied = throwExceptionWhenEmptied;
	}

	@Override
	public boolean remove(Object o) {
		if (throwExceptionWhenEmptied && size() == 1 && contains(o)) {
			throw new IllegalStateException("the set would be emptied by removing " + o);
		}
		return super.remove(o);
	}
}
