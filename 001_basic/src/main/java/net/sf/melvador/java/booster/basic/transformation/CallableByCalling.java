/*
 * Invokes a set of callables with one shared argument array and gathers their results. Before
 * that, a condition may switch to the else callables, and the call's arguments may be placed into
 * the gaps of a default parameter array. Constructors turn given objects into callables, wrapping
 * non-callables as constants, and derive gap indices from nulls in the defaults.
 * computePostcondition and getPrecondition describe output and input as ObjectDescription
 * conditions built from the same fields.
 */
package net.sf.melvador.java.booster.basic.transformation;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.sf.melvador.java.booster.essentials.eventsCommands.Callable;
import net.sf.melvador.java.booster.essentials.eventsCommands.CallableAbstraction;
import net.sf.melvador.java.booster.essentials.eventsCommands.CallableByConstant;
import net.sf.melvador.java.booster.essentials.math.Condition;
import net.sf.melvador.java.booster.essentials.meta.objects.ObjectDescription;
import net.sf.melvador.java.booster.essentials.utils.Constants;

/**
 * a {@link Callable} with delegating behavior:<br>
 * calls one or more {@link Callable}s and returns an array with their results (or the single
 * result if there is only one).<br>
 * if there are no callables, they are taken from the first parameter.<br>
 * if an {@link #ifCondition} is set and not fulfilled, the {@link #elseCallables} are called
 * instead; without else callables an IllegalStateException is thrown.
 */
public class CallableByCalling<Parameter, Result> extends CallableAbstraction<Parameter, Result> {

	/**
	 * Evaluated with the raw call parameters before any gap filling; only Boolean.TRUE counts as
	 * fulfilled, so null or FALSE select the else branch.
	 */
	private Callable<Parameter, Boolean> ifCondition;

	/**
	 * When null, the first call parameter may be a Callable array or a single Callable, and it is
	 * removed from the arguments before they are passed on.
	 */
	private Callable[] callables;

	/**
	 * called instead of the {@link #callables} if the {@link #ifCondition} is not fulfilled.
	 */
	private Callable[] elseCallables;

	/**
	 * Template for the arguments passed to every callable; null entries are gaps that receive call
	 * parameters in order.
	 */
	private Parameter[] defaultParmetersWithGaps;
	/**
	 * Positions in defaultParmetersWithGaps that receive call parameters: the i-th call parameter
	 * goes to index indicesOfTheGaps[i].
	 */
	private int[] indicesOfTheGaps;

	/**
	 * When true, the call parameters, after any leading callable argument is removed and before
	 * gap filling, are placed after the callables' results.
	 */
	private boolean appendCallParameters = false;

	public CallableByCalling(Object name, Callable<Parameter, Result> callable,
			Parameter[] defaultParmetersWithGaps, int[] indicesOfGaps) {
		this(name, new Callable[] { callable }, defaultParmetersWithGaps, indicesOfGaps);
	}

	public CallableByCalling() {
		super();
	}

	public CallableByCalling(Object name) {
		// The cast to Callable[] selects the array constructor with a null array, leaving
		// callables null so they come from the first call argument.
		this(name, (Callable[]) null);
	}

	public CallableByCalling(Object name, Object[] callables, Class resultClass) {
		this(name, callables, null, null, resultClass);
	}

	public CallableByCalling(Object name, Object[] callablesOrConstants) {
		this(name, callablesOrConstants, null, null, null);
	}

	public CallableByCalling(Object name, Object[] callablesOrConstants,
			Parameter[] defaultParmetersWithGaps, int[] indicesOfTheGaps) {
		this(name, callablesOrConstants, defaultParmetersWithGaps, indicesOfTheGaps, null);
	}

