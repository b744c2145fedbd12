package net.sf.melvador.java.booster.basic.container;

import java.util.Iterator;

import net.sf.melvador.java.booster.essentials.container.IteratorWithIterable;
import net.sf.melvador.java.booster.essentials.meta.objects.ObjectHolder;
import net.sf.melvador.java.booster.essentials.utils.Constants;

/**
 * iterator which performs an iterator and filterings the results. Currently the only filter limits the number of iterations.
 * 
 * 
 * @param <Result>
 */
public class IteratorByFiltering<Result> extends IteratorWithIterable<Result> {
	/**
	 * Unboxed when compared with the counter, so it is set by the factory before iteration starts.
	 */
	private Long maxNumberOfIterations;
	private long numberOfIterations = 0;

	private IteratorByFiltering() {
		super("IteratorByFiltering", null, null);
	}

	private IteratorByFiltering(Object name, Object type, Object iterable) {
		super(name, type, iterable);
	}

	private IteratorByFiltering(Object name, Object type) {
		super(name, type);
	}

	/**
	 * No backend iterator is passed here; the base class receives null as its iterable.
	 */
	public static <Result> IteratorWithIterable<Result> createIteratorWithAtMostIterations(Object name, long maximum) {
		return createIteratorWithAtMostIterations(name, maximum, null);
	}

	public static <Result> IteratorWithIterable<Result> createIteratorWithAtMostIterations(Object name, long maximum, Iterator<Result> backend) {
		// Constants.MAX is the type that computeNextObject checks to switch on the limit.
		IteratorByFiltering<Result> result = new IteratorByFiltering<Result>(name, Constants.MAX, backend);
		result.maxNumberOfIterations = maximum;
		return result;
	}

	@SuppressWarnings("rawtypes")
	protected ObjectHolder computeNextObject() throws Exception {
		// Any type other than MAX delegates without counting or limiting.
		Object type = getType();
		if (Constants.MAX.is(type)) {
			// The counter is raised before delegating, so it counts calls that are passed on, not
			// elements actually found. Example with maximum 2: the first two calls delegate, and
			// the third returns null.
			if (numberOfIterations < maxNumberOfIterations) {
				numberOfIterations++;
				return super.computeNextObject();
			}
			return null;
		}
		else {
			return super.computeNextObject();
		}
	}
}
