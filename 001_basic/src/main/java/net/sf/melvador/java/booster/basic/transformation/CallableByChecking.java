/*
 * Validates call parameters and passes them through. It can enforce a minimum count, run a checker
 * callable per index, match each indexed parameter or the whole array against ObjectDescriptions,
 * and reject null entries. Checks that fail throw; on success the parameter array, or only its
 * first element, is returned. Static factories build common setups, such as a not-null check
 * chained with a class check.
 */
package net.sf.melvador.java.booster.basic.transformation;

import java.util.ArrayList;
import java.util.Arrays;

import net.sf.melvador.java.booster.essentials.eventsCommands.Callable;
import net.sf.melvador.java.booster.essentials.eventsCommands.CallableAbstraction;
import net.sf.melvador.java.booster.essentials.math.Condition;
import net.sf.melvador.java.booster.essentials.math.ConditionBoostUtils;
import net.sf.melvador.java.booster.essentials.meta.objects.ObjectDescription;
import net.sf.melvador.java.booster.essentials.utils.Constants;

public class CallableByChecking extends CallableAbstraction {

	/**
	 * Checkers by parameter position; null entries and positions beyond the parameter count are
	 * skipped, and checker return values are ignored, so a checker fails only by throwing.
	 */
	private Callable[] checkPerIndex;

	/**
	 * Expected descriptions by parameter position, each compared with assertNoConflict against a
	 * description of the actual value.
	 */
	private ObjectDescription[] valueOfIndex;

	private ObjectDescription checkValue;

	private boolean checkNotNull = false;

	/**
	 * Null means the parameter count is not checked.
	 */
	private Integer minLength;

	/**
	 * When true, callImpl returns parameters[0] instead of the whole array, so at least one
	 * parameter is then required.
	 */
	private boolean returnOnlyFirstParameter = false;

	public CallableByChecking(Object name) {
		super(name);
	}

	public CallableByChecking(Object name, Callable... perIndex) {
		this(name);
		this.checkPerIndex = perIndex;
	}

	public CallableByChecking(Object name, ObjectDescription[] perIndex) {
		this(name, perIndex, false);
	}

	public CallableByChecking(Object name, ObjectDescription[] perIndex,
			boolean returnOnlyFirstParameterNoArray) {
		this(name);
		this.valueOfIndex = perIndex;
		this.returnOnlyFirstParameter = returnOnlyFirstParameterNoArray;
	}

	public CallableByChecking(Object name, ObjectDescription value) {
		this(name);
		this.checkValue = value;
	}

	public static CallableByChecking notNullChecker(Object name) {
		CallableByChecking result = new CallableByChecking(name);
		result.setCheckNotNull(true);
		return result;
	}

	/**
	 * Chains a not-null check over every parameter with a class check that requires at least one
	 * parameter.
	 */
	public static CallableAbstraction notNullChecker(Object name, Class classOfObject) {
		return new CallableChain(
				"not null and a " + classOfObject.getSimpleName(),
				notNullChecker("not null"), classInstanceChecker("check class " + classOfObject.getSimpleName(),
				1, classOfObject));
	}

	public static CallableByChecking classInstanceChecker(Object name, Integer minLength,
			Object... classAndOptionalDescription) {
		return classInstanceChecker(false, name, minLength, classAndOptionalDescription);
	}

	public static CallableAbstraction singleValueChecker(Object name, Object value) {
		// Builds a whole-array check from an array condition around a description of the given
		// value.
		return new CallableByChecking(name, ObjectDescription.createArrayCondition(null,
				ObjectDescription.createWithValue(value), 1, 1));
	}

	public static CallableByChecking classInstanceChecker(boolean breakpoint, Object name,
			Integer minLength, Object... classAndOptionalDescription) {
		CallableByChecking result = new CallableByChecking(name);
		ArrayList<ObjectDescription> checks = new ArrayList<ObjectDescription>();
		// A Class starts a new per-index check and a following non-Class entry names it, so
		// {String.class, "id", Integer.class} gives two checks, the first named "id". A leading
		// description finds no check to name and fails on the empty list; two descriptions in a
		// row fail the name check.
		for (Object classOrDescription : classAndOptionalDescription) {
			if (classOrDescription instanceof Class) {
				checks.add(new ObjectDescription((Class) classOrDescription));
			} else {
				ObjectDescription lastCheck = checks.get(checks.size() - 1);
				if (lastCheck.getName() != null) {
					throw new IllegalStateException(
							"name already set. Maybe the classAndOptionalDescription has two following descriptions");
				}
				lastCheck.setName(classOrDescription);
			}
		}
		result.valueOfIndex = checks.toArray(new ObjectDescription[checks.size()]);
		result.minLength = minLength;
		return result;
	}

	@Override
	protected Object callImpl(Object... parameters) throws Exception {
		int parametersLength = parameters.length;
		// E.g. a minimum of 2 with one parameter fails before any other check runs.
		if (minLength != null && minLength > parametersLength) {
			throw new IllegalStateException("minLength " + minLength + " not reached. Got "
					+ parametersLength);
		}
		if (checkPerIndex != null) {
			for (int index = 0; index < checkPerIndex.length; index++) {
				if (parametersLength > index) {

					Callable checker = checkPerIndex[index];
					if (checker != null) {

						checker.call(parameters[index]);
					}
				}
			}
		}
		if (valueOfIndex != null) {
			// Requires at least as many parameters as descriptions, since every description index
			// is read from parameters.
			for (int index = 0; index < valueOfIndex.length; index++) {
				ObjectDescription checker = valueOfIndex[index];

				ConditionBoostUtils.assertNoConflict(checker, ObjectDescription.createWithValue(parameters[index]),
						getName());
			}
		}
		if (checkValue != null) {

			// Describes the whole parameter array as one value and compares it with checkValue.
			ConditionBoostUtils.assertNoConflict(checkValue, ObjectDescription.createWithValue(parameters),
					getName());
		}
		if (checkNotNull) {
			// Runs after the description checks, so a null can first fail there.
			for (int index = 0; index < parameters.length; index++) {
				if (parameters[index] == null) {
					throw new IllegalStateException("Parameter at index " + index + " must not be null: "
							+ Arrays.asList(parameters));
				}
			}
		}
		if (returnOnlyFirstParameter) {
			return parameters[0];
		}
		return parameters;
	}

	public boolean isCheckNotNull() {
		return checkNotNull;
	}

	public void setCheckNotNull(boolean checkNotNull) {
		this.checkNotNull = checkNotNull;
	}

	public ObjectDescription getCheckValue() {
		return checkValue;
	}

	public void setCheckValue(ObjectDescription checkValue) {
		this.checkValue = checkValue;
	}

	@Override
	public Condition getPrecondition() throws Exception {
		// Only the per-index lists shape the precondition: an array description whose minimum size
		// is the longer list, e.g. 2 checkers and 3 descriptions give 3; minLength and checkValue
		// do not contribute.
		if (checkPerIndex == null && valueOfIndex == null) {
			return super.getPrecondition();
		} else {
			ObjectDescription result = new ObjectDescription();
			result.setSubdescriptionType(Constants.ARRAY);
			int minLength = 0;
			if (checkPerIndex != null) {
				minLength = checkPerIndex.length;
			}
			if (valueOfIndex != null) {
				minLength = Math.max(minLength, valueOfIndex.length);
			}
			result.setMinSize(minLength);
			return result;
		}

	}

}
