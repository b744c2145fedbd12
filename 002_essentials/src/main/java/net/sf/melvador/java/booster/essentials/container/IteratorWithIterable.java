package net.sf.melvador.java.booster.essentials.container;

import java.util.Iterator;
import java.util.NoSuchElementException;

import net.sf.melvador.java.booster.essentials.meta.HasIterable;
import net.sf.melvador.java.booster.essentials.meta.HasType;
import net.sf.melvador.java.booster.essentials.meta.objects.ObjectHolder;
import net.sf.melvador.java.booster.essentials.objects.BoostedObject;
import net.sf.melvador.java.booster.essentials.utils.ThrowableBoostUtils;

/**
 * Iterates over the elements that computeNextObject finds in the iterable. Without an override the
 * iterable is an Iterator whose elements are passed on.
 *
 * @param <Result> the class of the elements
 */
public class IteratorWithIterable<Result> extends BoostedObject implements Iterator<Result>, HasIterable, HasType {

	private Object iterable;
	private Object type;
	/**
	 * the next element if already computed; null means the end.
	 */
	private ObjectHolder nextObject;
	private boolean nextObjectComputed = false;

	protected IteratorWithIterable() {
		super();
	}

	public IteratorWithIterable(Iterator<?> iterator) {
		this(null, null, iterator);
	}

	protected IteratorWithIterable(Object name, Object type) {
		this(name, type, null);
	}

	protected IteratorWithIterable(Object name, Object type, Object iterable) {
		super();
		if (name != null) {
			setName(name);
		}
		this.type = type;
		this.iterable = iterable;
	}

	/**
	 * @return the holder of the next element, or null at the end
	 */
	protected ObjectHolder computeNextObject() throws Exception {
		if (iterable instanceof Iterator) {
			Iterator<?> iterator = (Iterator<?>) iterable;
			if (iterator.hasNext()) {
				return ObjectHolder.createObjectHolder(iterator.next());
			}
			return null;
		}
		throw ThrowableBoostUtils.createArgumentClassNotSupported("iterable", iterable);
	}

	@Override
	public boolean hasNext() {
		if (!nextObjectComputed) {
			try {
				nextObject = computeNextObject();
			} catch (Exception ex) {
				throw ThrowableBoostUtils.toRuntimeException(ex);
			}
			nextObjectComputed = true;
		}
		return nextObject != null;
	}

	@Override
	public Result next() {
		if (!hasNext()) {
			throw new NoSuchElementException();
		}
		nextObjectComputed = false;
		return (Result) nextObject.getValue();
	}

	@Override
	public <ResultIterator> ResultIterator getIterable() {
		return (ResultIterator) iterable;
	}

	@Override
	public void setIterable(Object iterable) {
		this.iterable = iterable;
		nextObjectComputed = false;
	}

	@Override
	public <Type> Type getType() {
		return (Type) type;
	}

	@Override
	public void setType(Object type) {
		this.type = type;
	}
}
