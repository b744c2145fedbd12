package net.sf.melvador.java.booster.basic.math.planning;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Paint;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.swing.Icon;
import javax.xml.transform.ErrorListener;
import javax.xml.transform.TransformerException;

import net.sf.melvador.java.booster.basic.container.BoostedNode;
import net.sf.melvador.java.booster.basic.container.BoostedNodeUtils;
import net.sf.melvador.java.booster.basic.container.ComparatorBoostUtils;
import net.sf.melvador.java.booster.basic.container.ContainerBoostUtilsBasic;
import net.sf.melvador.java.booster.basic.container.SimpleBoostedNode;
import net.sf.melvador.java.booster.basic.math.ConditionBasics;
import net.sf.melvador.java.booster.basic.math.Operation;
import net.sf.melvador.java.booster.basic.math.Operator;
import net.sf.melvador.java.booster.basic.math.graph.BoostedNodeGraph;
import net.sf.melvador.java.booster.basic.math.graph.GraphDisplayConfiguration;
import net.sf.melvador.java.booster.basic.math.graph.TransformationGraph;
import net.sf.melvador.java.booster.essentials.awt.Painter2D;
import net.sf.melvador.java.booster.essentials.eventsCommands.Callable;
import net.sf.melvador.java.booster.essentials.eventsCommands.CallableAbstraction;
import net.sf.melvador.java.booster.essentials.math.Condition;
import net.sf.melvador.java.booster.essentials.meta.BoostedComparator;
import net.sf.melvador.java.booster.essentials.meta.HasName;
import net.sf.melvador.java.booster.essentials.meta.Stringable;
import net.sf.melvador.java.booster.essentials.meta.objects.ObjectAttributes;
import net.sf.melvador.java.booster.essentials.meta.objects.ObjectHolder;
import net.sf.melvador.java.booster.essentials.objects.BoostedObject;
import net.sf.melvador.java.booster.essentials.utils.Check;
import net.sf.melvador.java.booster.essentials.utils.ContainerBoostUtils;
import net.sf.melvador.java.booster.essentials.utils.ThrowableBoostUtils;

import org.apache.commons.collections4.Transformer;
import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;

/**
 * A Plan is a directed acyclic graph of {@link Operation}s with preconditions,
 * postconditions, and a global precondition.
 * 
 * The directed acyclic graph is used to represent a partial order on the
 * {@link Operation}s. In the canonical case this partial order is derived from
 * the preconditions and postconditions of the operators in the nodes.
 * Additionally a partial order can be derived from the solving priorities of the
 * operations.
 * 
 * Each precondition and global precondition contains of a set of facts, that
 * describe properties of certain objects that must be present in the world at
 * this point of the plan. Each postcondition contains facts that describe
 * properties of objects that either have been deleted in the previous operation
 * or that are present in the world after this operation.
 * 
 * For detailed description of these facts, see {@link Condition}s.
 * 
 * In addition to the partial ordering of the operators the plan can define
 * ordering-{@link #possibleConflicts} between those operators. These conflicts
 * have to be solved for those two operators, if they are executed in parallel
 * in a sequential plan. Solving a conflict means to establish an ordering for
 * the two conflicting operators in the {@link #graph} (i.e. adding an arc).
 * 
 * The object can be used at any state of the planning. In the final state, when
 * the {@link #graph} is a sequence of {@link Operation}s and no
 * ordering-conflict exists, the global precondition of the first node is a
 * precondition of the whole plan.
 * 
 * The values of a node are {@link Operation}s.
 * 
 * /pre For each {@link Operation} in the nodes of the {@link #graph} the
 * globalPrecondition of this operation is fulfilled by all globalPostconditions
 * of the predecessors of that operation.
 */
public class Plan<Conditio extends Condition> extends BoostedObject implements ErrorListener {
	private Integer version;

	private World<Conditio> world;

	private Conditio worldInstanceDescription;

	private BoostedNodeGraph graph = new BoostedNodeGraph();

	private Set<ObjectAttributes> possibleConflicts = new HashSet<ObjectAttributes>();

	private boolean warningHappened = false;

	private boolean errorHappened = false;

	private boolean fatalErrorHappened = false;

	private GraphDisplayConfiguration<BoostedNode, Object> defaultDisplayConfiguration = createSolveStateDisplayConfiguration();

	private boolean doChecks = true;

	/**
	 * The window of the last conflict shown; the next one shown replaces it.
	 */
	private Frame conflictDisplay;

	public Plan() {
		super();
	}

	/**
	 * creates a plan for the problem that the given globalPrecondition has to be transformed using the operators of
	 * the world into the solution described by postcondition.
	 * 
	 * @param globalPrecondition description of an instance of the world. The global precondition of all operations is at least the given globalPrecondition.
	 * 
	 * @param postcondition the desired postcondition of the problem to solve.
	 * 
	 * @throws Exception
	 */
	public Plan(World<Conditio> world, Conditio globalPrecondition, Conditio postcondition) throws Exception {
		super();
		// Initialize sets this field again through setWorldInstanceDescription, which stores a
		// clone.
		this.worldInstanceDescription = globalPrecondition;
		this.initialize(world, globalPrecondition, postcondition);
	}

	/**
	 * 
	 * @return a list of possible conflicts in an order that reflects the partial order in the plan-vertices.
	 */
	public List<ObjectAttributes> orderPossibleConflictsByGraphPosition() {
		// The conflicts are copied into a list so that sorting never touches the set.
		ArrayList<ObjectAttributes> result = new ArrayList<ObjectAttributes>(this.possibleConflicts);
		BoostedComparator<BoostedNode> nodeComparator = ComparatorBoostUtils
				.createComparatorByListPosition(this.graph.getAllVerticesOrdered());

		Transformer<ObjectAttributes, Pair<BoostedNode, BoostedNode>> pairExtractor = new Transformer<ObjectAttributes, Pair<BoostedNode, BoostedNode>>() {

			@Override
			public Pair<BoostedNode, BoostedNode> transform(ObjectAttributes input) {
				return (Pair<BoostedNode, BoostedNode>) input.getValue();
			}
		};
		Comparator<ObjectAttributes> pairComparator = ComparatorBoostUtils.createPairComparator((Transformer) pairExtractor,
				nodeComparator, true);
		// A partial-order sort is used because two conflicts whose node pairs are unordered in the
		// graph have no defined order.
		ContainerBoostUtilsBasic.sortPartialOrderedList(result, pairComparator);
		return result;
	}

