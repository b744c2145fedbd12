package net.sf.melvador.java.booster.basic.math.graph;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.melvador.java.booster.basic.container.BoostedHashSet;
import net.sf.melvador.java.booster.basic.container.BoostedNode;
import net.sf.melvador.java.booster.basic.container.BoostedNodeUtils;
import net.sf.melvador.java.booster.basic.container.SimpleBoostedNode;
import net.sf.melvador.java.booster.essentials.objects.BoostedObject;
import net.sf.melvador.java.booster.essentials.utils.SwingBoostUtils;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;

/**
 * A directed graph of {@link BoostedNode}s, which may consist of several connected components.
 */
public class BoostedNodeGraph extends BoostedObject {
	/*
	 * Each connected component is represented by some of its nodes; the other nodes
	 * are found by following the predecessors and successors of these nodes.
	 */
	private BoostedHashSet<BoostedNode> someNodesOfTheConnectedComponents;
	/**
	 * When true, removeRedundancies drops duplicate edges between a pair of nodes after every
	 * replace; when false it does nothing.
	 */
	private boolean atMost1EdgeBetweenNodes = false;

	public BoostedNodeGraph() {
		super();
		this.someNodesOfTheConnectedComponents = new BoostedHashSet<BoostedNode>();
		this.someNodesOfTheConnectedComponents.setThrowExceptionWhenEmptied(true);
	}

	public BoostedNodeGraph(BoostedNode nodeOfConnectedGraph) {
		this();
		someNodesOfTheConnectedComponents.add(nodeOfConnectedGraph);
	}

	/**
	 * @return Returns some nodes that are definitively contained in the graph.
	 * But others are also contained, the connected component is simply represented by a subset of its nodes.
	 * The other nodes can be found by {@link BoostedNode#getPredecessors()} or {@link BoostedNode#getSuccessors()}.,
	 */
	public BoostedHashSet<BoostedNode> getSomeNodesOfTheConnectedComponents() {
		return someNodesOfTheConnectedComponents;
	}

	public void setSomeNodesOfTheConnectedComponents(Set<BoostedNode> someNodesOfTheConnectedComponents) {
		// The seed set is cleared and refilled in place, not replaced, so the object returned by
		// getSomeNodesOfTheConnectedComponents stays the same instance.
		this.someNodesOfTheConnectedComponents.clear();
		this.someNodesOfTheConnectedComponents.addAll(someNodesOfTheConnectedComponents);
	}

	/**
	 * @return all nodes without successors.
	 */
	public Set<BoostedNode> getAllSinkVertices() {
		HashSet<BoostedNode> result = new HashSet<BoostedNode>();
		// Several seeds may lie in one component; collecting into a HashSet keeps each node only
		// once.
		for (BoostedNode node : this.someNodesOfTheConnectedComponents) {
			result.addAll(BoostedNodeUtils.getAllSinkVertices(node));
		}
		return result;
	}

	/**
	 * @return the first sink node that is found.
	 */
	public <Node extends BoostedNode> Node getSinkVertex() {
		// HashSet order is arbitrary, so "first" means any sink; with no sink at all, next()
		// throws NoSuchElementException.
		return (Node) getAllSinkVertices().iterator().next();
	}

	/**
	 * @return all nodes without predecessors.
	 */
	public Set<BoostedNode> getAllSourceVertices() {
		HashSet<BoostedNode> result = new HashSet<BoostedNode>();
		for (BoostedNode node : this.someNodesOfTheConnectedComponents) {
			result.addAll(BoostedNodeUtils.getAllSourceVertices(node));
		}
		return result;
	}

	/**
	 * @return the first source node that is found.
	 */
	public <Node extends BoostedNode> Node getSourceVertex() {
		// HashSet order is arbitrary, so "first" means any source; with no source at all, next()
		// throws NoSuchElementException.
		return (Node) getAllSourceVertices().iterator().next();
	}

	/**
	 * @return all nodes of the graph, in no specific order.
	 */
	public Set<BoostedNode> getAllVertices() {
		HashSet<BoostedNode> result = new HashSet<BoostedNode>();
		for (BoostedNode node : this.someNodesOfTheConnectedComponents) {
			result.addAll(BoostedNodeUtils.getAllNodesOfGraph(node));
		}
		return result;
	}

	public BoostedNode addNode(BoostedNode node) {
		someNodesOfTheConnectedComponents.add(node);
		return node;
	}

	/**
	 * @param value The value of the {@link SimpleBoostedNode}
	 * @return The {@link SimpleBoostedNode} containing the given value.
	 */
	public BoostedNode addNodeWithValue(Object value) {
		SimpleBoostedNode node = new SimpleBoostedNode();
		node.getAttributes().setValue(value);
		addNode(node);
		return node;
	}

