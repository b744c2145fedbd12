/*
 * Exercises BoostedNodeGraph on tiny graphs: the sequence between two nodes, replacing the only
 * node of a graph, and removing the middle node of a sequence.
 */
package net.sf.melvador.java.booster.basic.math.graph;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import net.sf.melvador.java.booster.basic.container.BoostedNode;

import org.apache.commons.lang3.tuple.Pair;
import org.junit.Test;

public class BoostedNodeGraphTest {

	@Test
	public void sequenceBetweenHoldsBothEnds() throws Exception {
		BoostedNodeGraph graph = new BoostedNodeGraph();
		Pair<BoostedNode, BoostedNode> firstLast = graph.addSequence("a", "b", "c");
		assertEquals(3, graph.getSequenceBetween(firstLast.getLeft(), firstLast.getRight()).size());
		// From a node to itself, the sequence is that node alone.
		assertEquals(Arrays.asList(firstLast.getLeft()), graph.getSequenceBetween(firstLast.getLeft(), firstLast.getLeft()));
	}

	@Test
	public void replacesTheOnlyNodeThatRepresentsTheGraph() throws Exception {
		BoostedNodeGraph graph = new BoostedNodeGraph();
		BoostedNode node = graph.addNodeWithValue("a");
		// The replacement is taken from another graph.
		BoostedNode replacement = new BoostedNodeGraph().addNodeWithValue("b");
		graph.replace(Collections.singleton(node), replacement);
		assertEquals(Collections.singleton(replacement), graph.getAllVertices());
	}

	@Test
	public void removingANodeKeepsTheOrderOfItsNeighbours() throws Exception {
		BoostedNodeGraph graph = new BoostedNodeGraph();
		Pair<BoostedNode, BoostedNode> firstLast = graph.addSequence("a", "b", "c");
		// Index 1 of the three-node sequence a, b, c is b, the middle node.
		graph.removeNode(graph.getSequenceBetween(firstLast.getLeft(), firstLast.getRight()).get(1));
		assertEquals(2, graph.getAllVertices().size());
		// After the removal there must still be a walk from a to c across the gap.
		assertEquals(true, graph.isWalk(firstLast.getLeft(), firstLast.getRight()));
	}
}
