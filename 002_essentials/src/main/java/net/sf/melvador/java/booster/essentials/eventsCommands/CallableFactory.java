package net.sf.melvador.java.booster.essentials.eventsCommands;

/**
 * Base of the factories of {@link Callable}s.
 */
public class CallableFactory {

}