	/**
	 * Simply connects the passed values as {@link SimpleBoostedNode}s, no edge attributes.
	 * @param values Nodes in given order, null if none.
	 * @return the first and the last of the resulting {@link BoostedNode}s (connected), or null if none.
	 * @throws Exception
	 */
	public Pair<BoostedNode, BoostedNode> addSequence(Object... values) throws Exception {
		// A null or empty array adds nothing and yields null instead of a pair.
		if (values == null || values.length == 0) {
			return null;
		}
		BoostedNode start = addNodeWithValue(values[0]);
		BoostedNode end = start;
		BoostedNode current = start;
		// Each value gets its own new node, even when values are equal. For values a, b, c this
		// adds three nodes with edges a->b and b->c and returns (a, c). A single value returns the
		// same node as left and right, with no edge.
		for (int i = 1; i < values.length; i++) {
			end = addNodeWithValue(values[i]);
			addEdge(current, end);
			current = end;
		}
		return new ImmutablePair(start, end);
	}

	/**
	 * Simply connects the passed values as {@link SimpleBoostedNode}s, no edge attributes,
	 * and places the sequence between the given start and end node.
	 * @param start
	 * @param end
	 * @param values
	 * @throws Exception
	 */
	public void addSequenceBetween(BoostedNode start, BoostedNode end, Object... values) throws Exception {
		// Needs at least one value: with none, addSequence returns null and the next line cannot
		// read its left node.
		Pair<BoostedNode, BoostedNode> firstLast = addSequence(values);
		addEdge(start, firstLast.getLeft());
		addEdge(firstLast.getRight(), end);
	}

	/**
	 * Replaces the given node by the given graph.
	 * @param node
	 * @param replaceBy if empty, it is ignored. Can also be null for simply removing the node.
	 * @throws Exception 
	 */
	public void replace(BoostedNode node, BoostedNodeGraph replaceBy) throws Exception {
		// The neighbours are read before the replacement, while the node's edges still lead to
		// them.
		Collection<BoostedNode> nodePredecessors = BoostedNodeUtils.getPredecessors(node);
		Collection<BoostedNode> nodeSuccessors = BoostedNodeUtils.getSuccessors(node);
		BoostedNodeUtils.replace(node, replaceBy);
		// replaceBy.isEmpty() walks every vertex of the replacement graph.
		if (replaceBy == null || replaceBy.isEmpty()) {
			/*
			 * The former neighbours of the node keep the components reachable.
			 */
			someNodesOfTheConnectedComponents.addAll(nodePredecessors);
			someNodesOfTheConnectedComponents.addAll(nodeSuccessors);
		} else {
			/*
			 * The nodes of the replacement need to get added.
			 */
			someNodesOfTheConnectedComponents.addAll(replaceBy.getSomeNodesOfTheConnectedComponents());
		}
		// The node leaves the seed set only after the new seeds were added, so the set is never
		// emptied in between.
		someNodesOfTheConnectedComponents.remove(node);
		removeRedundancies();
	}

	/**
	 * Similar to {@link #replace(BoostedNode, BoostedNodeGraph)}:
	 * the edges of all given nodes are redirected to the single given replacement.
	 * @param nodesToBeReplaced
	 * @param replacement
	 * @throws Exception 
	 */
	public void replace(Collection<BoostedNode> nodesToBeReplaced, BoostedNode replacement) throws Exception {
		// The replacement becomes a seed even when nodesToBeReplaced is empty.
		someNodesOfTheConnectedComponents.add(replacement);
		for (BoostedNode node : nodesToBeReplaced) {
			BoostedNodeUtils.redirectEdges(node, replacement);
			someNodesOfTheConnectedComponents.remove(node);
		}
		removeRedundancies();
	}

	/**
	 *
	 * @param from
	 * @param to
	 * @throws Exception same as {@link BoostedNodeUtils#addEdge(BoostedNode, BoostedNode)}
	 */
	public void addEdge(BoostedNode from, BoostedNode to) throws Exception {
		BoostedNodeUtils.addEdge(from, to);
	}

	/**
	 * @throws Exception same as {@link BoostedNodeUtils#checkPredecessorSuccessor(BoostedNode)}
	 */
	public void checkConnections() throws Exception {
		for (BoostedNode node : getAllVertices()) {
			BoostedNodeUtils.checkPredecessorSuccessor(node);
		}
	}

	/**
	 * Removes the node, same as replacing it by null.
	 * @param node
	 * @throws Exception
	 */
	public void removeNode(BoostedNode node) throws Exception {
		replace(node, null);
	}

