package net.sf.melvador.java.booster.basic.container;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.regex.Matcher;

/**
 * Iterator for regular expressions which iterates over the matches of a matcher in the input.
 * 
 */
public class IteratorByMatcher implements Iterator {
	private String input;
	private Matcher matcher;
	private Boolean lastFindResult = null;

	public IteratorByMatcher(Matcher matcher, CharSequence input) {
		super();
		// The matcher must work on this same input, because its start and end offsets are used to
		// cut the match out of it.
		this.input = input.toString();
		this.matcher = matcher;
	}

	public boolean hasNext() {
		// The find result is cached so that repeated hasNext calls do not advance the matcher.
		if (lastFindResult == null) {
			lastFindResult = matcher.find();
		}
		return lastFindResult;
	}

	public Object next() {
		if (!hasNext()) {
			throw new NoSuchElementException("no next element");
		}
		String result = input.substring(matcher.start(), matcher.end());
		// the current match is consumed, so the next call of hasNext searches again
		lastFindResult = null;
		return result;
	}

	public void remove() {
		throw new UnsupportedOperationException("remove not yet supported");
	}
}
