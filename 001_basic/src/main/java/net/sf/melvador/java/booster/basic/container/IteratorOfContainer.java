/*
 * Iterator that yields results in one of two modes, chosen by the type given at creation. LINE
 * reads text line by line from a BufferedReader, which the input is converted to when the iterator
 * is built. FILTER pulls elements from a source iterator and passes on only those the filter
 * accepts. computeNextObject returns null at the end of input; any other type throws a
 * not-implemented exception.
 */
package net.sf.melvador.java.booster.basic.container;

import java.io.BufferedReader;
import java.util.Iterator;

import net.sf.melvador.java.booster.basic.transformation.CallableClassConverter;
import net.sf.melvador.java.booster.essentials.container.IteratorWithIterable;
import net.sf.melvador.java.booster.essentials.eventsCommands.Callable;
import net.sf.melvador.java.booster.essentials.meta.objects.ObjectHolder;
import net.sf.melvador.java.booster.essentials.utils.Constants;
import net.sf.melvador.java.booster.essentials.utils.ThrowableBoostUtils;

/**
 * Iterators for specific data types are implemented in this class.
 * 
 * 
 */
public class IteratorOfContainer<Result> extends IteratorWithIterable<Result> {
	/**
	 * Set only by the filtering factories; the line mode never reads it.
	 */
	private Callable<Object, Boolean> filter;

	/**
	 * @param name
	 * @param type
	 * @param iterable
	 */
	private IteratorOfContainer(Object name, Object type, Object iterable) {
		super(name, type, iterable);
	}

	/**
	 * create iterator which iterates over lines of a text
	 * 
	 * @param name
	 * @param iterable
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("rawtypes")
	public static IteratorOfContainer createLineIterator(Object name, Object iterable) throws Exception {
		// The input is converted when the iterator is created, so a conversion failure is thrown
		// here rather than during iteration.
		return new IteratorOfContainer(name, Constants.LINE, CallableClassConverter.TO_BUFFEREDREADER.call(iterable));
	}

	public static IteratorOfContainer createFilteringIterator(Object name, Iterator source, Callable<?, Boolean> filter) throws Exception {
		IteratorOfContainer result = new IteratorOfContainer(name, Constants.FILTER, source);
		// Unchecked cast, so the filter is called with plain Object elements.
		result.filter = (Callable<Object, Boolean>) filter;
		return result;
	}

	public static IteratorOfContainer createFilteringIterator(Object name, Callable<?, Boolean> filter) throws Exception {
		// Passes a null source, so the base class gets a null iterable.
		return createFilteringIterator(name, null, filter);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	protected ObjectHolder computeNextObject() throws Exception {
		Object type = getType();
		if (Constants.LINE.is(type)) {
			// readLine strips the line terminator and returns null at the end of the stream, which
			// ends the iteration.
			String nextLine = ((BufferedReader) getIterable()).readLine();
			if (nextLine == null) {
				return null;
			}
			return ObjectHolder.createObjectHolder(nextLine);
		}
		else if (Constants.FILTER.is(type)) {
			Iterator<Result> source = (Iterator) getIterable();
			// Rejected elements are consumed while searching, so one call may advance the source
			// many times.
			while (source.hasNext()) {
				Object nextElement = source.next();
				// Only an exact Boolean.TRUE accepts an element; false or null skips it.
				if (Boolean.TRUE.equals(filter.call(nextElement))) {
					return ObjectHolder.createObjectHolder(nextElement);
				}
			}
			return null;
		}
		else {
			throw ThrowableBoostUtils.createNotImplementedException();
		}
	}
}