	/**
	 * Orders the vertices, i.e. each predecessor is before its successors.
	 * @return the ordered vertices
	 */
	public List<BoostedNode> getAllVerticesOrdered() {
		ArrayList<BoostedNode> result = new ArrayList<BoostedNode>();
		// Ordering starts only from source vertices. If every node has a predecessor, this set is
		// empty, the loop is skipped and the list comes back empty.
		HashSet<BoostedNode> toInspect = new HashSet<BoostedNode>(getAllSourceVertices());
		while (!toInspect.isEmpty()) {
			boolean changed = false;
			HashSet<BoostedNode> nextToInspect = new HashSet<BoostedNode>();
			HashSet<BoostedNode> inspected = new HashSet<BoostedNode>();
			// One pass: a node is appended only when all its predecessors are already in result.
			// For a->b, a->c, b->c, c waits until b has been appended.
			for (BoostedNode node : toInspect) {
				// A node can be queued by several predecessors; once it is ordered, it is only
				// dropped from toInspect.
				if (result.contains(node)) {
					// probably already added by another node
					inspected.add(node);
					changed = true;
					continue;
				}
				if (result.containsAll(BoostedNodeUtils.getPredecessors(node))) {
					result.add(node);
					inspected.add(node);
					nextToInspect.addAll(BoostedNodeUtils.getSuccessors(node));
					changed = true;
				}
			}
			toInspect.removeAll(inspected);
			toInspect.addAll(nextToInspect);
			// A pass that neither appended nor dropped a node would repeat forever, so it ends in
			// an exception that explains where ordering stalled.
			if (!changed) {
				StringBuilder analysis = new StringBuilder("Could not order. There seems to be a loop in the graph\n");
				if (result.isEmpty()) {
					analysis.append("There is no source node in the graph");
				} else {
					analysis.append("nodes that are ok: ").append(result).append("\n\n");
					HashSet<BoostedNode> handled = new HashSet<BoostedNode>();
					// For each successor of an ordered node, the report lists the predecessors
					// that are not yet ordered.
					for (BoostedNode node : result) {
						for (BoostedNode successor : BoostedNodeUtils.getSuccessors(node)) {
							// a successor could be processed multiple times
							if (!handled.contains(successor)) {
								handled.add(successor);
								HashSet<BoostedNode> predecessors = new HashSet(BoostedNodeUtils.getPredecessors(successor));
								predecessors.removeAll(result);
								analysis.append("node " + successor + " \n"
										+ " has the following predecessors that prevent its ordering:\n"
										+ predecessors);
							}
						}
					}
				}
				throw new IllegalStateException(analysis.toString());
			}
		}
		return result;
	}

	/**
	 * Pairs each given node with every vertex that is not in its connected component.
	 * @param toThisNodes
	 * @return {@link Pair}s of a given node and a vertex outside its connected component.
	 */
	public Set<Pair<BoostedNode, BoostedNode>> getParallelNodesOfForest(Collection<BoostedNode> toThisNodes) {
		Set<Pair<BoostedNode, BoostedNode>> result = new HashSet<>();
		Set<BoostedNode> allVertices = getAllVertices();
		for (BoostedNode node : toThisNodes) {
			HashSet<BoostedNode> parallelNodes = new HashSet<BoostedNode>(allVertices);
			// Pairs are directed: if a and b are both given and not connected, both (a, b) and (b,
			// a) are returned.
			parallelNodes.removeAll(getConnectedComponentNodes(node));
			for (BoostedNode parallelNode : parallelNodes) {
				Pair<BoostedNode, BoostedNode> pair = new ImmutablePair(node, parallelNode);
				result.add(pair);
			}
		}
		return result;
	}


	/**
	 * Obtain the {@link BoostedNode}s of the connected component.
	 * @param containingNode any node contained by the connected component.
	 * @return All nodes of the connected component of the given node.
	 */
	public Set<BoostedNode> getConnectedComponentNodes(BoostedNode containingNode) {
		HashSet<BoostedNode> result = new HashSet<>();
		// The set starts with the node, so the node is included even when it has no edges.
		result.add(containingNode);
		BoostedNodeUtils.addReachableSuccessors(containingNode, result);
		BoostedNodeUtils.addReachablePredecessors(containingNode, result);
		return result;
	}

	public boolean isEmpty() {
		return getAllVertices().isEmpty();
	}

	/**
	 * @param node1
	 * @param node2
	 * @return true if the nodes are connected, regardless of the direction.
	 */
	public boolean isConnected(BoostedNode node1, BoostedNode node2) {
		// The second lookup runs only when the first does not find the node.
		return getConnectedComponentNodes(node1).contains(node2)
				|| getConnectedComponentNodes(node2).contains(node1);
	}

	/**
	 * @param node1
	 * @param nodes node1 itself is skipped if contained.
	 * @return true if connected to any of the given nodes, regardless of
	 * the direction.
	 */
	public boolean isConnected(BoostedNode node1, Collection<BoostedNode> nodes) {
		for (BoostedNode node2 : nodes) {
			// An empty collection gives false.
			if (node1 == node2) {
				continue;
			}
			if (isConnected(node1, node2)) {
				return true;
			}
		}
		return false;
	}