	public boolean isSolved() throws Exception {
		// The checks short-circuit, so later, more expensive checks run only when the earlier ones
		// found nothing.
		return !hasConflicts() && !hasUnsolvedNodes() && !hasVirtualObjects() && !hasGoalConflicts();
	}

	public boolean hasConflicts() {
		return !this.possibleConflicts.isEmpty();
	}

	public boolean hasUnsolvedNodes() throws Exception {
		return !getUnsolvedNodes().isEmpty();
	}

	public boolean hasVirtualObjects() {
		return !getNodesWithVirtualProperties().isEmpty();
	}

	public static Operation getOperation(BoostedNode node) {
		return (Operation) node.getAttributes().getValue();
	}

	/**
	 * True when a sink marked both to-solve and no-need-to-solve has a postcondition that
	 * conflicts with another sink's global postcondition. Sinks are compared by identity of their
	 * operations.
	 */
	public boolean hasGoalConflicts() throws Exception {
		Set<BoostedNode> allVertices = graph.getAllSinkVertices();
		Iterator<BoostedNode> goalIterator = allVertices.iterator();
		while (goalIterator.hasNext()) {
			BoostedNode goalNode = goalIterator.next();
			Operation<Conditio> goal = getOperation(goalNode);

			if (world.isToSolveOperator(goal) && world.isNoNeedToSolve(goal)) {
				if (goal.getPostcondition() != null) {
					for (BoostedNode otherGoalNode : this.graph.getAllSinkVertices()) {
						Operation<Conditio> otherGoal = getOperation(otherGoalNode);
						if (otherGoal == goal) {
							continue;
						}
						if (otherGoal.getGlobalPostcondition() != null) {
							Collection conflicts = goal.getPostcondition().isInConflict(
									otherGoal.getGlobalPostcondition());
							if (conflicts != null && !conflicts.isEmpty()) {
								return true;
							}
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Removes nodes whose global precondition already implies their global postcondition, where an
	 * empty result from implies counts as fulfilled. A node is removed only once the plan is
	 * solved or the node has no recorded conflicts. Selfcheck runs before and after.
	 */
	public boolean removeSuperfluousOperators() throws Exception {
		this.selfcheck();
		boolean result = false;
		for (BoostedNode node : this.graph.getAllVertices()) {
			Operation operation = getOperation(node);
			Condition globalPrecondition = operation.getGlobalPrecondition();
			Condition globalPostCondition = operation.getGlobalPostcondition();
			if (globalPrecondition != null && globalPostCondition != null) {
				if (this.isSolved() || this.getConflictsWith(node).isEmpty()) {
					if (globalPrecondition.implies(globalPostCondition).isEmpty()) {
						this.graph.removeNode(node);
						result = true;
					}
				}
			}
		}
		this.selfcheck();
		return result;
	}

	public void initialize(World<Conditio> world, Conditio globalPrecondition, Conditio postcondition)
			throws Exception {
		Operation<Conditio> riddle = Operation.createProblemToSolveNode(world, globalPrecondition, postcondition);
		this.initialize(world, riddle);
	}

	/**
	 * The riddle is checked before any state is set. The plan then registers itself so that the
	 * world's postcondition computation can report warnings and errors to it.
	 */
	public void initialize(World<Conditio> world, Operation<Conditio> riddle) throws Exception {
		riddle.checkOperator();
		this.world = world;
		setWorldInstanceDescription(riddle.getGlobalPrecondition());
		BoostedNode riddleNode = createNode(riddle);

		graph.addNode(riddleNode);

		graph.setAtMost1EdgeBetweenNodes(true);
		world.getComputeGlobalPostconditionListener().add(this);
	}

	public BoostedNode createNode(Operation<Conditio> content) throws Exception {
		SimpleBoostedNode<String> result = new SimpleBoostedNode<String>();
		result.getAttributes().setValue(content);
		// Concatenating with an empty string turns a null operation name into the text "null"
		// instead of failing.
		result.setName("" + content.getName());
		return result;
	}

	public Frame simpleDisplay() throws Exception {
		return simpleDisplay(defaultDisplayConfiguration);
	}

	public Frame simpleDisplay(GraphDisplayConfiguration<BoostedNode, Object> displayConfiguration) throws Exception {
		displayConfiguration.setTitle("Plan " + (this.version != null ? " (" + this.version + ")" : ""));
		return this.graph.simpleDisplay(displayConfiguration);
	}

	public Integer getVersion() {
		return version;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}

	public World<Conditio> getWorld() {
		return world;
	}

	public Set<ObjectAttributes> getPossibleConflicts() {
		return possibleConflicts;
	}

	public void setPossibleConflicts(Set<ObjectAttributes> possibleConflicts) {
		this.possibleConflicts = possibleConflicts;
	}

	/**
	 * 
	 * @return all nodes whose operations are not elementary, not marked as no need to solve and not yet solved.
	 */
	public Set<BoostedNode> getUnsolvedNodes() throws Exception {
		HashSet<BoostedNode> result = new HashSet<BoostedNode>();
		for (BoostedNode node : this.graph.getAllVertices()) {
			Operation<Conditio> operation = Operation.getOperation(node);
			if (!operation.getOperator().isElementary() && !operation.isNoNeedToSolve()
					&& !operation.isSolved()) {
				result.add(node);
			}
		}
		return result;
	}

	public Collection<BoostedNode> getUnsolvedNodes(Callable... transformations) throws Exception {
		// The chain is applied to the set of unsolved nodes. Its final result must be a collection
		// of nodes.
		return (Collection<BoostedNode>) TransformationGraph.createChain(transformations).call(this.getUnsolvedNodes());
	}

	public Set<BoostedNode> getNodesWithVirtualProperties() {
		HashSet<BoostedNode> result = new HashSet<BoostedNode>();
		for (BoostedNode node : this.graph.getAllVertices()) {
			// Requires the world to be set.
			if (world.hasVirtualProperty(node)) {
				result.add(node);
			}
		}
		return result;
	}

	public void setWorld(World<Conditio> world) {
		this.world = world;
	}

	public BoostedNodeGraph getGraph() {
		return graph;
	}

	/**
	 * replaces a node in the plan graph with a replacement subgraph that completes the operations of the old node.
	 * 
	 * @param nodeOfPlan a node in the plan, which has a greater operation complexity than the operations in the replacement subgraph.
	 * @param replacement a replacement consisting of several {@link BoostedNode}s with their own edges. This
	 *            replacement is integrated into this plan graph, i.e. the vertices of the replacement are added to the
	 *            vertices of this graph and the connections between this graph and the replacement are integrated.
	 * 
	 * @throws Exception
	 */
	public void replaceNode(BoostedNode nodeOfPlan, BoostedNodeGraph replacement) throws Exception {
		// The source nodes of the replacement take over the replaced node's global precondition
		// before being spliced in. Selfcheck requires every source to have one.
		Operation<Conditio> unsolvedPlanNode = Operation.getOperation(nodeOfPlan);
		Conditio globalPrecondition = unsolvedPlanNode.getGlobalPrecondition();
		for (BoostedNode sourceNode : replacement.getAllSourceVertices()) {
			Operation<Conditio> operation = Operation.getOperation(sourceNode);
			operation.setGlobalPrecondition(globalPrecondition);
		}
		this.graph.replace(nodeOfPlan, replacement);
		// The replacement's vertices are treated as updated and the old node as removed.
		nodesUpdated(replacement.getAllVertices(), Arrays.asList(new BoostedNode[] { nodeOfPlan }));
	}

	public void nodesUpdated(Collection<BoostedNode> updatedNodes, Collection<BoostedNode> removedNodes)
			throws Exception {
		// Redundant edges are removed first so that conditions and conflicts are computed on the
		// reduced graph. Global conditions are updated before conflicts are recomputed.
		this.graph.removeRedundancies();
		updateGlobalConditions(updatedNodes, removedNodes);
		updatePossibleConflicts(updatedNodes, removedNodes);
	}

	private void updatePossibleConflicts(Collection<BoostedNode> updatedNodes, Collection<BoostedNode> removedNodes)
			throws Exception {
		// if a node is going to be updated, we have to remove the possible conflicts with this node
		// and later create new conflicts
		removeFromPossibleConflicts(updatedNodes);
		removeFromPossibleConflicts(removedNodes);
		addPossibleConflictsOf(updatedNodes);
	}

	private void addPossibleConflictsOf(Collection<BoostedNode> nodesThatMayHaveConflicts) {
		addPossibleConflictsBetweenParallelNodes(nodesThatMayHaveConflicts);
	}

	/**
	 * Conflicts are only recorded for pairs of nodes that have no ordering between them.
	 */
	private void addPossibleConflictsBetweenParallelNodes(Collection<BoostedNode> nodesThatMayHaveConflicts) {
		Set<Pair<BoostedNode, BoostedNode>> parallelNodePairsToInspect = this.graph
				.getParallelNodesOfForest(nodesThatMayHaveConflicts);
		for (Pair<BoostedNode, BoostedNode> nodes : parallelNodePairsToInspect) {
			addPossibleConflictsOf(nodes.getLeft(), nodes.getRight());
		}
	}

	private void addPossibleConflictsOf(BoostedNode node1, BoostedNode node2) {
		addPossiblePropertyConflictsOf(node1, node2);
	}

	/**
	 * The conflict's value is the ImmutablePair (node1, node2). Every cast of getValue() to a pair
	 * of nodes in this class relies on this.
	 */
	public ObjectAttributes addPossibleConflict(BoostedNode node1, BoostedNode node2, Object typeOfConflict,
			Object nameOfConflict) {
		ObjectAttributes conflict = new ObjectAttributes();
		conflict.setType(typeOfConflict);
		conflict.setName(nameOfConflict);
		conflict.setValue(new ImmutablePair(node1, node2));
		this.possibleConflicts.add(conflict);
		return conflict;
	}

	/**
	 * Each conflict definition is checked in both directions: the left property of node1 against
	 * the right property of node2, then the reverse. A missing property never conflicts. Example:
	 * definition (p, q), node1 has p = {a}, node2 has q = {a, b}; this records "p-q: [a]". At most
	 * one conflict is recorded per pair, because the method returns at the first hit.
	 */
	private void addPossiblePropertyConflictsOf(BoostedNode node1, BoostedNode node2) {
		for (Pair<String, String> conflictingProperties : this.world.getPossiblePropertyConflictsDefinition()) {
			Operation<Conditio> operation1 = getOperation(node1);
			Map<String, Set<String>> properties1 = world.getPropertyValues(operation1);
			Collection<String> firstProperty1 = properties1.get(conflictingProperties.getLeft());
			Collection<String> secondProperty1 = properties1.get(conflictingProperties.getRight());

			Operation<Conditio> operation2 = getOperation(node2);
			Map<String, Set<String>> properties2 = world.getPropertyValues(operation2);
			Collection<String> firstProperty2 = properties2.get(conflictingProperties.getLeft());
			Collection<String> secondProperty2 = properties2.get(conflictingProperties.getRight());

			if (firstProperty1 != null && secondProperty2 != null) {
				HashSet<String> intersection = new HashSet<String>(firstProperty1);
				intersection.retainAll(secondProperty2);
				if (!intersection.isEmpty()) {
					addPossibleConflict(node1, node2, "property conflict", conflictingProperties.getLeft() + "-"
							+ conflictingProperties.getRight() + ": " + intersection);
					return;
				}
			}
			if (firstProperty2 != null && secondProperty1 != null) {
				HashSet<String> intersection = new HashSet<String>(firstProperty2);
				intersection.retainAll(secondProperty1);
				if (!intersection.isEmpty()) {
					addPossibleConflict(node1, node2, "property conflict", conflictingProperties.getRight() + "-"
							+ conflictingProperties.getLeft() + ": " + intersection);
					return;
				}
			}
		}
	}

	private void removeFromPossibleConflicts(Collection<BoostedNode> nodes) {
		// The loop runs over a copy so that removing from the set during iteration is allowed.
		for (ObjectAttributes conflict : new ArrayList<ObjectAttributes>(this.possibleConflicts)) {
			Pair<BoostedNode, BoostedNode> conflictingNodes = (Pair<BoostedNode, BoostedNode>) conflict.getValue();
			if (nodes.contains(conflictingNodes.getLeft()) || nodes.contains(conflictingNodes.getRight())) {
				this.possibleConflicts.remove(conflict);
			}
		}
	}

	/**
	 * Recomputes the global preconditions of all non-source nodes from the global postconditions of their
	 * predecessors and lets the world update the global postconditions.
	 * 
	 * @return true if an operation had no global precondition before or got a global postcondition it had not before.
	 * @throws Exception
	 */
	public boolean updateGlobalConditions() throws Exception {
		return this.updateGlobalConditions(this.graph.getAllVertices(), Collections.EMPTY_LIST);
	}

	/**
	 * Vertices are visited in graph order so that a node can build its global precondition from
	 * predecessor postconditions already refreshed in this same pass.
	 */
	private boolean updateGlobalConditions(Collection<BoostedNode> updatedNodes, Collection<BoostedNode> removedNodes)
			throws Exception {
		boolean result = false;
		Set<BoostedNode> sourceVertices = graph.getAllSourceVertices();
		boolean doDisplay = false;
		for (BoostedNode node : this.graph.getAllVerticesOrdered()) {
			Operation<Conditio> operation = getOperation(node);
			// Source vertices keep their global precondition. Every other node's global
			// precondition is rebuilt as the union of its predecessors' global postconditions.
			if (!sourceVertices.contains(node)) {
				Conditio newGlobalPrecondition = null;
				for (BoostedNode predecessor : BoostedNodeUtils.getPredecessors(node)) {
					Operation<Conditio> predecessorOperation = getOperation(predecessor);
					// If any predecessor has no global postcondition yet, the node's global
					// precondition becomes null, even if it had one before.
					if (predecessorOperation.getGlobalPostcondition() == null) {
						newGlobalPrecondition = null;
						break;
					}
					// The postcondition is cloned so that add() on the accumulated condition never
					// modifies the predecessor's postcondition.
					Conditio clonedPostcondition = (Conditio) predecessorOperation.getGlobalPostcondition()
							.cloneMe();
					if (newGlobalPrecondition != null) {
						newGlobalPrecondition.add(clonedPostcondition);
					}
					else {
						newGlobalPrecondition = clonedPostcondition;
					}
				}
				// A node that had no global precondition counts as a change, whatever the new
				// value is.
				if (operation.getGlobalPrecondition() == null) {
					result = true; // the plan hasChanged
				}
				operation.setGlobalPrecondition(newGlobalPrecondition);
			}
			// The old value is kept so that a postcondition going from null to non-null can be
			// detected as a change.
			Conditio globalPostcondition = operation.getGlobalPostcondition();
			// The flags are reset for each operation. The world reports transformation problems
			// through this listener while computing the postcondition.
			this.warningHappened = false;
			this.errorHappened = false;
			this.fatalErrorHappened = false;
			// Without a world, global postconditions are left unchanged.
			if (this.world != null) {
				this.world.updateGlobalPostcondition(operation);
			}
			if (this.warningHappened || this.errorHappened || this.fatalErrorHappened) {
				getLog().info("warning or error or fatal error happened");
			}
			if (globalPostcondition == null && operation.getGlobalPostcondition() != null) {
				result = true; // the plan hasChanged
			}
		}
		return result;
	}

	/**
	 * Replaces the name of the virtual object by the name of the concrete object in all operations reachable from
	 * nodeWithVirtualObject up to the DELETE VIRTUAL OBJECT operation of the virtual object. Then the node with the
	 * virtual object and the delete node are removed from the given graph.
	 * 
	 * @throws Exception
	 */
	public void instantiateVirtualObject(BoostedNodeGraph graph, BoostedNode nodeWithVirtualObject,
			HasName virtualObject, HasName concreteObject) throws Exception {
		// ChangedNodes collects every node reachable from nodeWithVirtualObject up to the delete
		// node. All of them are renamed before the delete node is checked for.
		Object virtualObjectName = virtualObject.getName();
		BoostedNode newVirtualObjectNode = nodeWithVirtualObject;
		Set<BoostedNode> changedNodes = new HashSet<BoostedNode>();
		BoostedNode deleteVirtualObjectNode = findVirtualObjectNodes(changedNodes, nodeWithVirtualObject, virtualObject,
				null);

		Object newName = concreteObject.getName();
		for (BoostedNode node : changedNodes) {
			Operation<Conditio> operation = Operation.getOperation(node);
			operation.replaceObjectName(virtualObjectName, newName);
		}
		// When this throws, the reachable operations have already been renamed.
		if (deleteVirtualObjectNode == null) {
			throw new IllegalStateException("No delete virtual object node has been found. This can not be.");
		}
		graph.removeNode(newVirtualObjectNode);
		graph.removeNode(deleteVirtualObjectNode);
		// Both nodes are gone from the graph, so they are passed to nodesUpdated as removed rather
		// than as updated.
		changedNodes.remove(newVirtualObjectNode);
		changedNodes.remove(deleteVirtualObjectNode);
		// Any operation whose details still carry the virtual object's name means the renaming
		// missed a node.
		if (this.doChecks) {
			for (BoostedNode node : graph.getAllVertices()) {
				Operation operation = Operation.getOperation(node);
				HasName operatorDetails = (HasName) operation.getOperatorDetails();
				Check.notNull(virtualObject, "virtualObject");
				if (operatorDetails != null) {
					if (virtualObjectName.equals(operatorDetails.getName())) {
						throw new IllegalStateException("virtual object not replaced correctly: "
								+ virtualObject.getName() + " operation " + operation);
					}
				}
			}
		}
		this.nodesUpdated(changedNodes, Arrays.asList(new BoostedNode[] { newVirtualObjectNode,
				deleteVirtualObjectNode }));
		this.selfcheck();
	}

	/**
	 * Depth-first search that records every reached node in alreadyInspected, including the start
	 * node and the delete node. It does not descend past a delete node. A delete node is one whose
	 * operator is named "DELETE VIRTUAL OBJECT" and whose details equal virtualObject. If several
	 * are reachable, the last one found is returned.
	 */
	private BoostedNode findVirtualObjectNodes(Set<BoostedNode> alreadyInspected, BoostedNode toInspect,
			HasName virtualObject, BoostedNode deleteVirtualObjectNode) {
		if (!alreadyInspected.contains(toInspect)) {
			alreadyInspected.add(toInspect);
			Operation operation = Operation.getOperation(toInspect);
			boolean isDeleteNode = operation.getOperator().getName().equals("DELETE VIRTUAL OBJECT")
					&& virtualObject.equals(operation.getOperatorDetails());
			if (isDeleteNode) {
				deleteVirtualObjectNode = toInspect;
			}
			else {
				for (BoostedNode successor : BoostedNodeUtils.getSuccessors(toInspect)) {
					deleteVirtualObjectNode = findVirtualObjectNodes(alreadyInspected, successor, virtualObject,
							deleteVirtualObjectNode);
				}
			}
		}
		return deleteVirtualObjectNode;
	}

	/**
	 * 
	 * @return a copy of the description of the world-instance, that had initially be given to implement a specific
	 *         {@link Plan} .
	 * @throws Exception
	 */
	public Conditio getWorldInstanceDescription() throws Exception {
		// Returns a clone, so callers cannot change the stored description. Fails if no
		// description has been set.
		return (Conditio) this.worldInstanceDescription.cloneMe();
	}

	public void setWorldInstanceDescription(Conditio worldInstanceDescription) throws Exception {
		this.worldInstanceDescription = (Conditio) worldInstanceDescription.cloneMe();
	}

	/**
	 * added the additionalPrecondition to all preconditions of all source nodes of the subgraph.
	 * 
	 * @param subgraph every node in this subgraph that is a source node gets an increased precondition.
	 * @param additionalPrecondition a condition that is added to the preconditions of the source nodes of the subgraph.
	 * @throws Exception
	 */
	public void addPreconditionToSourceNodes(BoostedNodeGraph subgraph, Conditio additionalPrecondition)
			throws Exception {
		addPreconditionToNodes(subgraph.getAllSourceVertices(), additionalPrecondition);
	}

	public void addPreconditionToNodes(Collection<BoostedNode> nodes, Conditio additionalPrecondition)
			throws Exception {
		for (BoostedNode sourceNode : nodes) {
			Operation<Conditio> operation = Operation.getOperation(sourceNode);
			operation.addToPrecondition(additionalPrecondition);
		}
	}

	/**
	 * added the additionalPrecondition to all globalPreconditions of all source nodes of the subgraph.
	 * 
	 * @param subgraph every node in this subgraph that is a source node gets an increased global precondition.
	 * @param additionalPrecondition a condition that is added to the global preconditions of the source nodes of the subgraph.
	 * @throws Exception
	 */
	public void addGlobalPreconditionToSourceNodes(BoostedNodeGraph subgraph, Conditio additionalPrecondition)
			throws Exception {
		addGlobalPreconditionToNodes(subgraph.getAllSourceVertices(), additionalPrecondition);
	}

	public void addGlobalPreconditionToNodes(Collection<BoostedNode> nodes, Conditio additionalPrecondition)
			throws Exception {
		for (BoostedNode sourceNode : nodes) {
			Operation<Conditio> operation = Operation.getOperation(sourceNode);
			operation.addToGlobalPrecondition(additionalPrecondition);
		}
	}

	/**
	 * Requires the world to be set. The defaults are added to every node of the subgraph, not only
	 * to its sources.
	 */
	public void addDefaultConditionsOfOperators(BoostedNodeGraph subgraph) throws Exception {
		for (BoostedNode node : subgraph.getAllVertices()) {
			Operation<Conditio> operation = Operation.getOperation(node);
			operation.addToPostcondition(this.world.getDefaultPostcondition(this, operation));
			operation.addToDeletecondition(this.world.getDefaultDeletecondition(this, operation));
			operation.addToPrecondition(this.world.getDefaultPrecondition(this, operation));
		}
	}

	/**
	 * Searches for sets of nodes with equal operators and operator details. Nodes below the given solving priority or
	 * abstraction level are ignored.
	 * 
	 * @return a set of sets, each with more than one node.
	 */
	public Set<Set<BoostedNode>> getNodesWithEqualOperations(Integer startingWithSolvingPriority,
			Integer startingWithAbstractionLevel) {
		// Nodes are grouped by the pair (operator, operator details). A null threshold disables
		// that filter, and both thresholds are inclusive. Example: priorities 1, 3 and 3 with
		// threshold 2 leave only the two nodes with priority 3. Groups of size one are dropped.
		HashMap<Pair<Operator, Object>, Set<BoostedNode>> map = new HashMap<Pair<Operator, Object>, Set<BoostedNode>>();
		Set<BoostedNode> vertices = this.graph.getAllVertices();
		for (BoostedNode node : vertices) {
			Operation<Conditio> operation = getOperation(node);
			if ((startingWithSolvingPriority == null || operation.getSolvingPriority() >= startingWithSolvingPriority
					.intValue())
					&& (startingWithAbstractionLevel == null || operation.getOperator().getAbstractionLevel() >= startingWithAbstractionLevel
							.intValue())) {

				ContainerBoostUtils.putIntoMapOfSets(map,
						new ImmutablePair<Operator, Object>(operation.getOperator(), operation.getOperatorDetails()),
						node);
			}
		}
		HashSet<Set<BoostedNode>> result = new HashSet<Set<BoostedNode>>();
		for (Set<BoostedNode> set : map.values()) {
			if (set.size() > 1) {
				result.add(set);
			}
		}
		return result;
	}

	private boolean hasPreOrPostconditionConflict(BoostedNode node1, Set<BoostedNode> nodes) throws Exception {
		Operation operation1 = getOperation(node1);
		for (BoostedNode node2 : nodes) {
			Operation operation2 = getOperation(node2);
			if (operation1.hasPreOrPostconditionConflict(operation2)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 
	 * @param nodeset nodes to inspect for pre-or postcondition conflicts and parallelity
	 * @return the first subset of parallel non-conflicting nodes with more than one element, or an empty set.
	 * @throws Exception
	 */
	private Set<BoostedNode> getParallelNodesWithoutPreOrPostconditionConflict(Collection<BoostedNode> nodeset)
			throws Exception {
		// Greedy: for each start node, every other node that is parallel to all nodes gathered so
		// far and free of pre- or postcondition conflicts is added. The first group of more than
		// one node is returned, so the result depends on the iteration order.
		for (BoostedNode startnode : nodeset) {
			HashSet<BoostedNode> result = new HashSet<BoostedNode>();
			result.add(startnode);
			for (BoostedNode nextNode : nodeset) {
				if (nextNode != startnode && BoostedNodeUtils.isParallel(nextNode, result)) {
					if (!hasPreOrPostconditionConflict(nextNode, result)) {
						result.add(nextNode);
					}
				}
			}
			if (result.size() > 1) {
				return result;
			}
		}
		// The returned empty set is immutable, so callers must not modify it.
		return Collections.EMPTY_SET;
	}

	private void addPreconditions(Operation operation, Collection<BoostedNode> otherOperations) throws Exception {
		for (BoostedNode node : otherOperations) {
			Operation op = getOperation(node);
			operation.addToPrecondition(op.getPrecondition());
		}
	}

	private void addPostconditions(Operation operation, Collection<BoostedNode> otherOperations) throws Exception {
		for (BoostedNode node : otherOperations) {
			Operation op = getOperation(node);
			operation.addToPostcondition(op.getPostcondition());
		}
	}

	/**
	 * combines parallel nodes of the nodesWithEqualsOperators that have no preOrPostconditionConflict into one node.
	 * 
	 * @param nodesWithEqualsOperators
	 * @return true, if {@link #graph} has changed.
	 * @throws Exception
	 */
	public boolean combineNodesWithEqualOperators(Collection<BoostedNode> nodesWithEqualsOperators) throws Exception {
		Set<BoostedNode> nodes = this.getParallelNodesWithoutPreOrPostconditionConflict(nodesWithEqualsOperators);
		if (nodes.size() < 2) {
			return false;
		}

		// remove the nodes
		BoostedNode combineNode = nodes.iterator().next();
		// After this removal the set holds only the nodes that are merged into combineNode and
		// then deleted.
		nodes.remove(combineNode);
		Operation operation = getOperation(combineNode);
		addPreconditions(operation, nodes);
		addPostconditions(operation, nodes);

		this.graph.replace(nodes, combineNode);
		for (BoostedNode node : nodes) {
			this.graph.removeNode(node);
		}
		// CombineNode is reported as updated and the merged nodes as removed.
		nodesUpdated(Arrays.asList(new BoostedNode[] { combineNode }), nodes);
		return true;
	}

	/**
	 * 
	 * @return the set of nodes that are in a {@link #possibleConflicts} with the given node.
	 */
	private Set<BoostedNode> getConflictsWith(BoostedNode node) {
		HashSet<BoostedNode> result = new HashSet<BoostedNode>();
		for (ObjectAttributes conflict : this.possibleConflicts) {
			Pair<BoostedNode, BoostedNode> conflictingNodes = (Pair<BoostedNode, BoostedNode>) conflict.getValue();
			if (conflictingNodes.getLeft().equals(node)) {
				result.add(conflictingNodes.getRight());
			}
			else if (conflictingNodes.getRight().equals(node)) {
				result.add(conflictingNodes.getLeft());
			}
		}
		return result;
	}

	/**
	 * 
	 * @param startnode the node where the series starts
	 * @param conflictNode {@link BoostedNode} whose conflicting nodes form the series
	 * @return the last node of the chain of single successors of startnode that are all in conflict with conflictNode,
	 *         or startnode itself.
	 */
	private BoostedNode getLastConflictInASeries(BoostedNode startnode, BoostedNode conflictNode) {
		// Follows single successors from startnode while each one is also in conflict with
		// conflictNode. Example: for node1 -> B -> C -> D, with B and C in conflict with node2 and
		// D not, the result is C. It stops at the first node that has zero or several successors.
		Set<BoostedNode> conflictingNodes = getConflictsWith(conflictNode);
		BoostedNode endnode = startnode;
		boolean doContinue = true;
		while (doContinue) {
			List<BoostedNode> successors = BoostedNodeUtils.getSuccessors(endnode);
			if (successors.size() == 1) {
				BoostedNode successor = successors.get(0);
				if (conflictingNodes.contains(successor)) {
					endnode = successor;
				}
				else {
					doContinue = false;
				}
			}
			else {
				doContinue = false;
			}
		}
		return endnode;
	}

	private void display(Map<BoostedNode, Color> colors) throws Exception {
		GraphDisplayConfiguration<BoostedNode, String> display = GraphDisplayConfiguration
				.createFilledNodesWithoutTextConfiguration();
		display.setVertexColors(colors);
		if (conflictDisplay != null) {
			conflictDisplay.dispose();
		}
		conflictDisplay = this.graph.simpleDisplay(display);
	}

	public boolean solvePossibleConflictByReordering(ObjectAttributes conflict) throws Exception {
		Pair<BoostedNode, BoostedNode> conflictingNodes = (Pair<BoostedNode, BoostedNode>) conflict.getValue();
		BoostedNode node1 = conflictingNodes.getLeft();
		BoostedNode node2 = conflictingNodes.getRight();
		this.display(ContainerBoostUtils.createMap(node1, Color.RED, node2, Color.GREEN));

		// The nodes are already ordered, so the conflict is dropped directly without calling
		// nodesUpdated.
		if (this.graph.isConnected(node1, node2)) {
			getLog().trace("the conflicting nodes are not (longer) parallel, removing the conflict");
			this.possibleConflicts.remove(conflict);
			return true;
		}
		BoostedNode endnode1 = getLastConflictInASeries(node1, node2);
		BoostedNode endnode2 = getLastConflictInASeries(node2, node1);
		this.display(ContainerBoostUtils.createMap(endnode1, Color.ORANGE, endnode2, Color.CYAN, node1, Color.RED,
				node2, Color.GREEN));
		// The start nodes were not connected, so connected end nodes would mean the series
		// overlap. This is treated as an impossible state.
		if (this.graph.isConnected(endnode1, endnode2)) {
			throw new IllegalStateException(
					"the endnodes should not be connected, because the nodes were not connected");
		}
		// NodesUpdated drops every conflict that involves the modified nodes and recomputes
		// conflicts only for node pairs that are still parallel. A conflict solved here therefore
		// disappears without being removed explicitly.
		Set<BoostedNode> modifiedNodes = this.serializeNodeSeries(node1, endnode1, node2, endnode2);
		this.nodesUpdated(modifiedNodes, Collections.EMPTY_SET);
		// The result is true only when serializeNodeSeries reported a modification.
		return !modifiedNodes.isEmpty();
	}

	/**
	 * 
	 * @return the nodes of both series if a serialization succeeded, otherwise an empty set
	 */
	private Set<BoostedNode> serializeNodeSeries(BoostedNode startnode1, BoostedNode endnode1, BoostedNode startnode2,
			BoostedNode endnode2) throws Exception {
		// The four orderings are tried in a fixed order, and each later one runs only while the
		// earlier ones returned false. First series 2 is put before the start of series 1, then
		// series 1 before the start of series 2, then the "after" variants.
		Set<BoostedNode> modified = new HashSet<BoostedNode>();
		boolean result = serializeNode2BeforeNode1(startnode1, endnode2);
		if (!result) {
			result = serializeNode2BeforeNode1(startnode2, endnode1);
		}
		if (!result) {
			result = serializeNode2AfterNode1(endnode1, startnode2);
		}
		if (!result) {
			result = serializeNode2AfterNode1(endnode2, startnode1);
		}
		// The nodes of both series are reported as modified only when an attempt returned true.
		// Otherwise the caller gets an empty set.
		if (result) {
			modified.addAll(this.graph.getSequenceBetween(startnode1, endnode1));
			modified.addAll(this.graph.getSequenceBetween(startnode2, endnode2));
		}
		return modified;
	}

	/**
	 * Adds an edge from node2 to the nearest predecessors of node1 (node1 included) whose precondition is not in
	 * conflict with the postcondition of node2. If node2 was a sink, a new to-solve sink with a copy of the
	 * postcondition of node2 is added after node2.
	 * 
	 * @return true if an edge has been added
	 */
	private boolean serializeNode2BeforeNode1(BoostedNode node1, BoostedNode node2) throws Exception {
		// Walks backwards breadth-first from node1. A predecessor whose precondition conflicts
		// with node2's postcondition is skipped and its own predecessors are queued; the first one
		// without such a conflict gets an edge from node2, unless the two are already connected.
		Queue<BoostedNode> predecessors = new ConcurrentLinkedQueue<BoostedNode>();
		predecessors.add(node1);
		Conditio postcondition2 = (Conditio) getOperation(node2).getPostcondition();
		boolean result = false;
		Set<BoostedNode> handledPredecessors = new HashSet<BoostedNode>();
		while (!predecessors.isEmpty() && !result) {
			BoostedNode predecessor = predecessors.remove();
			if (handledPredecessors.contains(predecessor)) {
				continue;
			}
			Conditio precondition1 = (Conditio) getOperation(predecessor).getPrecondition();
			if (ConditionBasics.isInConflict(postcondition2, precondition1)) {
				predecessors.addAll(BoostedNodeUtils.getPredecessors(predecessor));
			}
			else if (!this.graph.isConnected(node2, predecessor)) {
				// This has to be read before addEdge, because the new edge gives node2 a successor
				// and it would no longer count as a sink.
				boolean isSink = BoostedNodeUtils.getSuccessors(node2).isEmpty();
				BoostedNodeUtils.addEdge(node2, predecessor);
				result = true;
				// Node2 was a sink, so a new to-solve sink is hung after it. It carries a copy of
				// node2's postcondition, so that goal still appears as a sink of the plan.
				if (isSink) {
					Operation<Conditio> newSink = new Operation<Conditio>();
					newSink.setOperator(getWorld().getToSolveOperator());
					// The condition is cloned so the new sink does not share a condition object
					// with node2.
					Conditio clone = (Conditio) postcondition2.cloneMe();
					newSink.setPostcondition(clone);
					BoostedNode newSinkNode = this.graph.addNodeWithValue(newSink);
					BoostedNodeUtils.addEdge(node2, newSinkNode);
				}
			}
		}
		return result;
	}

	/**
	 * Adds an edge to node2 from the nearest successors of node1 (node1 included) whose postcondition is not in
	 * conflict with the precondition of node2. If such a successor was a sink, a new to-solve sink with a copy of its
	 * postcondition is added after it.
	 * 
	 * @return true if an edge has been added
	 */
	private boolean serializeNode2AfterNode1(BoostedNode node1, BoostedNode node2) throws Exception {
		// This mirrors serializeNode2BeforeNode1 but searches forward from node1. The first
		// successor whose postcondition does not conflict with node2's precondition gets an edge
		// to node2.
		Queue<BoostedNode> successors = new ConcurrentLinkedQueue<BoostedNode>();
		successors.add(node1);
		Conditio precondition2 = (Conditio) getOperation(node2).getPrecondition();
		boolean result = false;
		Set<BoostedNode> handledSuccessors = new HashSet<BoostedNode>();
		while (!successors.isEmpty() && !result) {
			BoostedNode successor = successors.remove();
			if (handledSuccessors.contains(successor)) {
				continue;
			}
			// Marking the node here means a node reached along several paths is inspected only
			// once.
			handledSuccessors.add(successor);
			Conditio postcondition1 = (Conditio) getOperation(successor).getPostcondition();
			if (ConditionBasics.isInConflict(postcondition1, precondition2)) {
				successors.addAll(BoostedNodeUtils.getSuccessors(successor));
			}
			else if (!this.graph.isConnected(node2, successor)) {
				// This is read before addEdge, which gives the successor a new outgoing edge.
				boolean isSink = BoostedNodeUtils.getSuccessors(successor).isEmpty();
				BoostedNodeUtils.addEdge(successor, node2);
				result = true;
				if (isSink) {
					Operation<Conditio> newSink = new Operation<Conditio>();
					newSink.setOperator(getWorld().getToSolveOperator());
					Conditio clone = (Conditio) postcondition1.cloneMe();
					newSink.setPostcondition(clone);
					BoostedNode newSinkNode = this.graph.addNodeWithValue(newSink);
					BoostedNodeUtils.addEdge(successor, newSinkNode);
				}
			}
		}
		return result;
	}

	/**
	 * This is called from a field initializer, so it runs during construction before any
	 * constructor body. Nodes are coloured by their operation's solve state, and gray if that
	 * lookup throws.
	 */
	public GraphDisplayConfiguration<BoostedNode, Object> createSolveStateDisplayConfiguration() {
		GraphDisplayConfiguration<BoostedNode, Object> displayConfiguration = GraphDisplayConfiguration
				.createFilledNodesWithoutTextConfiguration();
		displayConfiguration.setDisplayVertexValueInsteadOfName(true);
		displayConfiguration.setVertexDetailDisplayLevel(10);
		displayConfiguration.setVertexBackgroundTransformer(new CallableAbstraction<BoostedNode, Paint>() {
			@Override
			public Paint callImpl(BoostedNode... nodes) {
				BoostedNode node = nodes[0];
				Color result = null;
				try {
					Operation<Conditio> operation = Plan.getOperation(node);
					return operation.getDefaultSolveStateColor();
				} catch (Exception ex) {
					getLog().error(ex);
					result = Color.GRAY;
				}
				return result;
			}
		});
		KeyListener keyListener = new KeyListener() {

			@Override
			public void keyTyped(KeyEvent e) {
				// Typing 'o' in the display logs every operator with its details in graph order.
				if ('o' == e.getKeyChar()) {
					StringBuilder result = new StringBuilder();
					try {
						logOperatorsAndDetails(result);
					} catch (Exception ex) {
						Plan.this.getLog().warn("exception occured", ex);
					}
					getLog().info(result);

				}
			}

			@Override
			public void keyReleased(KeyEvent e) {
			}

			@Override
			public void keyPressed(KeyEvent e) {
			}
		};
		displayConfiguration.getKeyListeners().add(keyListener);
		return displayConfiguration;
	}

	public GraphDisplayConfiguration<BoostedNode, Object> createConditionDisplayConfiguration(
			final Painter2D conditionPainter) {
		GraphDisplayConfiguration result = createSolveStateDisplayConfiguration();
		result.setVertexIconTransformer(new ConditionDisplayIconTransformer(conditionPainter));
		return result;
	}

	public void logOperatorsAndDetails(StringBuilder result) throws Exception {
		boolean displayGlobalPreconditions = false;
		for (BoostedNode node : this.getGraph().getAllVerticesOrdered()) {
			Operation op = getOperation(node);
			Object globalPrecondition = op.getGlobalPrecondition();
			if (globalPrecondition != null && globalPrecondition instanceof Stringable && displayGlobalPreconditions) {
				result.append(((Stringable) globalPrecondition).toString(2)).append("\n");
			}
			result.append("\n").append(op.getOperator()).append(" ").append(op.getOperatorDetails());
		}
	}

	@Override
	public void warning(TransformerException exception) throws TransformerException {
		this.warningHappened = true;
	}

	@Override
	public void error(TransformerException exception) throws TransformerException {
		this.errorHappened = true;

	}

	@Override
	public void fatalError(TransformerException exception) throws TransformerException {
		this.fatalErrorHappened = true;
	}

	/**
	 * Checks three things: every operation's operator, that no node has duplicate edges, and that
	 * every source node has a global precondition.
	 */
	public void selfcheck() throws Exception {
		for (BoostedNode node : graph.getAllVertices()) {
			getOperation(node).checkOperator();
			BoostedNodeUtils.checkNoDuplicateEdges(node);
		}
		for (BoostedNode node : graph.getAllSourceVertices()) {
			Operation operation = getOperation(node);
			Check.notNull(operation.getGlobalPrecondition(), "globalPrecondition of " + operation.toString());
		}
	}

	public GraphDisplayConfiguration<BoostedNode, Object> getDefaultDisplayConfiguration() {
		return defaultDisplayConfiguration;
	}

	public void setDefaultDisplayConfiguration(
			GraphDisplayConfiguration<BoostedNode, Object> defaultDisplayConfiguration) {
		this.defaultDisplayConfiguration = defaultDisplayConfiguration;
	}

	/**
	 * Builds an icon with the precondition at the top left, the postcondition at the top right,
	 * the global precondition at the bottom left, the global postcondition at the bottom right,
	 * and a circle in the middle.
	 */
	private static class ConditionDisplayIconTransformer extends CallableAbstraction<BoostedNode, Icon> implements
			Transformer<BoostedNode, Icon> {
		private Painter2D conditionPainter;

		private ConditionDisplayIconTransformer(Painter2D conditionPainter) {
			this.conditionPainter = conditionPainter;
		}

		@Override
		public Icon transform(BoostedNode input) {
			try {
				Operation operation = Plan.getOperation(input);
				Condition precondition = operation.getPrecondition();
				Condition postcondition = operation.getPostcondition();
				Condition globalPrecondition = operation.getGlobalPrecondition();
				Condition globalPostcondition = operation.getGlobalPostcondition();
				Rectangle2D preconditionBounds = conditionPainter.getBounds2D(precondition);
				Rectangle2D postconditionBounds = conditionPainter.getBounds2D(postcondition);
				Rectangle2D globalPreconditionBounds = conditionPainter.getBounds2D(globalPrecondition);
				Rectangle2D globalPostconditionBounds = conditionPainter.getBounds2D(globalPostcondition);

				int margin = 10;
				int circleWidth = 10;

				// compute transformations
				int leftWidth = Math.max((int) preconditionBounds.getMaxX(), (int) globalPreconditionBounds.getMaxX());
				int upperHeight = Math.max((int) preconditionBounds.getMaxY(), (int) postconditionBounds.getMaxY());
				int rightX = leftWidth + margin + circleWidth + margin;
				int lowerY = upperHeight + margin + circleWidth + margin;

				Ellipse2D.Double center = new Ellipse2D.Double(leftWidth + margin, upperHeight + margin, circleWidth,
						circleWidth);
				Pair<AffineTransform, Serializable> operationText = new ImmutablePair<AffineTransform, Serializable>(
						AffineTransform.getTranslateInstance(0, upperHeight), (Serializable) operation.getOperatorName());

				Pair<AffineTransform, Serializable> postconditionTransformed = new ImmutablePair<AffineTransform, Serializable>(
						AffineTransform.getTranslateInstance(rightX, 0), new ImmutablePair(conditionPainter,
								postcondition));

				Pair<AffineTransform, Serializable> globalPostconditionTransformed = new ImmutablePair<AffineTransform, Serializable>(
						AffineTransform.getTranslateInstance(rightX, lowerY), new ImmutablePair(conditionPainter,
								globalPostcondition));

				Pair<AffineTransform, Serializable> globalPreconditionTransformed = new ImmutablePair<AffineTransform, Serializable>(
						AffineTransform.getTranslateInstance(0, lowerY), new ImmutablePair(conditionPainter,
								globalPrecondition));

				return ObjectHolder.createObjectHolder(Arrays.asList(new Serializable[] { center, operationText,
						new ImmutablePair(conditionPainter, precondition), postconditionTransformed,
						globalPreconditionTransformed, globalPostconditionTransformed }));
			} catch (Exception ex) {
				// Transformer.transform cannot throw checked exceptions, so they are wrapped as
				// runtime exceptions.
				throw ThrowableBoostUtils.toRuntimeException(ex);
			}
		}

		@Override
		protected Icon callImpl(BoostedNode... parameters) throws Exception {
			// Only the first parameter is used.
			return transform(parameters[0]);
		}
	}

	public boolean isDoChecks() {
		return doChecks;
	}

	/**
	 * The flag is read only by instantiateVirtualObject.
	 */
	public void setDoChecks(boolean doChecks) {
		this.doChecks = doChecks;
	}

}
