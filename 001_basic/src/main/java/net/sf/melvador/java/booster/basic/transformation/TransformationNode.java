package net.sf.melvador.java.booster.basic.transformation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.melvador.java.booster.basic.container.BoostedNode;
import net.sf.melvador.java.booster.basic.container.SimpleBoostedNode;
import net.sf.melvador.java.booster.essentials.eventsCommands.Callable;
import net.sf.melvador.java.booster.essentials.meta.HasName;

public class TransformationNode<Name> extends SimpleBoostedNode<Name> {

    private static final String CURRENT_VALUE = "currentValue";
    private static final String CURRENT_VALUE_SET = "currentValueSet";
    private static final String COMPUTATION_STATE = "computation state";

    public static final String STATE_NOT_YET_HANDLED = "not yet handled";

    public static final String STATE_OK = "ok";

    public static final String STATE_ERROR = "error";

    private boolean sameResultInAllOutNodes = true;

    public TransformationNode(Callable transformation) {
        super();
        setTransformationAndName(transformation);
    }

    /**
     * @return the transformation of this node
     */
    public Callable getTransformation() {
        return (Callable) getAttributes().getAttributes().get(Callable.class);
    }

    public void setTransformationAndName(Callable transformation) {
        getAttributes().getAttributes().put(Callable.class, transformation);
        // A null transformation fails here on getName. The node's name always follows the
        // transformation's name.
        getAttributes().setName(transformation.getName());
    }

    /**
     * Sets the current value and marks the currentValue set
     * 
     * @param inOrOutPoint
     * @param value
     *            may be <tt>null</tt>
     */
    public static void setCurrentValue(BoostedNode inOrOutPoint, Object value) {
        inOrOutPoint.getAttributes().getAttributes().put(CURRENT_VALUE, value);
        setCurrentValueSet(inOrOutPoint, true);
    }

    /**
     * Sets the current value and marks the currentValue set.
     * 
     * @param value
     *            may be <tt>null</tt>
     */
    public void setCurrentValue(Object value) {
        setCurrentValue(this, value);
    }

    /**
     * A stored null is a valid value. Only a point that never had a value stored, or whose value
     * was removed, throws here.
     */
    public static Object getCurrentValue(BoostedNode inOrOutPoint) {
        if (!hasCurrentValue(inOrOutPoint)) {
            throw new IllegalStateException("no current value yet defined");
        }
        return inOrOutPoint.getAttributes().getAttributes().get(CURRENT_VALUE);
    }

    public Object getCurrentValue() {
        return getCurrentValue(this);
    }

    /**
     * This checks whether the value key is present, not the set flag. setCurrentValue and
     * removeCurrentValue keep the two in step.
     */
    public static boolean hasCurrentValue(BoostedNode inOrOutPoint) {
        return inOrOutPoint.getAttributes().getAttributes().containsKey(CURRENT_VALUE);
    }

    /**
     * Removes the value and marks currentValue as not set.
     * 
     * @param inOrOutPoint
     */
    public static void removeCurrentValue(BoostedNode inOrOutPoint) {
        inOrOutPoint.getAttributes().getAttributes().remove(CURRENT_VALUE);
        // The flag is written as false instead of being removed, so isCurrentValueSet reads false
        // either way.
        setCurrentValueSet(inOrOutPoint, false);
    }

    /**
     * Marks the value as set or not
     */
    public static void setCurrentValueSet(BoostedNode inOrOutPoint, boolean flag) {
        inOrOutPoint.getAttributes().getAttributes().put(CURRENT_VALUE_SET, flag);
    }

    /**
     * A point whose flag was never written counts as not set.
     */
    public static boolean isCurrentValueSet(BoostedNode inOrOutPoint) {
        Object result = inOrOutPoint.getAttributes().getAttributes().get(CURRENT_VALUE_SET);
        if (result == null) {
            return false;
        }
        return ((Boolean) result).booleanValue();
    }

    /**
     * Is used internally by {@link #transform(boolean)}
     * 
     * @param returnMapEvenIfNotAllValuesAreKnown
     * @return a map of all inpoint values; <tt>null</tt> is mapped to a key if the inpoint
     *         whose node-value shall be returned was not yet processed. Returns <tt>null</tt>
     *         if not all values are known and returnMapEvenIfNotAllValuesAreKnown is false.
     */
    public Map getInpointValues(boolean returnMapEvenIfNotAllValuesAreKnown) {
        List<BoostedNode> inPoints = getInPoints();
        Map inpointValueMap = new HashMap();
        boolean inpointValuesAreKnown = true;
        for (BoostedNode inPoint : inPoints) {
            boolean currentValueSet = isCurrentValueSet(inPoint);
            // One unset in-point is enough to make the whole set of in-point values count as
            // unknown.
            inpointValuesAreKnown &= currentValueSet;
            // Every in-point must implement HasName, otherwise this cast fails.
            Object name = ((HasName) inPoint).getName();
            if (currentValueSet) {
                inpointValueMap.put(name, getCurrentValue(inPoint));
            } else if (returnMapEvenIfNotAllValuesAreKnown) {
                inpointValueMap.put(name, null);
            }
        }
        if (!inpointValuesAreKnown && !returnMapEvenIfNotAllValuesAreKnown) {
            return null;
        }
        return inpointValueMap;
    }

