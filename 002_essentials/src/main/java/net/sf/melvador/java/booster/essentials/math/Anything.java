/*
 * A Condition that holds for everything: every condition is allowed to imply it, and it conflicts
 * with none. Whether it implies another condition is left open: implies returns null, so
 * ConditionBoostUtils.implies asks the other side's isImpliedBy. It is elementary, so split
 * throws. Difference, remove, add and findSubcondition are not implemented.
 */
package net.sf.melvador.java.booster.essentials.math;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;

import net.sf.melvador.java.booster.essentials.objects.BoostedObject;
import net.sf.melvador.java.booster.essentials.utils.ThrowableBoostUtils;

/**
 * as opposed to {@link Unknown} this condition holds for everything
 *
 *
 */
public class Anything extends BoostedObject implements Condition {

    /**
     * Shared instance. cloneMe and createEmptyCondition build fresh instances instead of returning
     * this one.
     */
    public static Anything SINGLETON = new Anything();

    public <Implementation> Implementation cloneMe() throws Exception {
        return (Implementation) new Anything();
    }

    /**
     * Null means undecided here, which makes ConditionBoostUtils.implies fall back to
     * otherCondition.isImpliedBy(this).
     */
    public Collection implies(Condition otherCondition) throws Exception {
        return null;
    }

    @Override
    public Collection isImpliedBy(Condition otherCondition) throws Exception {
        // An empty list reports nothing against the other condition implying this one.
        return Collections.EMPTY_LIST;
    }

    public Collection<Object> isInConflict(Condition otherCondition) throws Exception {
        // An empty list, unlike Unknown's null, reports no conflict with any argument, including
        // null.
        return Collections.EMPTY_LIST;
    }

    public boolean isElementary() throws Exception {
        return true;
    }

    public <Result extends Condition> java.util.Set<Result> split() throws Exception {
        // The exception type is the one Condition.split declares for elementary conditions.
        throw new IllegalAccessException("this condition is elementary and can not be split");
    }

    public Condition difference(Condition otherCondition) throws Exception {
        throw ThrowableBoostUtils.createNotImplementedException();
    }

    public void remove(Condition otherCondition) throws Exception {
        throw ThrowableBoostUtils.createNotImplementedException();
    }

    public void add(Condition... otherCondition) throws Exception {
        throw ThrowableBoostUtils.createNotImplementedException();
    }

    public Condition createEmptyCondition() throws Exception {
        return new Anything();
    }



    @Override
    public <Result extends Condition> Result findSubcondition(Result template) throws Exception {
       throw ThrowableBoostUtils.createNotImplementedException();
    }
}
