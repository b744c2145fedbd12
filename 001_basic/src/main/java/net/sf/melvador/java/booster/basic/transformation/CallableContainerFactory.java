/*
 * Packs call arguments into a container, optionally picking only some argument positions first.
 * Only the array result type is handled: the selected arguments are returned as an array, or
 * wrapped once more into a one-element array when compression is on, and other result types throw
 * a not-implemented exception. The precondition accepts anything, and the postcondition describes
 * the result by its container type.
 */
package net.sf.melvador.java.booster.basic.transformation;

import net.sf.melvador.java.booster.essentials.eventsCommands.CallableAbstraction;
import net.sf.melvador.java.booster.essentials.math.Anything;
import net.sf.melvador.java.booster.essentials.math.Condition;
import net.sf.melvador.java.booster.essentials.meta.objects.ObjectDescription;
import net.sf.melvador.java.booster.essentials.utils.Constants;
import net.sf.melvador.java.booster.essentials.utils.ThrowableBoostUtils;

/**
 * transformation which converts the input into a container.
 * 
 */
public class CallableContainerFactory extends CallableAbstraction {

	/**
	 * Null keeps all inputs in their given order; otherwise each entry is an input position.
	 */
	private int[] selectIndices = null;

	private boolean compressToSingleEntry = false;

	private Constants resultType;

	public CallableContainerFactory(Constants resultType) {
		this(resultType, resultType);
	}

	public CallableContainerFactory(Object name, Constants resultType) {
		this.resultType = resultType;
		setName(name);
	}

	public CallableContainerFactory(Object name, Constants resultType, int[] selectIndices) {
		this(name, resultType);
		setSelectIndices(selectIndices);
	}

	@Override
	public Object callImpl(Object... inputs) throws Exception {
		Object[] selectedElements = inputs;
		if (selectIndices != null) {
			int length = selectIndices.length;
			selectedElements = new Object[length];
			for (int i = 0; i < length; i++) {
				// Indices may repeat or reorder inputs, e.g. {2, 0} on inputs (a, b, c) gives [c,
				// a]; an index beyond the inputs throws ArrayIndexOutOfBoundsException.
				selectedElements[i] = inputs[selectIndices[i]];
			}
		}
		if (Constants.ARRAY.equals(resultType)) {
			if (compressToSingleEntry) {
				// Wraps the whole selection as one element, so [a, b] becomes [[a, b]].
				return new Object[] { selectedElements };
			}
			// Without selection indices, this is the caller's argument array itself.
			return selectedElements;
		}
		throw ThrowableBoostUtils.createNotImplementedException(resultType);
	}

	@Override
	public Condition getPrecondition() throws Exception {
		return new Anything();
	}

	protected Condition computePostcondition(Condition optionalPrecondition) throws Exception {
		ObjectDescription result = new ObjectDescription();
		result.setSubdescriptionType(resultType);
		return result;
	}

	public boolean isCompressToSingleEntry() {
		return compressToSingleEntry;
	}

	public void setCompressToSingleEntry(boolean compressToSingleEntry) {
		this.compressToSingleEntry = compressToSingleEntry;
	}

	public int[] getSelectIndices() {
		return selectIndices;
	}

	public void setSelectIndices(int[] selectIndices) {
		this.selectIndices = selectIndices;
	}

	public Constants getResultType() {
		return resultType;
	}

	public void setResultType(Constants resultType) {
		this.resultType = resultType;
	}
}
