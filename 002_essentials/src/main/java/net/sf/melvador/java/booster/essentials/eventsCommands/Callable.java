package net.sf.melvador.java.booster.essentials.eventsCommands;

import net.sf.melvador.java.booster.essentials.math.Condition;
import net.sf.melvador.java.booster.essentials.meta.HasName;

/**
 * A named command: call runs the work, the conditions describe what it accepts and gives.
 */
public interface Callable<Parameter, Result> extends HasName {

    Result call(Object... parameters) throws Exception;

    Condition getPrecondition() throws Exception;

    Condition getPostcondition(Condition optionalPrecondition) throws Exception;
}
