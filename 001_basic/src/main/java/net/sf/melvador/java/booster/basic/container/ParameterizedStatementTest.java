/*
 * Runs ParameterizedStatement against an in-memory H2 database. Updates return a row count and
 * queries return an iterator of Object[] rows. A proxied connection records every statement
 * created, so the test can check that all of them are closed after a failed insert.
 */
package net.sf.melvador.java.booster.basic.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import net.sf.melvador.java.booster.basic.db.Sql;

import org.junit.Test;

public class ParameterizedStatementTest {

	@Test
	public void createFillAndQueryTable() throws Exception {
		try (Connection connection = DriverManager.getConnection("jdbc:h2:mem:parameterized")) {
			new ParameterizedStatement(Sql.UPDATE, "CREATE TABLE ITEM(ID INT, NAME VARCHAR(20))").execSql(connection);
			// The trailing constructor arguments are the values for the ? markers, in order.
			// setParameters replaces them, so the same statement inserts a second row.
			ParameterizedStatement insert = new ParameterizedStatement(Sql.UPDATE, "INSERT INTO ITEM VALUES(?, ?)", 1, "one");
			assertEquals(1, insert.execSql(connection));
			insert.setParameters(Arrays.<Object> asList(2, "two"));
			insert.execSql(connection);
			Iterator<Object[]> rows = (Iterator<Object[]>) new ParameterizedStatement(Sql.QUERY,
					"SELECT ID, NAME FROM ITEM WHERE ID > ? ORDER BY ID", 0).execSql(connection);
			assertEquals("[1, one]", Arrays.toString(rows.next()));
			assertEquals("[2, two]", Arrays.toString(rows.next()));
			assertEquals(false, rows.hasNext());
		}
	}

	@Test
	public void closesTheStatementsOfAnUpdate() throws Exception {
		try (Connection h2 = DriverManager.getConnection("jdbc:h2:mem:closing")) {
			final List<Statement> statements = new ArrayList<Statement>();
			// The proxy forwards every Connection call to H2 and keeps each returned Statement,
			// prepared ones included.
			Connection connection = (Connection) Proxy.newProxyInstance(getClass().getClassLoader(),
					new Class[] { Connection.class }, (proxy, method, args) -> {
						Object result = method.invoke(h2, args);
						if (result instanceof Statement) {
							statements.add((Statement) result);
						}
						return result;
					});
			new ParameterizedStatement(Sql.UPDATE, "CREATE TABLE ITEM(ID INT)").execSql(connection);
			try {
				// The text cannot convert to INT, so the insert raises an SQLException.
				new ParameterizedStatement(Sql.UPDATE, "INSERT INTO ITEM VALUES(?)", "not a number").execSql(connection);
				fail("inserted");
			} catch (SQLException expected) {
			}
			// The two calls together created four statements, and each must be closed, including
			// those of the failing insert.
			assertEquals(4, statements.size());
			for (Statement statement : statements) {
				assertTrue(statement.isClosed());
			}
		}
	}
}
