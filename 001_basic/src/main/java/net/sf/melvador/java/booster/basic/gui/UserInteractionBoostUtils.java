package net.sf.melvador.java.booster.basic.gui;

import java.util.concurrent.CancellationException;

import net.sf.melvador.java.booster.essentials.eventsCommands.Callable;
import net.sf.melvador.java.booster.essentials.eventsCommands.CallableAbstraction;

/**
 * Callables around {@link UserInteraction}s.
 */
public class UserInteractionBoostUtils {

	/**
	 * @param userInteractionSelector
	 *            picks the {@link UserInteraction} out of the call parameters
	 * @param throwExceptionIfCancelled
	 *            false: a cancelled dialog gives null
	 * @param resultClass
	 *            class of any non-null answer
	 * @return a callable showing the dialog and returning the answer
	 */
	public static Callable displayDialog(Object name, final Callable userInteractionSelector,
			final DialogConfiguration dialogConfiguration, final boolean throwExceptionIfCancelled,
			final Class resultClass) throws Exception {
		return new CallableAbstraction<Object, Object>(name, null, resultClass) {
			@Override
			protected Object callImpl(Object... parameters) throws Exception {
				Callable userInteraction = (Callable) userInteractionSelector.call(parameters);
				Object result = userInteraction.call(dialogConfiguration);
				if (result == null) {
					if (throwExceptionIfCancelled) {
						throw new CancellationException(getName() + " cancelled");
					}
				} else if (!resultClass.isInstance(result)) {
					throw new IllegalStateException(getName() + ": expected a " + resultClass.getSimpleName()
							+ ", got " + result);
				}
				return result;
			}
		};
	}
}
