/*
 * Checks that a World reports to its ErrorListeners an elementary operation whose precondition is
 * missing from the global state, using a plan from kettle and teabag to cup through fill kettle,
 * brew tea and pour cup.
 */
package net.sf.melvador.java.booster.basic.math.planning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.ErrorListener;
import javax.xml.transform.TransformerException;

import net.sf.melvador.java.booster.basic.math.Operation;
import net.sf.melvador.java.booster.basic.math.Operator;
import net.sf.melvador.java.booster.basic.math.graph.BoostedNodeGraph;
import net.sf.melvador.java.booster.basic.math.planning.PlanTest.Facts;

import org.junit.Test;

public class WorldTest {

	/**
	 * Without "boil water", "brew tea" lacks hot water, and the world reports it to its listeners.
	 */
	@Test
	public void reportsAnOperationWhosePreconditionDoesNotHold() throws Exception {
		World<Facts> world = new World<Facts>();
		final List<String> errors = new ArrayList<String>();
		// Only errors are recorded; warnings and fatal errors are dropped.
		world.getComputeGlobalPostconditionListener().add(new ErrorListener() {
			public void warning(TransformerException exception) {}
			public void error(TransformerException exception) { errors.add(exception.getMessage()); }
			public void fatalError(TransformerException exception) {}
		});
		Operator fill = new Operator("fill kettle", 0, true);
		Operator brew = new Operator("brew tea", 0, true);
		Operator pour = new Operator("pour cup", 0, true);
		world.setDefaultConditions(fill, new Facts("kettle"), new Facts("water"), null);
		// brew tea needs hot water, but fill kettle only yields water.
		world.setDefaultConditions(brew, new Facts("hot water", "teabag"), new Facts("tea"), null);
		world.setDefaultConditions(pour, new Facts("tea"), new Facts("cup"), null);

		Plan<Facts> plan = new Plan<Facts>(world, new Facts("kettle", "teabag"), new Facts("cup"));
		BoostedNodeGraph refinement = Operation.createBoostedNodeGraph(new Operation<Facts>(fill, null, 0),
				new Operation<Facts>(brew, null, 0), new Operation<Facts>(pour, null, 0),
				Operation.createWithPostcondition(world.getToSolveOperator(), null, new Facts("cup"), 0));
		// The operations take their conditions from the world defaults set above.
		plan.addDefaultConditionsOfOperators(refinement);
		plan.replaceNode(plan.getUnsolvedNodes().iterator().next(), refinement);
		// Trace: fill kettle turns {kettle, teabag} into {kettle, teabag, water}; brew tea lacks
		// hot water, which is an error, yet it still adds tea; pour cup then finds tea, so there
		// is one error in all.
		assertEquals(1, errors.size());
		assertTrue(errors.get(0), errors.get(0).contains("brew tea") && errors.get(0).contains("hot water"));
	}
}
