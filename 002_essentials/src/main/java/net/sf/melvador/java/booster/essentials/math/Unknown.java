/*
 * A Condition whose relations to any other cannot be determined: implies, isImpliedBy and
 * isInConflict all return null, and findSubcondition matches nothing. Through ConditionBoostUtils
 * these nulls hand each decision to the other condition. It is elementary, so split throws. add
 * and remove have no effect, and difference is not implemented.
 */
package net.sf.melvador.java.booster.essentials.math;

import java.util.Collection;
import java.util.Set;

import net.sf.melvador.java.booster.essentials.objects.BoostedObject;
import net.sf.melvador.java.booster.essentials.utils.ThrowableBoostUtils;

/**
 * The unknown condition can not be {@link #split() split} (!!).
 *
 *
 */
public class Unknown extends BoostedObject implements Condition {

    /**
     * Shared instance. cloneMe and createEmptyCondition return new instances instead.
     */
    public static Unknown SINGLETON = new Unknown();

    public <Implementation> Implementation cloneMe() throws Exception {
        return (Implementation) new Unknown();
    }

    public Collection implies(Condition otherCondition) throws Exception {
        return null;
    }

    public Collection<Object> isInConflict(Condition otherCondition) throws Exception {
        // Null, unlike Anything's empty list, marks the conflicts as undetermined.
        // ConditionBoostUtils.isInConflict then asks the other condition.
        return null;
    }

    public boolean isElementary() throws Exception {
        return true;
    }

    public <Result extends Condition> java.util.Set<Result> split() throws Exception {
        throw new IllegalAccessException("this condition is elementary and can not be split");
    }

    public Condition difference(Condition otherCondition) throws Exception {
        throw ThrowableBoostUtils.createNotImplementedException("the difference can not be computed");
    }

    /**
     * Empty on purpose: removing or adding leaves the condition unchanged.
     */
    public void remove(Condition otherCondition) throws Exception {
    }

    public void add(Condition... otherCondition) throws Exception {
    }

    public Condition createEmptyCondition() throws Exception {
        return new Unknown();
    }

    @Override
    public <Result extends Condition> Result findSubcondition(Result template) throws Exception {
        return null;
    }

    @Override
    public Collection isImpliedBy(Condition otherCondition) throws Exception {
        return null;
    }
}