    /**
     * Removes the current value of all out-points.
     */
    public void removeOutpointValues() {
        for (BoostedNode outPoint : getOutPoints()) {
            removeCurrentValue(outPoint);
        }

    }

    /**
     * Removes the current value of all in-points.
     */
    public void removeInpointValues() {
        for (BoostedNode point : getInPoints()) {
            removeCurrentValue(point);
        }

    }

    /**
     * @return {@link #STATE_NOT_YET_HANDLED}, {@link #STATE_OK} or {@link #STATE_ERROR}
     */
    public Object getComputationState() {
        // Returns null until one of the state setters has been called.
        return getAttributes().getAttribute(COMPUTATION_STATE);
    }

    public void setComputationState(String value) {
        getAttributes().setAttribute(COMPUTATION_STATE, value);
    }

    public void setStateNotYetHandled() {
        setComputationState(STATE_NOT_YET_HANDLED);
    }

    public boolean isStateNotYetHandled() {
        return STATE_NOT_YET_HANDLED.equals(getComputationState());
    }

    public void setStateOk() {
        setComputationState(STATE_OK);
    }

    public void setStateError() {
        setComputationState(STATE_ERROR);
    }

    /**
     * Calls the transformation with the values of the in-points and passes the result to the out-points.
     * Will in any case mark <br/>
     * {@link #setStateOk()} on success <br/>
     * {@link #setStateError()} on error <br/>
     * 
     * @param computeTransformationsEvenIfInPointsHaveNotBeenSet
     *            <tt>true</tt>: the transformation will be called also if not all inpoints have been set.
     * @return false if the transformation was not called because not all inpoints have been set
     * @throws Exception
     */
    public boolean transform(boolean computeTransformationsEvenIfInPointsHaveNotBeenSet) throws Exception {
        try {
            Object value;
            Map inpointValueMap = getInpointValues(computeTransformationsEvenIfInPointsHaveNotBeenSet);
            if (inpointValueMap == null) {
                // Returning here leaves the computation state unchanged, so it is marked neither
                // ok nor error.
                return false;
            }

            // the argument for the transformation call:
            switch (inpointValueMap.size()) {
            case 0:
                value = null;
                break;
            // With exactly one in-point the transformation gets the bare value rather than a map.
            // When unset in-points are allowed, an unset single in-point therefore arrives as
            // null, which looks the same as an in-point explicitly set to null.
            case 1:

                value = inpointValueMap.values().iterator().next();
                break;
            // With two or more in-points the argument is the map keyed by in-point name. In-points
            // sharing a name collapse into one entry.
            default:
                value = inpointValueMap;
            }

            // calling the transformation:
            Object newValue = getTransformation().call(new Object[] { value });
            // The node keeps the full result itself, before anything is passed on to the
            // out-points.
            setCurrentValue(newValue);

            // transferring the result value to the out-points:
            List<BoostedNode> outPoints = getOutPoints();
            switch (outPoints.size()) {
            case 0:
                break;
            case 1:
                setCurrentValue(outPoints.get(0), newValue);
                break;
            default:
                // Splitting a map result by out-point name only happens with two or more
                // out-points. A single out-point always receives the whole result, whatever
                // sameResultInAllOutNodes says.
                for (BoostedNode outPoint : outPoints) {
                    if (sameResultInAllOutNodes) {
                        setCurrentValue(outPoint, newValue);
                    } else {
                        Map resultMap = (Map) newValue;
                        // If the result map has no entry for an out-point's name, that out-point
                        // is still marked set, with value null. A non-Map result fails here with a
                        // ClassCastException.
                        setCurrentValue(outPoint, resultMap.get(((HasName) outPoint).getName()));
                    }
                }
            }
            setStateOk();
            return true;

        } catch (Exception ex) {
            // The state is marked as error and the exception is rethrown unchanged, so callers
            // still see the original failure.
            setStateError();
            throw ex;
        }

    }

    /**
     * @return the sameResultInAllOutNodes
     */
    public boolean isSameResultInAllOutNodes() {
        return sameResultInAllOutNodes;
    }

    /**
     * If false, the result of the transformation must be a Map mapping the name of each out-node to the respective value.
     */
    public void setSameResultInAllOutNodes(boolean sameResultInAllOutNodes) {
        this.sameResultInAllOutNodes = sameResultInAllOutNodes;
    }

}