	public CallableByCalling(Object name, Object[] callablesOrConstants,
			Parameter[] defaultParmetersWithGaps, int[] indicesOfGaps, Class resultClass) {
		super(name, null, resultClass);
		// Each non-Callable entry becomes a CallableByConstant, so a mix like {callableA, 5}
		// yields two callables; a null entry fails with its index.
		if (callablesOrConstants != null) {
			this.callables = new Callable[callablesOrConstants.length];
			for (int i = 0; i < callables.length; i++) {
				if (callablesOrConstants[i] == null) {
					throw new IllegalStateException("callable must not be null " + i);
				}
				if (callablesOrConstants[i] instanceof Callable) {
					this.callables[i] = (Callable) callablesOrConstants[i];
				} else {
					this.callables[i] = new CallableByConstant(callablesOrConstants[i]);
				}

			}
		}
		this.defaultParmetersWithGaps = defaultParmetersWithGaps;
		// Explicit gap indices win; otherwise every null slot of the defaults is a gap, e.g.
		// defaults {a, null, c, null} give gaps {1, 3}, and null defaults give an empty gap array.
		if (indicesOfGaps != null) {
			indicesOfTheGaps = indicesOfGaps;
		} else {
			List<Integer> indices = new ArrayList<>();
			if (defaultParmetersWithGaps != null) {
				for (int i = 0; i < defaultParmetersWithGaps.length; i++) {
					if (defaultParmetersWithGaps[i] == null) {
						indices.add(i);
					}
				}
			}
			indicesOfTheGaps = new int[indices.size()];

			for (int i = 0; i < indicesOfTheGaps.length; i++) {
				indicesOfTheGaps[i] = indices.get(i);
			}
		}
	}

	public static CallableByCalling doIf(Object name, Callable<?, Boolean> ifCondition,
			Callable[] then) {
		// Without else callables, a condition that is not TRUE makes every call throw.
		CallableByCalling result = new CallableByCalling(name, then);
		result.setIfCondition(ifCondition);
		return result;
	}

	public static CallableByCalling doIf(Object name, Callable<?, Boolean> ifCondition,
			Callable[] then, Callable[] elseCallables) {
		CallableByCalling result = doIf(name, ifCondition, then);
		result.setElseCallables(elseCallables);
		return result;
	}

	public CallableByCalling(Object name, Callable<Parameter, Result> callable,
			Parameter[] defaultParmetersWithGaps) {
		// Gap indices are derived from the null entries of the defaults.
		this(name, new Callable[] { callable }, defaultParmetersWithGaps, null);
	}

	@Override
	public Result callImpl(Parameter... parameters) throws Exception {
		// Local copy, so choosing the else branch affects only this call and not the field.
		Callable[] callables = this.callables;
		if (ifCondition != null) {
			Boolean result = ifCondition.call(parameters);
			if (!Boolean.TRUE.equals(result)) {
				if (elseCallables == null) {
					throw new IllegalStateException("if condition not fulfilled (but no else defined): "
							+ ifCondition + "\n" + "Parameters: " + Arrays.asList(parameters));
				}
				callables = elseCallables;
			}
		}
		Callable[] theCallables;
		if (callables == null) {
			// parameters[0] must be non-null and either a Callable array or a Callable; another
			// array type fails the cast.
			if (parameters[0].getClass().isArray()) {
				theCallables = (Callable[]) parameters[0];
			} else {
				theCallables = new Callable[] { (Callable) parameters[0] };
			}
			// Drops the callable argument so the remaining parameters become the arguments.
			parameters = Arrays.copyOfRange(parameters, 1, parameters.length);
		} else {
			theCallables = callables;
		}

		Parameter[] newParameters;
		if (defaultParmetersWithGaps == null) {
			newParameters = parameters;
		} else {
			// Copied so the stored defaults are not overwritten; e.g. defaults {a, null}, gaps {1}
			// and parameters {x} give {a, x}. There must be at least as many parameters as gaps,
			// and extra ones are not placed.
			newParameters = Arrays.copyOf(defaultParmetersWithGaps, defaultParmetersWithGaps.length);
			for (int i = 0; i < indicesOfTheGaps.length; i++) {
				newParameters[indicesOfTheGaps[i]] = parameters[i];
			}
		}
		int size = theCallables.length;
		// E.g. two callables and three call parameters with appending give a five-element result.
		int resultSize = size;
		if (appendCallParameters) {
			resultSize += parameters.length;
		}
		Object[] result = new Object[resultSize];
		for (int i = 0; i < size; i++) {
			result[i] = theCallables[i].call(newParameters);
		}
		if (appendCallParameters) {
			System.arraycopy(parameters, 0, result, size, parameters.length);
		}
		// A single entry is unwrapped, so one callable without appended parameters returns its
		// plain result, while one callable plus appended parameters returns an array.
		if (result.length == 1) {
			return (Result) result[0];
		}
		return (Result) result;
	}

