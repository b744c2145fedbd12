/*
 * Tests Plan on worlds whose conditions are sets of fact names. Each test builds a World and a
 * Plan from an initial to a goal condition, replaces a plan node with a hand-built graph of
 * operations, then checks the result. The cases are a problem refined into a solved plan and
 * displayed, two parallel operations with conflicting properties put in order, and parallel nodes
 * with equal operations merged. Facts is shared with the other planning tests.
 */
package net.sf.melvador.java.booster.basic.math.planning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JFrame;
import javax.swing.JScrollPane;

import net.sf.melvador.java.booster.basic.container.BoostedNode;
import net.sf.melvador.java.booster.basic.container.BoostedNodeUtils;
import net.sf.melvador.java.booster.basic.math.Operation;
import net.sf.melvador.java.booster.basic.math.Operator;
import net.sf.melvador.java.booster.basic.math.graph.BoostedNodeGraph;
import net.sf.melvador.java.booster.essentials.math.Condition;
import net.sf.melvador.java.booster.essentials.meta.objects.ObjectAttributes;

import org.apache.commons.lang3.tuple.Pair;
import org.junit.Test;

import edu.uci.ics.jung.visualization.VisualizationViewer;

public class PlanTest {

	/**
	 * A condition that is a set of facts: it implies the facts it contains.
	 */
	public static class Facts extends TreeSet<String> implements Condition {
		/**
		 * Backed by a TreeSet, so facts are sorted and unique: Facts("b", "a", "a") equals
		 * Facts("a", "b").
		 */
		public Facts(String... facts) { super(Arrays.asList(facts)); }
		/**
		 * Returns the facts of other that this lacks, so an empty result means this implies other;
		 * Facts("a").implies(Facts("a", "b")) gives [b].
		 */
		public Collection implies(Condition other) { Facts missing = new Facts(); missing.addAll((Facts) other); missing.removeAll(this); return missing; }
		/**
		 * Turned around onto the other condition's implies.
		 */
		public Collection isImpliedBy(Condition other) throws Exception { return other.implies(this); }
		public Collection isInConflict(Condition other) { return Collections.EMPTY_LIST; }
		public boolean isElementary() { return size() == 1; }
		public Set split() { throw new UnsupportedOperationException(); }
		/**
		 * Works on a copy, so this set is left as it is.
		 */
		public Condition difference(Condition other) { Facts result = cloneMe(); result.removeAll((Facts) other); return result; }
		public void remove(Condition other) { removeAll((Facts) other); }
		public void add(Condition... others) { for (Condition other : others) addAll((Facts) other); }
		public Condition createEmptyCondition() { return new Facts(); }
		/**
		 * The new name is only added when the old one was there.
		 */
		public void replaceObjectName(Object oldName, Object newName) { if (remove(oldName)) add((String) newName); }
		public Condition findSubcondition(Condition template) { return containsAll((Facts) template) ? template : null; }
		public <Implementation> Implementation cloneMe() { return (Implementation) new Facts(toArray(new String[0])); }
	}

	/**
	 * The example of the README: from a to c by two elementary operators.
	 */
	@Test
	public void refinesProblemToSolvedPlan() throws Exception {
		World<Facts> world = new World<Facts>();
		Operator makeB = new Operator("make b", 0, true);
		Operator makeC = new Operator("make c", 0, true);
		// make b needs a and gives b; make c needs b, gives c and deletes a.
		world.setDefaultConditions(makeB, new Facts("a"), new Facts("b"), null);
		world.setDefaultConditions(makeC, new Facts("b"), new Facts("c"), new Facts("a"));

		Plan<Facts> plan = new Plan<Facts>(world, new Facts("a"), new Facts("c"));
		assertFalse(plan.isSolved());

		// The operations get their conditions from the world defaults in
		// addDefaultConditionsOfOperators below, before the refinement enters the plan.
		Operation<Facts> first = new Operation<Facts>(makeB, null, 0);
		Operation<Facts> second = new Operation<Facts>(makeC, null, 0);
		Operation<Facts> goal = Operation.createWithPostcondition(world.getToSolveOperator(), null, new Facts("c"), 0);
		BoostedNodeGraph refinement = Operation.createBoostedNodeGraph(first, second, goal);
		plan.addDefaultConditionsOfOperators(refinement);
		// The first unsolved node of the fresh plan is replaced by the refinement.
		plan.replaceNode(plan.getUnsolvedNodes().iterator().next(), refinement);

		assertTrue(plan.isSolved());
		// From global precondition {a}, make b keeps a and adds b; make c then removes a from {a,
		// b} and adds c, giving {b, c}.
		assertEquals(new Facts("a", "b"), first.getGlobalPostcondition());
		assertEquals(new Facts("b", "c"), second.getGlobalPostcondition());

		Frame frame = plan.simpleDisplay();
		// The frame's first component is a scroll pane whose view is the JUNG viewer of the plan
		// graph.
		VisualizationViewer view = (VisualizationViewer) ((JScrollPane) ((JFrame) frame).getContentPane()
				.getComponent(0)).getViewport().getView();
		assertEquals(3, view.getGraphLayout().getGraph().getVertexCount());
		frame.dispose();
	}

