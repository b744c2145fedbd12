package net.sf.melvador.java.booster.basic.container;

import edu.uci.ics.jung.algorithms.layout.DAGLayout;
import edu.uci.ics.jung.graph.DirectedSparseMultigraph;
import edu.uci.ics.jung.visualization.RenderContext;
import edu.uci.ics.jung.visualization.VisualizationViewer;

import java.awt.Component;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.sf.melvador.java.booster.basic.math.graph.BoostedNodeGraph;
import net.sf.melvador.java.booster.basic.math.graph.GraphDisplayConfiguration;
import net.sf.melvador.java.booster.basic.transformation.FunctionByCallable;

/**
 * Static helpers on the edges of {@link BoostedNode}s. An edge is an entry in the successors of its
 * start node and one in the predecessors of its end node; a pair of nodes may have several edges.
 */
public class BoostedNodeUtils {

	/**
	 * @return a copy of the predecessors of the node.
	 */
	public static List<BoostedNode> getPredecessors(BoostedNode node) {
		return new ArrayList<BoostedNode>(node.getPredecessors());
	}

	/**
	 * @return a copy of the successors of the node.
	 */
	public static List<BoostedNode> getSuccessors(BoostedNode node) {
		return new ArrayList<BoostedNode>(node.getSuccessors());
	}

	public static void addEdge(BoostedNode from, BoostedNode to) throws Exception {
		// Both lists are read before either is changed, so a null node changes nothing.
		List<BoostedNode> successors = from.getSuccessors();
		List<BoostedNode> predecessors = to.getPredecessors();
		successors.add(to);
		predecessors.add(from);
	}

	public static BoostedNode createSuccessor(BoostedNode predecessor) throws Exception {
		BoostedNode result = new SimpleBoostedNode<Object>();
		addEdge(predecessor, result);
		return result;
	}

	public static BoostedNode createPredecessor(BoostedNode successor) throws Exception {
		BoostedNode result = new SimpleBoostedNode<Object>();
		addEdge(result, successor);
		return result;
	}

	/**
	 * @throws IllegalStateException if a neighbour is listed twice.
	 */
	public static void checkNoDuplicateEdges(BoostedNode node) throws Exception {
		if (new HashSet<BoostedNode>(node.getPredecessors()).size() != node.getPredecessors().size()
				|| new HashSet<BoostedNode>(node.getSuccessors()).size() != node.getSuccessors().size()) {
			throw new IllegalStateException("duplicate edges at " + node);
		}
	}

	/**
	 * @throws IllegalStateException if an edge of the node is not listed as often at its other end.
	 */
	public static void checkPredecessorSuccessor(BoostedNode node) throws Exception {
		for (BoostedNode successor : node.getSuccessors()) {
			if (Collections.frequency(node.getSuccessors(), successor) != Collections.frequency(
					successor.getPredecessors(), node)) {
				throw new IllegalStateException(successor + " does not list " + node + " as predecessor");
			}
		}
		for (BoostedNode predecessor : node.getPredecessors()) {
			if (Collections.frequency(node.getPredecessors(), predecessor) != Collections.frequency(
					predecessor.getSuccessors(), node)) {
				throw new IllegalStateException(predecessor + " does not list " + node + " as successor");
			}
		}
	}

	/**
	 * @return all nodes that are connected with the node, regardless of the direction, including the
	 *         node.
	 */
	public static Collection<BoostedNode> getAllNodesOfGraph(BoostedNode node) {
		Set<BoostedNode> result = new HashSet<BoostedNode>();
		List<BoostedNode> toInspect = new ArrayList<BoostedNode>();
		toInspect.add(node);
		while (!toInspect.isEmpty()) {
			BoostedNode inspected = toInspect.remove(toInspect.size() - 1);
			if (result.add(inspected)) {
				toInspect.addAll(inspected.getPredecessors());
				toInspect.addAll(inspected.getSuccessors());
			}
		}
		return result;
	}

	public static Collection<BoostedNode> getAllSinkVertices(BoostedNode node) {
		List<BoostedNode> result = new ArrayList<BoostedNode>();
		for (BoostedNode vertex : getAllNodesOfGraph(node)) {
			if (vertex.getSuccessors().isEmpty()) {
				result.add(vertex);
			}
		}
		return result;
	}

	public static Collection<BoostedNode> getAllSourceVertices(BoostedNode node) {
		List<BoostedNode> result = new ArrayList<BoostedNode>();
		for (BoostedNode vertex : getAllNodesOfGraph(node)) {
			if (vertex.getPredecessors().isEmpty()) {
				result.add(vertex);
			}
		}
		return result;
	}

	/**
	 * Adds all nodes reached by one or more successor steps. The node itself is added only if it lies
	 * on a cycle.
	 */
	public static void addReachableSuccessors(BoostedNode node, Set<BoostedNode> result) {
		for (BoostedNode successor : node.getSuccessors()) {
			if (result.add(successor)) {
				addReachableSuccessors(successor, result);
			}
		}
	}

	/**
	 * Adds all nodes reached by one or more predecessor steps. The node itself is added only if it
	 * lies on a cycle.
	 */
	public static void addReachablePredecessors(BoostedNode node, Set<BoostedNode> result) {
		for (BoostedNode predecessor : node.getPredecessors()) {
			if (result.add(predecessor)) {
				addReachablePredecessors(predecessor, result);
			}
		}
	}

