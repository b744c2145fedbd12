package net.sf.melvador.java.booster.basic.math;

import java.util.Collection;

import net.sf.melvador.java.booster.essentials.math.Condition;
import net.sf.melvador.java.booster.essentials.math.ConditionBoostUtils;

/**
 * Yes-or-no questions on {@link Condition}s.
 */
public class ConditionBasics {

	/**
	 * @return true only if both conditions exist and a conflict between them is known.
	 */
	public static boolean isInConflict(Condition condition1, Condition condition2) throws Exception {
		if (condition1 == null || condition2 == null) {
			return false;
		}
		Collection<Object> conflicts = ConditionBoostUtils.isInConflict(condition1, condition2);
		return conflicts != null && !conflicts.isEmpty();
	}
}
