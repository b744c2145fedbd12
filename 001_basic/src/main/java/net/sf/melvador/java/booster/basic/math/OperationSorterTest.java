/*
 * Checks the order in which a plan returns its unsolved nodes under the sorter from
 * createSortByOperatorAbstractionDesc, using a plan whose start node is replaced by a buy
 * operation followed by the goal.
 */
package net.sf.melvador.java.booster.basic.math;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.sf.melvador.java.booster.basic.container.BoostedNode;
import net.sf.melvador.java.booster.basic.math.planning.Plan;
import net.sf.melvador.java.booster.basic.math.planning.PlanTest.Facts;
import net.sf.melvador.java.booster.basic.math.planning.World;

import org.junit.Test;

public class OperationSorterTest {

	@Test
	public void sortsUnsolvedNodesMostAbstractFirst() throws Exception {
		World<Facts> world = new World<Facts>();
		Plan<Facts> plan = new Plan<Facts>(world, new Facts("a"), new Facts("c"));
		Operation<Facts> buy = new Operation<Facts>(new Operator("buy", 1), null, 0, new Facts("c"));
		// The goal uses the world's TO SOLVE operator, created with level Integer.MAX_VALUE,
		// against level 1 for buy, so a descending sort puts the goal first.
		Operation<Facts> goal = Operation.createWithPostcondition(world.getToSolveOperator(), null, new Facts("c"), 0);
		plan.replaceNode(plan.getGraph().getSourceVertex(), Operation.createBoostedNodeGraph(buy, goal));

		List<Operation> sorted = new ArrayList<Operation>();
		for (BoostedNode node : plan.getUnsolvedNodes(OperationSorter.createSortByOperatorAbstractionDesc())) {
			sorted.add(Plan.getOperation(node));
		}
		assertEquals(Arrays.asList(goal, buy), sorted);
	}
}
