package net.sf.melvador.java.booster.basic.math;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.sf.melvador.java.booster.basic.container.BoostedNode;
import net.sf.melvador.java.booster.basic.container.BoostedNodeUtils;
import net.sf.melvador.java.booster.basic.container.SimpleBoostedNode;
import net.sf.melvador.java.booster.basic.math.graph.BoostedNodeGraph;
import net.sf.melvador.java.booster.basic.math.planning.World;
import net.sf.melvador.java.booster.essentials.math.Condition;
import net.sf.melvador.java.booster.essentials.meta.Codable;
import net.sf.melvador.java.booster.essentials.meta.HasName;
import net.sf.melvador.java.booster.essentials.meta.Stringable;
import net.sf.melvador.java.booster.essentials.objects.BoostedObject;
import net.sf.melvador.java.booster.essentials.sourcecode.BasicJavaCodeGenerator;
import net.sf.melvador.java.booster.essentials.utils.MathBoostUtils;
import net.sf.melvador.java.booster.essentials.utils.ObjectBoostUtils;
import net.sf.melvador.java.booster.essentials.utils.TextBoostUtils;

import org.apache.commons.lang.ObjectUtils;

/**
 * An operation pairs an operator and optional details with up to five conditions. Any condition
 * may be null. The query methods below treat a null condition as unknown, so it never counts as
 * satisfied.
 */
