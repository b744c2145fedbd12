/*
 * Null-tolerant helpers that ask both conditions of a pair in turn. isInConflict tries condition1
 * first, then condition2. assertNoConflict turns reported conflicts into an exception. implies
 * asks condition1.implies before falling back to condition2.isImpliedBy.
 */
package net.sf.melvador.java.booster.essentials.math;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

public class ConditionBoostUtils {

    public static Collection<Object> isInConflict(Condition condition1, Condition condition2) throws Exception {
        Collection<Object> result = null;
        if (condition1 != null) {
            result = condition1.isInConflict(condition2);
        }
        // The second condition is consulted only when the first gave null or an empty collection.
        // A non-null second answer replaces the first. For example, Anything's empty list followed
        // by [x] gives [x], and Unknown's null followed by an empty list gives an empty list.
        if (condition2 != null && (result == null || result.isEmpty())) {
            final Collection<Object> partResult = condition2.isInConflict(condition1);
            if (result == null) {
                result = partResult;
            } else
                if (partResult != null) {
                    result = partResult;
                }
        }
        return result;
    }

    public static void assertNoConflict(Condition expectedCondition, Condition condition, Object description) throws Exception {
        Collection<Object> conflicts = isInConflict(expectedCondition, condition);
        // Null (undeterminable) and empty both pass. Only reported conflicts throw.
        if (conflicts != null && !conflicts.isEmpty()) {
            String desc = "";
            if (description != null) {
                desc = description.toString() + ": ";
            }
            throw new IllegalStateException(desc + "conflicts between expected\n" + expectedCondition + "\nand\n" + condition + "\n" + conflicts);
        }
    }

    public static Collection implies(Condition condition1, Condition condition2)  throws Exception {
        // A null condition1 implies only a null condition2. Otherwise one reason string is
        // returned.
        if (condition1 == null) {
            if (condition2 == null) {
                return java.util.Collections.EMPTY_LIST;
            } else {
                return Arrays.asList(new String[]{"null cannot imply another condition"});
            }
        }
        // Every non-null condition implies a null one.
        if (condition2 == null) {
            return java.util.Collections.EMPTY_LIST;
        }
        Collection result = condition1.implies(condition2);
        if (result != null) {
            return result;
        }
        // Used only when condition1 cannot decide. The fallback itself may return null, e.g. when
        // both conditions are Unknown.
        return condition2.isImpliedBy(condition1);
    }
}