	public List<BoostedNode> getSequenceBetween(BoostedNode startnode, BoostedNode endnode) {
		ArrayList<BoostedNode> result = new ArrayList<BoostedNode>();
		BoostedNode node = startnode;
		// Follows only the first successor of each node. The start node and the end node are
		// included: for a->b->c from a to c the result is [a, b, c]. The end node must be reached
		// along these first successors.
		result.add(node);
		while (!node.equals(endnode)) {
			node = BoostedNodeUtils.getSuccessors(node).get(0);
			result.add(node);
		}
		return result;
	}

	public Frame simpleDisplay(GraphDisplayConfiguration<BoostedNode, ?> displayConfiguration) throws Exception {
		return SwingBoostUtils.createFrame(displayConfiguration, BoostedNodeUtils.createOverviewGraphComponent(this, displayConfiguration));
	}

	
	
	/**
	 * @return whether at most one edge between a pair of nodes is kept
	 * @see #setAtMost1EdgeBetweenNodes(boolean)
	 */
	public boolean isAtMost1EdgeBetweenNodes() {
		return atMost1EdgeBetweenNodes;
	}

	/**
	 * Initialized as false.
	 * @param atMost1EdgeBetweenNodes If set to true, duplicate edges between pairs of nodes are removed
	 * by {@link #removeRedundancies()}.
	 */
	public void setAtMost1EdgeBetweenNodes(boolean atMost1EdgeBetweenNodes) {
		this.atMost1EdgeBetweenNodes = atMost1EdgeBetweenNodes;
	}
	
	/**
	 * If it is decided to not have multiple edges between a pair of vertices, then
	 * the duplicate edges of all vertices are removed.
	 */
	public void removeRedundancies() {
		// Does nothing unless atMost1EdgeBetweenNodes is set; both replace methods call this after
		// rewiring.
		if (atMost1EdgeBetweenNodes) {
			for (BoostedNode vertex : getAllVertices()) {
				BoostedNodeUtils.removeDuplicateEdges(vertex);
			}
		}
	}
	
	/**
	 * @return a map from the id of each node to the ids of its successors.
	 * @see BoostedNode#getSuccessors()
	 */
	public Map<Object, List<Object>> getSuccessorStructureMap() {
		HashMap<Object, List<Object>> result = new HashMap<Object, List<Object>>();
		for (BoostedNode node : getAllVertices()) {
			ArrayList<Object> successors = new ArrayList<Object>();
			// Nodes sharing an id end up under one key, and the last node visited wins.
			result.put(node.getAttributes().getId(), successors);
			for (BoostedNode successor : BoostedNodeUtils.getSuccessors(node)) {
				successors.add(successor.getAttributes().getId());
			}
		}
		return result;
	}
	
	/**
	 * @param successorMap maps node ids to the ids of their successors; exactly one node is created per id.
	 * The created nodes get consecutive numbers as ids.
	 * @return the created graph
	 * @throws Exception
	 */
	public static BoostedNodeGraph createFromSuccessorStructureMap(Map<Object, List<Object>> successorMap) throws Exception {
		int counter = 0;
		BoostedNodeGraph result = new BoostedNodeGraph();
		Map<Object, BoostedNode> idNodeMapping = new HashMap<Object, BoostedNode>();
		// Fresh ids "0", "1", ... follow keySet iteration order, and the keys of successorMap are
		// not kept. For {x=[y], y=[]} this gives two nodes and one edge from x's node to y's node.
		for (Object nodeid : successorMap.keySet()) {
			BoostedNode node = new SimpleBoostedNode();
			node.getAttributes().setId("" + counter++);
			idNodeMapping.put(nodeid, node);
			result.addNode(node);
		}
		for (Map.Entry<Object, List<Object>> entry : successorMap.entrySet()) {
			BoostedNode node = idNodeMapping.get(entry.getKey());
			for (Object successorId : entry.getValue()) {
				// A successor id that is not a key of the map gives null here, which is passed to
				// addEdge as it is.
				BoostedNode successor = idNodeMapping.get(successorId);
				result.addEdge(node, successor);
			}
		}
		return result;
	}
	
	/**
	 * Checks whether a connection from 'from' to 'to' exists by following the successors. This
	 * is also true if 'from' and 'to' are identical and have a circle.
	 * 
	 * @param from
	 * @param to
	 * @return true if the from-node allows to successively access the to-node.
	 */
	public boolean isWalk(BoostedNode from, BoostedNode to) {
		HashSet<BoostedNode> successors = new HashSet<>();
		// The set starts empty and from is not added to it, so isWalk(n, n) is true only if a
		// cycle leads back to n.
		BoostedNodeUtils.addReachableSuccessors(from, successors);
		return successors.contains(to);
	}

}
