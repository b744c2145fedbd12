package net.sf.melvador.java.booster.basic.math.planning;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.transform.ErrorListener;
import javax.xml.transform.TransformerException;

import net.sf.melvador.java.booster.basic.container.BoostedNode;
import net.sf.melvador.java.booster.basic.math.Operation;
import net.sf.melvador.java.booster.basic.math.Operator;
import net.sf.melvador.java.booster.essentials.math.Condition;
import net.sf.melvador.java.booster.essentials.math.ConditionBoostUtils;
import net.sf.melvador.java.booster.essentials.objects.BoostedObject;

import org.apache.commons.lang3.tuple.Pair;

/**
 * The domain of {@link Plan}s: the default conditions of its operators, which properties of two
 * parallel operations conflict, the property values of the operations and the virtual objects. All
 * of it is empty until a caller fills it in.
 */
public class World<Conditio extends Condition> extends BoostedObject {

	/**
	 * Not elementary and of the highest abstraction level, so it is refined first.
	 */
	private Operator toSolveOperator = new Operator("TO SOLVE", Integer.MAX_VALUE);
	private Map<Operator, Conditio> defaultPreconditions = new HashMap<Operator, Conditio>();
	private Map<Operator, Conditio> defaultPostconditions = new HashMap<Operator, Conditio>();
	private Map<Operator, Conditio> defaultDeleteconditions = new HashMap<Operator, Conditio>();
	private List<Pair<String, String>> possiblePropertyConflictsDefinition = new ArrayList<Pair<String, String>>();
	private Map<Operation<Conditio>, Map<String, Set<String>>> propertyValues = new HashMap<Operation<Conditio>, Map<String, Set<String>>>();
	private Set<Object> virtualObjects = new HashSet<Object>();
	private Collection<ErrorListener> computeGlobalPostconditionListener = new ArrayList<ErrorListener>();

	public Operator getToSolveOperator() {
		return toSolveOperator;
	}

	public boolean isToSolveOperator(Operation<Conditio> operation) {
		return toSolveOperator.isOperatorOf(operation);
	}

	public boolean isNoNeedToSolve(Operation<Conditio> operation) throws Exception {
		return operation.isNoNeedToSolve();
	}

	public Operation<Conditio> createOperation(Conditio globalPrecondition, Operator operator, Conditio postcondition,
			int solvingPriority) {
		Operation<Conditio> result = new Operation<Conditio>(operator, null, solvingPriority, postcondition);
		result.setGlobalPrecondition(globalPrecondition);
		return result;
	}

	/**
	 * Sets the global postcondition from the global precondition: for an elementary operation, the
	 * global precondition less the delete condition plus the postcondition. Any other operation only
	 * gets one, equal to its global precondition, if there is no need to solve it. Without global
	 * precondition, there is no global postcondition. An elementary operation whose precondition does
	 * not hold is reported to the listeners as an error.
	 */
	public void updateGlobalPostcondition(Operation<Conditio> operation) throws Exception {
		Conditio globalPrecondition = operation.getGlobalPrecondition();
		Conditio result = null;
		if (globalPrecondition != null) {
			if (operation.isOperatorElementary()) {
				Collection missing = ConditionBoostUtils.implies(globalPrecondition, operation.getPrecondition());
				if (missing != null && !missing.isEmpty()) {
					for (ErrorListener listener : computeGlobalPostconditionListener) {
						listener.error(new TransformerException(operation + " lacks " + missing));
					}
				}
				result = globalPrecondition.cloneMe();
				if (operation.getDeleteCondition() != null) {
					result.remove(operation.getDeleteCondition());
				}
				if (operation.getPostcondition() != null) {
					result.add((Condition) operation.getPostcondition().cloneMe());
				}
			} else if (operation.isNoNeedToSolve()) {
				result = globalPrecondition.cloneMe();
			}
		}
		operation.setGlobalPostcondition(result);
	}

	/**
	 * Sets the conditions that the operations of the operator get by
	 * {@link Plan#addDefaultConditionsOfOperators(net.sf.melvador.java.booster.basic.math.graph.BoostedNodeGraph)}.
	 * Each may be null.
	 */
	public void setDefaultConditions(Operator operator, Conditio precondition, Conditio postcondition,
			Conditio deleteCondition) {
		defaultPreconditions.put(operator, precondition);
		defaultPostconditions.put(operator, postcondition);
		defaultDeleteconditions.put(operator, deleteCondition);
	}

	/**
	 * @return a copy of the default precondition of the operator of the operation, or null.
	 */
	public Conditio getDefaultPrecondition(Plan<Conditio> plan, Operation<Conditio> operation) throws Exception {
		return copyOf(defaultPreconditions.get(operation.getOperator()));
	}

	public Conditio getDefaultPostcondition(Plan<Conditio> plan, Operation<Conditio> operation) throws Exception {
		return copyOf(defaultPostconditions.get(operation.getOperator()));
	}

	public Conditio getDefaultDeletecondition(Plan<Conditio> plan, Operation<Conditio> operation) throws Exception {
		return copyOf(defaultDeleteconditions.get(operation.getOperator()));
	}

	private Conditio copyOf(Conditio condition) throws Exception {
		return condition == null ? null : (Conditio) condition.cloneMe();
	}

	/**
	 * @return the pairs of property names (p, q) for which two parallel operations conflict when
	 *         the p-values of one share a value with the q-values of the other. Add to it.
	 */
	public List<Pair<String, String>> getPossiblePropertyConflictsDefinition() {
		return possiblePropertyConflictsDefinition;
	}

	/**
	 * @return the values of each property of the operation, by property name. Put into it.
	 */
	public Map<String, Set<String>> getPropertyValues(Operation<Conditio> operation) {
		return propertyValues.computeIfAbsent(operation, key -> new HashMap<String, Set<String>>());
	}

	/**
	 * @return the objects that only stand for objects yet to be chosen. Add to it.
	 */
	public Set<Object> getVirtualObjects() {
		return virtualObjects;
	}

	/**
	 * @return true if the details of the node's operation are a virtual object.
	 */
	public boolean hasVirtualProperty(BoostedNode node) {
		return virtualObjects.contains(Operation.getOperation(node).getOperatorDetails());
	}

	/**
	 * @return the listeners that plans register here.
	 */
	public Collection<ErrorListener> getComputeGlobalPostconditionListener() {
		return computeGlobalPostconditionListener;
	}
}