@SuppressWarnings("unchecked")
public class Operation<Conditio extends Condition>
		extends BoostedObject implements Stringable, Codable {

	private Conditio precondition;
	private Conditio postcondition;
	/** a condition valid before an operation is executed. */
	private Conditio globalPrecondition;

	/** a condition valid after an operation is executed. */
	private Conditio globalPostcondition;

	private Conditio deleteCondition;

	private Operator operator;
	private Object operatorDetails;

	private int solvingPriority;

	public Operation() {
	}

	/**
	 * A non-Operator argument is wrapped as a non-elementary operator at abstraction level 0.
	 * Unlike setOperator, this path does not set this object's name, and the conditions, details
	 * and priority keep their defaults.
	 */
	public Operation(Object operator) {
		// subclass must do more initialisation
		if (operator instanceof Operator) {
			this.operator = (Operator) operator;
		} else {
			this.operator = new Operator(operator, 0);
		}
	}

	public Operation(Operator operator, Object operatorDetails, int solvingPriority) {
		this(operator, operatorDetails, solvingPriority, null, null);
	}

	public Operation(Operator operator, Object operatorDetails,
			int solvingPriority, Conditio precondition, Conditio postcondition) {
		// The operator is set first because setOperator reads its name. A null operator throws a
		// NullPointerException from there.
		setOperator(operator);
		setOperatorDetails(operatorDetails);
		setSolvingPriority(solvingPriority);
		setPrecondition(precondition);
		setPostcondition(postcondition);
	}

	public Operation(Operator operator, Object operatorDetails,
			int solvingPriority, Conditio postcondition) {
		this(operator, operatorDetails, solvingPriority, null, postcondition);
	}

	/**
	 * Creates an operation with the given postcondition.
	 */
	public static <Conditio extends Condition> Operation<Conditio> createWithPostcondition(
			Operator operator, Object operatorDetail, Conditio postcondition, int solvingPriority)
			{
		Operation<Conditio> result = new Operation<Conditio>(operator,
				operatorDetail, solvingPriority);
		result.setPostcondition(postcondition);
		return result;
	}

	/**
	 * Creates an {@link Operation} with the to-solve operator of the world.
	 * Used to find a solution for a problem.
	 * 
	 * @param world
	 * @param globalPrecondition
	 * @param postcondition
	 * @return the created operation.
	 */
	public static <Conditio extends Condition, NameOfObjects>
	Operation<Conditio>
			createProblemToSolveNode(
					World world,
					Conditio globalPrecondition,
					Conditio postcondition) {
		// The world builds the operation. The highest possible priority marks the problem node.
		return world.createOperation(
				globalPrecondition,
				world.getToSolveOperator(), postcondition,
				Integer.MAX_VALUE);
	}

	@Override
	public String toString() {
		// The operator must be non-null. For example, an operator named "move" with details "A"
		// gives "move A".
		StringBuilder result = new StringBuilder(operator.getName()
				.toString());
		if (operatorDetails != null) {
			result.append(" ").append(operatorDetails);
		}
		return result.toString();
	}

	/**
	 * Returns the value of precondition field.
	 * 
	 * @return the value of precondition
	 */
	public Conditio getPrecondition() {
		return precondition;
	}

	/**
	 * Sets the precondition.
	 * 
	 * @param precondition
	 *            the new value of precondition
	 */
	public void setPrecondition(Conditio precondition) {
		this.precondition = precondition;
	}

	/**
	 * Returns the value of postcondition field.
	 * 
	 * @return the value of postcondition
	 */
	public Conditio getPostcondition() {
		return postcondition;
	}

	/**
	 * Sets the postcondition.
	 * 
	 * @param postcondition
	 *            the new value of postcondition
	 */
	public void setPostcondition(Conditio postcondition) {
		this.postcondition = postcondition;
	}

	/**
	 * Returns the value of globalPrecondition field.
	 * 
	 * @return the value of globalPrecondition
	 */
	public Conditio getGlobalPrecondition() {
		return globalPrecondition;
	}

	/**
	 * Sets the globalPrecondition.
	 * 
	 * @param globalPrecondition
	 *            the new value of globalPrecondition
	 */
	public void setGlobalPrecondition(Conditio globalPrecondition) {
		this.globalPrecondition = globalPrecondition;
	}

	/**
	 * Returns the value of globalPostcondition field.
	 * 
	 * @return the value of globalPostcondition
	 */
	public Conditio getGlobalPostcondition() {
		return globalPostcondition;
	}

	/**
	 * Sets the globalPostcondition.
	 * 
	 * @param globalPostcondition
	 *            the new value of globalPostcondition
	 */
	public void setGlobalPostcondition(Conditio globalPostcondition) {
		this.globalPostcondition = globalPostcondition;
	}

	/**
	 * Returns the value of deleteCondition field.
	 * 
	 * @return the value of deleteCondition
	 */
	public Conditio getDeleteCondition() {
		return deleteCondition;
	}

	/**
	 * Sets the deleteCondition.
	 * 
	 * @param deleteCondition
	 *            the new value of deleteCondition
	 */
	public void setDeleteCondition(Conditio deleteCondition) {
		this.deleteCondition = deleteCondition;
	}

	/**
	 * Returns the value of operator field.
	 * 
	 * @return the value of operator
	 */
	public Operator getOperator() {
		return operator;
	}

	/**
	 * Returns the operatorname.
	 * 
	 * @return the operatorname
	 */
	public <Name> Name getOperatorName() {
		return (Name) operator.getName();
	}

	public boolean hasOperatorname(Object operatorname) {
		return operator.hasName(operatorname);
	}

	/**
	 * Sets the operator.
	 * 
	 * @param operator
	 *            the new value of operator
	 */
	public void setOperator(Operator operator) {
		this.operator = operator;
		// The name of this operation is taken from the operator each time the operator is set.
		setName(operator.getName());
	}

	/**
	 * Returns the value of solvingPriority field.
	 * 
	 * @return the value of solvingPriority
	 */
	public int getSolvingPriority() {
		return solvingPriority;
	}

	/**
	 * Sets the solvingPriority.
	 * 
	 * @param solvingPriority
	 *            the new value of solvingPriority
	 */
	public void setSolvingPriority(int solvingPriority) {
		this.solvingPriority = solvingPriority;
	}

	/**
	 * Check whether at the beginning all postconditions are fulfilled: all
	 * postconditions are subset of preconditions.
	 * 
	 * @return whether this {@link Operation#getGlobalPrecondition() global
	 *         precondition} implies this {@link Operation#getPostcondition()
	 *         postcondition}
	 * @throws Exception
	 */
	public boolean isNoNeedToSolve() throws Exception {
		// A missing global precondition or postcondition means the goal cannot be shown to hold
		// yet, so the answer is false. An empty result from implies means every part of the
		// postcondition already holds.
		if ((globalPrecondition == null) || (postcondition == null)) {
			return false;
		}
		return (globalPrecondition.implies(postcondition))
				.isEmpty();
	}

	/**
	 * Returns whether this operation is solved in terms of whether this
	 * globalPostcondition solves this postcondition.
	 * 
	 * @return whether this globalPostcondition solves this postcondition.
	 * @throws Exception
	 */
	public boolean isSolved() throws Exception {
		if (globalPostcondition == null) {
			return false;
		}
		// implies returns the parts that are not met. A null result or a non-empty result both
		// count as not solved.
		Collection problems = globalPostcondition.implies(postcondition);
		return (problems != null) && (problems.isEmpty());
	}

	/**
	 * Returns whether {@link Operator#getAbstractionLevel() abstractionLevel}
	 * of {@link #getOperator() operator} is equal to level.
	 * 
	 * @param level
	 * @return
	 */
	public boolean hasOperatorAbstractionLevel(int level) {
		return operator.getAbstractionLevel() == level;
	}

	/**
	 * Returns a string variant specifying the level of detail.
	 * 
	 * @param level
	 *            is the level of detail.
	 * @return the string variant.
	 * @throws Exception
	 */
	@Override
	public String toString(int level) throws Exception {
		// Detail levels add to each other. Level 1 adds the solve marker and the local conditions.
		// Level 2 adds the global postcondition, level 3 the global precondition, and level 4 or
		// more the level-2 string of the global postcondition. isSolved is checked first, so an
		// operation that is both solved and needs no solving shows only "(solved)".
		StringBuilder result = new StringBuilder(toString());
		if (level > 0) {
			if (isSolved()) {
				result.append(" (solved) ");
			} else if (isNoNeedToSolve()) {
				result.append(" (no need to solve) ");
			}
			result.append(getStringIfNotNull("Precondition", precondition));
			result.append(getStringIfNotNull("Postcondition", postcondition));
		}
		if (level > 1) {
			result.append(getStringIfNotNull("Global Postcondition",
					globalPostcondition));
		}
		if (level > 2) {
			result.append(getStringIfNotNull("Global Precondition",
					globalPrecondition));
		}
		if (level > 3) {
			Object condition = globalPostcondition;
			if ((condition != null) && (condition instanceof Stringable)) {
				result.append("Global Precondition: \n"
						+ ((Stringable) condition).toString(2));
			}
		}
		return result.toString();
	}

	/**
	 * Returns a new line with the prefix and the predicate, or an empty string
	 * if the predicate is null.
	 */
	private String getStringIfNotNull(String prefix, Conditio predicate) {
		// The leading line break puts each condition on its own line in the output.
		if (predicate == null) {
			return "";
		} else {
			return " \n" + prefix + ": "
					+ predicate;
		}
	}

	/**
	 * The cast is unchecked, so a wrong Result type fails only where the caller assigns the value.
	 */
	public <Result> Result getOperatorDetails() {
		return (Result) operatorDetails;
	}

	public void setOperatorDetails(Object operatorDetails) {
		this.operatorDetails = operatorDetails;
	}

	/**
	 * The operation is kept as the node's attribute value. Any other value there throws
	 * ClassCastException.
	 */
	public static Operation getOperation(BoostedNode node) {
		return (Operation) node.getAttributes().getValue();
	}

	public static <Conditio extends Condition, NameOfObjects> void setOperation(
			BoostedNode node, Operation<Conditio> value) {
		node.getAttributes().setValue(value);
	}

	/**
	 * Creates a {@link BoostedNode} with a value of type Operation
	 * and a predecessor and returns it.
	 * 
	 * @param predecessor
	 * @param content
	 * @return
	 * @throws Exception
	 */
	public static <Conditio extends Condition>
			BoostedNode createSuccessor(BoostedNode predecessor,
					Operation<Conditio> content)
					throws Exception {
		BoostedNode result = BoostedNodeUtils.createSuccessor(predecessor);
		setOperation(result, content);
		return result;
	}

	/**
	 * Creates a {@link BoostedNode} with a value of type Operation
	 * and a successor and returns it.
	 * 
	 * @param successor
	 * @param content
	 * @return
	 * @throws Exception
	 */
	public static <Conditio extends Condition>
			BoostedNode createPredecessor(BoostedNode successor,
					Operation<Conditio> content)
					throws Exception {
		BoostedNode result = BoostedNodeUtils.createPredecessor(successor);
		setOperation(result, content);
		return result;
	}

	/**
	 * Creates a {@link SimpleBoostedNode}
	 * with a value of type Operation and returns it.
	 * 
	 * @param content
	 * @return
	 * @throws Exception
	 */
	public static <Conditio extends Condition>
			BoostedNode createBoostedNode(Operation<Conditio> content)
					throws Exception {
		BoostedNode result = new SimpleBoostedNode<>();
		setOperation(result, content);
		return result;
	}

	/**
	 * Creates a sequence of {@link BoostedNode BoostedNodes} containing
	 * {@link Operation Operations} that are arranged as linked list and returns
	 * the last element of the sequence.
	 * 
	 * @param nodes
	 * @return
	 * @throws Exception
	 */
	public static BoostedNode createBoostedNodeSequence(Operation<?>... nodes)
			throws Exception {
		// An empty input returns null. Only the last node is returned, and the earlier nodes are
		// reached only through the links that createSuccessor makes.
		BoostedNode last = null;
		for (Operation<?> node : nodes) {
			if (last == null) {
				last = createBoostedNode(node);
			} else {
				last = createSuccessor(last, node);
			}
		}
		return last;
	}

	/**
	 * Creates a sequence of {@link BoostedNode BoostedNodes} containing
	 * {@link Operation Operations} that are arranged as linked list and returns
	 * the last element of the sequence.
	 * 
	 * @param nodes
	 * @return
	 * @throws Exception
	 */
	public static BoostedNode createBoostedNodeSequence(List<Operation<?>> nodes)
			throws Exception {
		BoostedNode last = null;
		for (Operation<?> node : nodes) {
			if (last == null) {
				last = createBoostedNode(node);
			} else {
				last = createSuccessor(last, node);
			}
		}
		return last;
	}

	/**
	 * Creates a {@link BoostedNodeGraph} containing nodes created by
	 * {@link #createBoostedNodeSequence(Operation...)}.
	 * 
	 * @param nodeSequence
	 * @return
	 * @throws Exception
	 */
	public static BoostedNodeGraph createBoostedNodeGraph(
			Operation<?>... nodeSequence) throws Exception {
		BoostedNodeGraph result = new BoostedNodeGraph();
		// Only the last node of the sequence is handed to the graph. An empty sequence passes
		// null.
		result.addNode(Operation.createBoostedNodeSequence(nodeSequence));
		return result;
	}

	/**
	 * Creates a {@link BoostedNodeGraph} containing nodes created by
	 * {@link #createBoostedNodeSequence(List)}.
	 * 
	 * @param nodeSequence
	 * @return
	 * @throws Exception
	 */
	public static BoostedNodeGraph createBoostedNodeGraph(
			List<Operation<?>> nodeSequence) throws Exception {
		BoostedNodeGraph result = new BoostedNodeGraph();
		result.addNode(createBoostedNodeSequence(nodeSequence));
		return result;
	}

	/**
	 * Returns whether the operator is an elementary operator.
	 * 
	 * @return
	 */
	public boolean isOperatorElementary() {
		return operator.isElementary();
	}

	/**
	 * Replaces the object name oldname with newname in all conditions and in
	 * the operator details if they are a condition.
	 * 
	 * @param oldname
	 * @param newname
	 * @throws Exception
	 */
	public void replaceObjectName(Object oldname, Object newname)
			throws Exception {
		if (precondition != null) {
			precondition.replaceObjectName(oldname, newname);
		}
		if (postcondition != null) {
			postcondition.replaceObjectName(oldname, newname);
		}
		if (deleteCondition != null) {
			deleteCondition.replaceObjectName(oldname, newname);
		}
		if (globalPrecondition != null) {
			globalPrecondition.replaceObjectName(oldname, newname);
		}
		if (globalPostcondition != null) {
			globalPostcondition.replaceObjectName(oldname, newname);
		}
		if (operatorDetails instanceof Condition) {
			((Condition) operatorDetails).replaceObjectName(oldname, newname);
		}
	}

	/**
	 * Adds a predicate to the preconditions.
	 * 
	 * @param predicate
	 * @throws Exception
	 */
	public void addToPrecondition(Conditio predicate) throws Exception {
		// The first predicate is stored as the condition object itself, so later additions go into
		// that same object. Null predicates are ignored. The three add methods below follow the
		// same rule.
		if (predicate != null) {
			if (precondition == null) {
				precondition = predicate;
			} else {
				precondition.add(predicate);
			}
		}
	}

	/**
	 * Adds a predicate to the global preconditions.
	 * 
	 * @param predicate
	 * @throws Exception
	 */
	public void addToGlobalPrecondition(Conditio predicate) throws Exception {
		if (predicate != null) {
			if (globalPrecondition == null) {
				globalPrecondition = predicate;
			} else {
				globalPrecondition.add(predicate);
			}
		}
	}

	/**
	 * Adds a predicate to the postconditions.
	 * 
	 * @param predicate
	 * @throws Exception
	 */
	public void addToPostcondition(Conditio predicate) throws Exception {
		if (predicate != null) {
			if (postcondition == null) {
				postcondition = predicate;
			} else {
				postcondition.add(predicate);
			}
		}
	}

	/**
	 * Adds a predicate to the delete condition.
	 * 
	 * @param predicate
	 * @throws Exception
	 */
	public void addToDeletecondition(Conditio predicate) throws Exception {
		if (predicate != null) {
			if (deleteCondition == null) {
				deleteCondition = predicate;
			} else {
				deleteCondition.add(predicate);
			}
		}
	}

	/**
	 * Searches the template in the global precondition and then in the
	 * precondition.
	 * 
	 * @param <Result>
	 * @param template
	 * @return the matching subcondition or null.
	 * @throws Exception
	 */
	public <Result extends Condition> Result findInPreconditions(Result template)
			throws Exception {
		// The global precondition is searched first, so a match there takes precedence over one in
		// the local precondition.
		Result result = null;
		if (globalPrecondition != null) {
			result = (Result) globalPrecondition.findSubcondition(template);
		}
		if ((result == null) && (precondition != null)) {
			result = (Result) precondition.findSubcondition(template);
		}
		return result;
	}

	/**
	 * Creates one operation per operator, each with a clone of the operator
	 * details.
	 * 
	 * @param operatorDetails
	 * @param solvingPriority
	 * @param operators
	 * @return
	 * @throws Exception
	 */
	public static <Conditio extends Condition> List<Operation<Conditio>> createOperations(
			Object operatorDetails, int solvingPriority, Operator... operators)
			throws Exception {
		ArrayList<Operation<Conditio>> result = new ArrayList<>();
		for (Operator operator : operators) {
			// Each operation gets its own clone of the details, so changing one operation's
			// details does not affect the others.
			result.add(new Operation<Conditio>(operator, ObjectBoostUtils.clone(operatorDetails),
					solvingPriority));
		}
		return result;
	}

	/**
	 * Creates one operation per pair of operator and operator details.
	 * 
	 * @param solvingPriority
	 * @param operatorsAndDetails
	 * @return
	 * @throws Exception
	 */
	public static <Conditio extends Condition> List<Operation<Conditio>> createOperations(
			int solvingPriority, Object[]... operatorsAndDetails)
			throws Exception {
		ArrayList<Operation<Conditio>> result = new ArrayList<>();
		for (Object[] operatorAndDetails : operatorsAndDetails) {
			// Each array must hold an Operator at index 0 and a HasName at index 1. A shorter
			// array or other types there throw at runtime.
			Operator operator = (Operator) operatorAndDetails[0];
			HasName operatorDetail = (HasName) operatorAndDetails[1];
			result.add(new Operation<Conditio>(operator, operatorDetail,
					solvingPriority));
		}
		return result;
	}

	@Override
	public String asSourcecode(StringBuilder result, Object... additionalInfo)
			throws Exception {
		// The temporary id keeps the variable name unique in generated code, for example
		// "operation" followed by the id. Every condition and the details are cast to Codable, so
		// a value that is not Codable throws ClassCastException.
		String uid = MathBoostUtils.getTemporaryId();
		String objectname = "operation" + uid;
		TextBoostUtils.append(result, "\nOperation ", objectname,
				"= new Operation();\n");
		TextBoostUtils.append(result, objectname, ".setSolvingPriority(",
				solvingPriority, ");\n");
		BasicJavaCodeGenerator.generateSetterInvocation(objectname,
				"setDeleteCondition", (Codable) deleteCondition, result);
		BasicJavaCodeGenerator.generateSetterInvocation(objectname,
				"setGlobalPostcondition", (Codable) globalPostcondition, result);
		BasicJavaCodeGenerator.generateSetterInvocation(objectname,
				"setGlobalPrecondition", (Codable) globalPrecondition, result);
		BasicJavaCodeGenerator.generateSetterInvocation(objectname,
				"setPostcondition", (Codable) postcondition, result);
		BasicJavaCodeGenerator.generateSetterInvocation(objectname,
				"setPrecondition", (Codable) precondition, result);
		BasicJavaCodeGenerator.generateSetterInvocation(objectname,
				"setOperator", operator, result);
		BasicJavaCodeGenerator.generateSetterInvocation(objectname,
				"setOperatorDetails", (Codable) operatorDetails, result);
		return objectname;
	}

	/**
	 * Checks whether the operator is valid for this operation.<br>
	 * Should be overwritten by subclasses.
	 * 
	 * @throws Exception
	 */
	public void checkOperator() throws Exception {
		// The default does no checking and only logs.
		getLog().info(
				getClass().getSimpleName()
						+ ".checkOperator must be overwritten by subclasses to have an effect.");
	}

	/**
	 * Returns a default color. It depends on the following criteria:
	 * <ol>
	 * <li>Returns <code>Color.GREEN</code> if this is solved.
	 * <li>Returns <code>Color.CYAN</code> if this has no need to be solved.
	 * <li>Calculates <code>result = getGlobalPrecondition().implies(
	 * getPrecondition())</code>.
	 * <li>Returns <code>Color.RED</code> if <code>result</code> is not empty.
	 * <li>Returns <code>Color.ORANGE</code> if
	 * <code>getGlobalPostcondition() == null</code>.
	 * <li>Returns <code>Color.YELLOW</code> else.
	 * </ol>
	 * 
	 * @return the found color.
	 * @throws Exception
	 */
	public Color getDefaultSolveStateColor() throws Exception {
		// The order of the checks matters. Solved wins over "no need to solve". Red is only
		// possible when both preconditions exist and some local precondition is not implied.
		// Otherwise the existence of a global postcondition decides between yellow and orange.
		Color result=null;
		if (isSolved()) {
			result = Color.GREEN;
		} else if (isNoNeedToSolve()) {
			result = Color.CYAN;
		} else {
			Conditio globalPrecondition = getGlobalPrecondition();
			Conditio precondition = getPrecondition();
			if ((globalPrecondition != null) && (precondition != null)) {
				Collection<?> implication = globalPrecondition
						.implies(precondition);
				if (!implication.isEmpty()) { // contains problems
					result = Color.RED;
				}
			}
			if (result == null) {
				if (getGlobalPostcondition() != null) {
					result = Color.YELLOW;
				} else {
					result = Color.ORANGE;
				}
			}
		}
		return result;
	}

	@SuppressWarnings("rawtypes")
	public boolean hasPreOrPostconditionConflict(Operation operation2)
			throws Exception {
		boolean result=false;
		// Only precondition against precondition and postcondition against postcondition are
		// compared. A null on either side counts as no conflict. The first non-empty conflict
		// collection ends the check with true.
		if (precondition != null && operation2.precondition != null) {
			Collection result1 = precondition
					.isInConflict(operation2.precondition);
			if (result1 != null && !result1.isEmpty()) {
				return true;
			}
		}
		if (postcondition != null && operation2.postcondition != null) {
			Collection result1 = postcondition
					.isInConflict(operation2.postcondition);
			if (result1 != null && !result1.isEmpty()) {
				return true;
			}
		}
		return result;
	}

	/**
	 * Returns whether this operator and its operatorDetails equals the operator
	 * and operatorDetails of this otherOperation.
	 * 
	 * @param otherOperation
	 * @return
	 */
	public boolean equalOperatorAndDetails(Operation otherOperation) {
		// ObjectUtils.equals treats two nulls as equal. Operators compare by name only, see
		// Operator.equals.
		return ObjectUtils
				.equals(this.operator, otherOperation.getOperator())
				&& ObjectUtils.equals(this.operatorDetails,
						otherOperation.getOperatorDetails());
	}
}
