package net.sf.melvador.java.booster.basic.container;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.sf.melvador.java.booster.basic.db.ResultSetIterator;
import net.sf.melvador.java.booster.basic.db.Sql;

/**
 * Save a statement string for sql together with its parameters. This can be used to execute the same statement with different parameters later on.
 * 
 */
public class ParameterizedStatement {
	/**
	 * See constants type of {@link Sql}
	 */
	private Object type;
	private String statement;
	private List<Object> parameters;

	public ParameterizedStatement(Object type, String statement) {
		super();
		this.statement = statement;
		this.type = type;
		this.parameters = new ArrayList<Object>();
	}

	public ParameterizedStatement(Object type, String statement, Object... parameters) {
		this(type, statement);
		if ((parameters != null) && (parameters.length > 0)) {
			// Arrays.asList gives a fixed-size list backed by the array. After this constructor,
			// adding to getParameters() throws UnsupportedOperationException, while the list from
			// the other constructor can grow.
			this.parameters = Arrays.asList(parameters);
		}
	}

	public Object execSql(Connection connection) throws Exception {
		connection.createStatement().close();
		PreparedStatement prep = connection.prepareStatement(statement);
		ResultSet sqlResult = null;
		try {
			// JDBC parameter indices start at 1.
			int i = 1;
			for (Object param : this.parameters) {
				prep.setObject(i++, param);
			}
			// QUERY returns a ResultSetIterator, and UPDATE returns the affected row count as an
			// Integer. Any other type throws after the statement has been prepared.
			if (Sql.QUERY.equals(type)) {
				sqlResult = prep.executeQuery();
				return new ResultSetIterator(sqlResult);
			}
			else if (Sql.UPDATE.equals(type)) {
				return prep.executeUpdate();
			} else {
				throw new IllegalStateException("type not supported: " + type);
			}
		} finally {
			// The statement of a query stays open, because the returned iterator reads its rows.
			if (sqlResult == null) {
				prep.close();
			}
		}
	}

	public Object getType() {
		return type;
	}

	public void setType(Object type) {
		this.type = type;
	}

	public String getStatement() {
		return statement;
	}

	public void setStatement(String statement) {
		this.statement = statement;
	}

	/**
	 * The internal list itself is returned, so changes to it affect later executions.
	 */
	public List<Object> getParameters() {
		return parameters;
	}

	public void setParameters(List<Object> parameters) {
		this.parameters = parameters;
	}

}
