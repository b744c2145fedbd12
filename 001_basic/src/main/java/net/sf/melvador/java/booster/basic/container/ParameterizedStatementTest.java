package net.sf.melvador.java.booster.basic.container;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Arrays;
import java.util.Iterator;

import net.sf.melvador.java.booster.basic.db.Sql;

import org.junit.Test;

public class ParameterizedStatementTest {

	@Test
	public void createFillAndQueryTable() throws Exception {
		try (Connection connection = DriverManager.getConnection("jdbc:h2:mem:parameterized")) {
			new ParameterizedStatement(Sql.UPDATE, "CREATE TABLE ITEM(ID INT, NAME VARCHAR(20))").execSql(connection);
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
}
