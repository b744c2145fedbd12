/*
 * Checks that replaceObjectName renames an object in both the postcondition and the delete
 * condition of an operation.
 */
package net.sf.melvador.java.booster.basic.math;

import static org.junit.Assert.assertEquals;

import net.sf.melvador.java.booster.basic.math.planning.PlanTest.Facts;

import org.junit.Test;

public class OperationTest {

	@Test
	public void replaceObjectNameRenamesInEveryCondition() throws Exception {
		Operation<Facts> operation = new Operation<Facts>(new Operator("move", 0, true), null, 0, new Facts("x"));
		// Only x is renamed; y in the delete condition is left alone.
		operation.setDeleteCondition(new Facts("x", "y"));
		operation.replaceObjectName("x", "z");
		assertEquals(new Facts("z"), operation.getPostcondition());
		assertEquals(new Facts("y", "z"), operation.getDeleteCondition());
	}
}
