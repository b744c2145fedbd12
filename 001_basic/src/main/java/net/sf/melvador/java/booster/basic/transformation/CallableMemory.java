/*
 * Records each call's arguments into a caller-supplied StringBuilder or Collection and returns the
 * arguments unchanged, optionally recording a fixed extra value after each call.
 */
package net.sf.melvador.java.booster.basic.transformation;

import java.util.Collection;

import net.sf.melvador.java.booster.essentials.eventsCommands.CallableAbstraction;
import net.sf.melvador.java.booster.essentials.utils.TextBoostUtils;

/**
 * transformation that memorizes the passed parameters and returns the parameters as is.
 * 
 * */
public class CallableMemory extends CallableAbstraction {

	private Object memory;

	/**
	 * Recorded after each call's arguments, e.g. as a separator between recorded calls.
	 */
	private Object addAfterCall;

	public CallableMemory(Object memory) {
		setMemory(memory);
	}

	public CallableMemory(Object memory, Object addAfterCall) {
		this(memory);
		setAddAfterCall(addAfterCall);
	}

	private void memorize(Object... input) {
		if (memory instanceof StringBuilder) {
			TextBoostUtils.append((StringBuilder) memory, input);
		} else if (memory instanceof Collection) {
			// A single argument is stored by itself; several arguments are stored as one array
			// element.
			if (input.length == 1) {
				((Collection) memory).add(input[0]);
			} else {
				((Collection) memory).add(input);
			}
		} else {
			throw new IllegalStateException(
					"currently only StringBuilder and Collections are supported as memory");
		}
	}

	@Override
	protected Object callImpl(Object... input) throws Exception {
		memorize(input);
		if (addAfterCall != null) {
			// Goes through memorize as a one-element array, so a collection receives the value
			// itself.
			memorize(addAfterCall);
		}
		// Returns the argument array, not the memory.
		return input;
	}

	public Object getMemory() {
		return memory;
	}

	public void setMemory(Object memory) {
		this.memory = memory;
	}

	public Object getAddAfterCall() {
		return addAfterCall;
	}

	public void setAddAfterCall(Object addAfterCall) {
		this.addAfterCall = addAfterCall;
	}
}