	/**
	 * @return true if no node of the given nodes, except the node itself, is reached from the node or
	 *         reaches it.
	 */
	public static boolean isParallel(BoostedNode node, Collection<BoostedNode> nodes) {
		Set<BoostedNode> ordered = new HashSet<BoostedNode>();
		addReachableSuccessors(node, ordered);
		addReachablePredecessors(node, ordered);
		for (BoostedNode other : nodes) {
			if (other != node && ordered.contains(other)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Takes the node out of its graph. Each former predecessor gets an edge to each source of the
	 * replacement, each sink of the replacement one to each former successor. Without replacement,
	 * each former predecessor gets an edge to each former successor, so their order is kept.
	 */
	public static void replace(BoostedNode node, BoostedNodeGraph replaceBy) throws Exception {
		List<BoostedNode> predecessors = getPredecessors(node);
		List<BoostedNode> successors = getSuccessors(node);
		for (BoostedNode predecessor : predecessors) {
			predecessor.getSuccessors().removeAll(Collections.singleton(node));
		}
		for (BoostedNode successor : successors) {
			successor.getPredecessors().removeAll(Collections.singleton(node));
		}
		node.getPredecessors().clear();
		node.getSuccessors().clear();
		if (replaceBy == null || replaceBy.isEmpty()) {
			for (BoostedNode predecessor : predecessors) {
				for (BoostedNode successor : successors) {
					addEdge(predecessor, successor);
				}
			}
		} else {
			// Sources and sinks are taken before the replacement gets the edges of the node.
			Collection<BoostedNode> sources = replaceBy.getAllSourceVertices();
			Collection<BoostedNode> sinks = replaceBy.getAllSinkVertices();
			for (BoostedNode predecessor : predecessors) {
				for (BoostedNode source : sources) {
					addEdge(predecessor, source);
				}
			}
			for (BoostedNode sink : sinks) {
				for (BoostedNode successor : successors) {
					addEdge(sink, successor);
				}
			}
		}
	}

	/**
	 * Moves all edges of 'from' to 'to'; edges between the two are dropped.
	 */
	public static void redirectEdges(BoostedNode from, BoostedNode to) throws Exception {
		for (BoostedNode predecessor : getPredecessors(from)) {
			predecessor.getSuccessors().remove(from);
			if (predecessor != to) {
				addEdge(predecessor, to);
			}
		}
		for (BoostedNode successor : getSuccessors(from)) {
			successor.getPredecessors().remove(from);
			if (successor != to) {
				addEdge(to, successor);
			}
		}
		from.getPredecessors().clear();
		from.getSuccessors().clear();
	}

	/**
	 * Keeps one edge of each pair of nodes that has several edges at the node.
	 */
	public static void removeDuplicateEdges(BoostedNode node) {
		for (BoostedNode predecessor : new LinkedHashSet<BoostedNode>(node.getPredecessors())) {
			removeDuplicateEdges(predecessor, node);
		}
		for (BoostedNode successor : new LinkedHashSet<BoostedNode>(node.getSuccessors())) {
			removeDuplicateEdges(node, successor);
		}
	}

	private static void removeDuplicateEdges(BoostedNode from, BoostedNode to) {
		while (Collections.frequency(from.getSuccessors(), to) > 1) {
			from.getSuccessors().remove(from.getSuccessors().lastIndexOf(to));
			to.getPredecessors().remove(to.getPredecessors().lastIndexOf(from));
		}
	}

	/**
	 * @return a JUNG view of the graph, drawn with the transformers and listeners of the
	 *         configuration.
	 */
	public static Component createOverviewGraphComponent(BoostedNodeGraph graph,
			GraphDisplayConfiguration<BoostedNode, ?> configuration) throws Exception {
		DirectedSparseMultigraph<BoostedNode, Object> jungGraph = new DirectedSparseMultigraph<BoostedNode, Object>();
		Set<BoostedNode> vertices = graph.getAllVertices();
		for (BoostedNode node : vertices) {
			jungGraph.addVertex(node);
		}
		for (BoostedNode node : vertices) {
			for (BoostedNode successor : node.getSuccessors()) {
				jungGraph.addEdge(new Object(), node, successor);
			}
		}
		DAGLayout<BoostedNode, Object> layout = new DAGLayout<BoostedNode, Object>(jungGraph);
		layout.setSize(configuration.getLayoutDimension());
		VisualizationViewer<BoostedNode, Object> result = new VisualizationViewer<BoostedNode, Object>(layout,
				configuration.getLayoutDimension());
		RenderContext<BoostedNode, Object> renderContext = result.getRenderContext();
		if (configuration.getVertexBackgroundTransformer() != null) {
			renderContext.setVertexFillPaintTransformer(new FunctionByCallable(configuration
					.getVertexBackgroundTransformer()));
		}
		if (configuration.getVertexShapeTransformer() != null) {
			renderContext.setVertexShapeTransformer(new FunctionByCallable(configuration.getVertexShapeTransformer()));
		}
		if (configuration.getVertexIconTransformer() != null) {
			renderContext.setVertexIconTransformer(new FunctionByCallable(configuration.getVertexIconTransformer()));
		}
		if (configuration.isDisplayVertexLabel() && configuration.getVertexLabelTransformer() != null) {
			renderContext.setVertexLabelTransformer(new FunctionByCallable(configuration.getVertexLabelTransformer()));
			result.getRenderer().getVertexLabelRenderer().setPosition(configuration.getVertexLabelPosition());
		}
		if (configuration.isDisplayVertexTooltip() && configuration.getVertexToolTipTransformer() != null) {
			result.setVertexToolTipTransformer(new FunctionByCallable(configuration.getVertexToolTipTransformer()));
		}
		if (configuration.getClickListener() != null) {
			result.addGraphMouseListener(configuration.getClickListener());
		}
		for (KeyListener keyListener : configuration.getKeyListeners()) {
			result.addKeyListener(keyListener);
		}
		return result;
	}
}