	public Callable<Parameter, Boolean> getIfCondition() {
		return ifCondition;
	}

	public void setIfCondition(Callable<Parameter, Boolean> ifCondition) {
		this.ifCondition = ifCondition;
	}

	public Callable[] getElseCallables() {
		return elseCallables;
	}

	public void setElseCallables(Callable[] elseCallables) {
		this.elseCallables = elseCallables;
	}

	public boolean isAppendCallParameters() {
		return appendCallParameters;
	}

	public void setAppendCallParameters(boolean appendCallParameters) {
		this.appendCallParameters = appendCallParameters;
	}

	protected Condition computePostcondition(Condition optionalPrecondition) throws Exception {

		// A Condition given as the result description is returned unchanged.
		Object resultDescription = getResultDescription();
		if (resultDescription != null && resultDescription instanceof Condition) {
			return (Condition) resultDescription;
		}
		int resultSize = 0;
		Callable[] usedCallables = null;
		if (callables != null) {
			resultSize = Math.max(resultSize, callables.length);
			usedCallables = callables;
		}
		// Else callables, when present, supply the subdescriptions, while the size takes the
		// larger count; e.g. 2 then and 3 else callables give a minimum size of 3.
		if (elseCallables != null) {
			resultSize = Math.max(resultSize, elseCallables.length);
			usedCallables = elseCallables;
		}
		// Appended parameters are counted only when the precondition carries an array value: with
		// 2 callables and a 3-element value the minimum size is 5.
		if (optionalPrecondition instanceof ObjectDescription && appendCallParameters) {
			Object value = ((ObjectDescription) optionalPrecondition).getValue();
			if (value != null && value.getClass().isArray()) {
				resultSize += Array.getLength(value);
			}
		}
		ObjectDescription result = new ObjectDescription();
		result.setSubdescriptionType(Constants.ARRAY);
		result.setMinSize(resultSize);
		if (usedCallables != null) {
			for (Callable callable : usedCallables) {
				Condition cond = callable.getPostcondition(optionalPrecondition);
				// Non-ObjectDescription postconditions leave a null placeholder so subdescription
				// positions still match callable positions.
				if (cond instanceof ObjectDescription) {
					result.addSubdescription((ObjectDescription) cond);
				} else {
					result.addSubdescription(null);
				}
			}
		}
		return result;
	}

	/**
	 * returns the precondition of the {@link #ifCondition} if it exists, <br>
	 * else the precondition of the first of the {@link #callables}, <br>
	 * else the inherited precondition.
	 */
	@Override
	public Condition getPrecondition() throws Exception {
		Condition result = null;
		if (ifCondition != null) {
			result = ifCondition.getPrecondition();
		} else if (callables != null) {
			for (Callable callable : callables) {
				if (result == null) {
					result = callable.getPrecondition();
				} else {
					// The first non-null callable precondition is kept; each callable after that
					// only logs a warning.
					getLog().warn("AND condition not yet implemented");
				}
			}
		} else {
			result = super.getPrecondition();
		}
		return result;
	}

}
