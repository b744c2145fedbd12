package net.sf.melvador.java.booster.essentials.math;

import java.util.Collection;
import java.util.Set;

import net.sf.melvador.java.booster.essentials.meta.BoostedCloneable;

/**
 * A condition that can be compared with other conditions (implication, conflict)
 * and be split into elementary conditions.
 */
public interface Condition extends BoostedCloneable {

    /**
     * Results are read as in ConditionBoostUtils.implies: empty when implied, a list of reasons
     * when not, and null when this condition cannot decide.
     */
    Collection implies(Condition otherCondition) throws Exception;

    /** reverse operation to 'implies' */
    Collection isImpliedBy(Condition otherCondition) throws Exception;

    /** returns the conflicts between the two conditions:
     * an empty collection if there are no conflicts,
     * null if the conflicts can not be determined by this condition.
     * */
    Collection isInConflict(Condition otherCondition) throws Exception;

    /**
     * Elementary conditions throw from split instead of returning parts.
     */
    boolean isElementary() throws Exception;

    /** returns split conditions.
     * @throws IllegalAccessException if the condition can not be split because it is {@link #isElementary() elementary condition}
     */
    <Result extends Condition> Set<Result> split() throws Exception;

    public Condition difference(Condition otherCondition) throws Exception;

    public void remove(Condition otherCondition) throws Exception;

    public void add(Condition... otherCondition) throws Exception;

    /**
     * @return an empty condition, not changing the implementation class
     * @throws Exception
     */
    Condition createEmptyCondition() throws Exception;

    void replaceObjectName(Object oldName, Object newName) throws Exception;
    
    /** returns null if the template does not match. Otherwise
     * returns the subcondition matching the template.
     */
    <Result extends Condition> Result findSubcondition(Result template) throws Exception;
   

}
