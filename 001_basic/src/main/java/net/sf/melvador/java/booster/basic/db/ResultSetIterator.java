package net.sf.melvador.java.booster.basic.db;

import java.sql.ResultSet;
import java.util.Iterator;
import java.util.NoSuchElementException;

import net.sf.melvador.java.booster.essentials.utils.ThrowableBoostUtils;

/**
 * Iterates over the rows of a {@link ResultSet}; each row is an Object[] of its column values.
 */
public class ResultSetIterator implements Iterator<Object[]> {

	private ResultSet resultSet;

	/**
	 * null until the next row has been looked for.
	 */
	private Boolean hasNext;

	public ResultSetIterator(ResultSet resultSet) {
		this.resultSet = resultSet;
	}

	@Override
	public boolean hasNext() {
		if (hasNext == null) {
			try {
				hasNext = resultSet.next();
			} catch (Exception ex) {
				throw ThrowableBoostUtils.toRuntimeException(ex);
			}
		}
		return hasNext;
	}

	@Override
	public Object[] next() {
		if (!hasNext()) {
			throw new NoSuchElementException("no more rows");
		}
		hasNext = null;
		try {
			Object[] row = new Object[resultSet.getMetaData().getColumnCount()];
			for (int i = 0; i < row.length; i++) {
				row[i] = resultSet.getObject(i + 1);
			}
			return row;
		} catch (Exception ex) {
			throw ThrowableBoostUtils.toRuntimeException(ex);
		}
	}
}