	@Test
	public void ordersParallelOperationsInConflict() throws Exception {
		World<Facts> world = new World<Facts>();
		// The writes-values of write and the reads-values of read both hold file, which makes the
		// two a conflict while they are parallel.
		world.getPossiblePropertyConflictsDefinition().add(Pair.of("writes", "reads"));
		Plan<Facts> plan = new Plan<Facts>(world, new Facts("a"), new Facts("b"));
		Operation<Facts> write = new Operation<Facts>(new Operator("write", 0, true), null, 0, new Facts("b"));
		Operation<Facts> read = new Operation<Facts>(new Operator("read", 0, true), null, 0);
		world.getPropertyValues(write).put("writes", Collections.singleton("file"));
		world.getPropertyValues(read).put("reads", Collections.singleton("file"));
		BoostedNode writeNode = Operation.createBoostedNode(write);
		BoostedNode readNode = Operation.createBoostedNode(read);
		BoostedNode goalNode = Operation.createBoostedNode(Operation.createWithPostcondition(
				world.getToSolveOperator(), null, new Facts("b"), 0));
		// Both edges lead into the goal, so write and read stand side by side.
		BoostedNodeUtils.addEdge(writeNode, goalNode);
		BoostedNodeUtils.addEdge(readNode, goalNode);
		plan.replaceNode(plan.getGraph().getSourceVertex(), new BoostedNodeGraph(goalNode));
		assertTrue(plan.hasConflicts());

		// Windows that are already open are counted first, so the final check only sees new ones.
		long windows = Arrays.stream(Frame.getFrames()).filter(Frame::isDisplayable).count();
		for (ObjectAttributes conflict : plan.orderPossibleConflictsByGraphPosition()) {
			assertTrue(plan.solvePossibleConflictByReordering(conflict));
		}
		assertTrue(plan.getGraph().isConnected(writeNode, readNode));
		assertTrue(plan.isSolved());
		// only the window of the last conflict stays
		assertEquals(windows + 1, Arrays.stream(Frame.getFrames()).filter(Frame::isDisplayable).count());
	}

	/**
	 * Of three equal operations, the two parallel ones are merged; the third keeps its precondition
	 * to itself.
	 */
	@Test
	public void combinesTheConditionsOfMergedNodesOnly() throws Exception {
		Plan<Facts> plan = new Plan<Facts>(new World<Facts>(), new Facts("a"), new Facts("a"));
		Operator x = new Operator("x", 0, true);
		BoostedNode[] nodes = new BoostedNode[3];
		for (int i = 0; i < nodes.length; i++) {
			// Three operations of the same operator x, each with its own fact p0, p1 or p2.
			nodes[i] = Operation.createBoostedNode(new Operation<Facts>(x, null, 0, new Facts("p" + i), null));
		}
		BoostedNodeUtils.addEdge(nodes[0], nodes[1]);
		BoostedNodeGraph refinement = new BoostedNodeGraph(nodes[1]);
		refinement.addNode(nodes[2]);
		plan.replaceNode(plan.getGraph().getSourceVertex(), refinement);

		for (Set<BoostedNode> equalNodes : plan.getNodesWithEqualOperations(null, null)) {
			assertTrue(plan.combineNodesWithEqualOperators(equalNodes));
		}
		// Three nodes have become two, so one pair was merged.
		assertEquals(2, plan.getGraph().getAllVertices().size());
		for (BoostedNode node : plan.getGraph().getAllVertices()) {
			assertTrue(((Facts) Plan.getOperation(node).getPrecondition()).size() < 3);
		}
	}
}
