package net.sf.melvador.java.booster.basic.gui;

import net.sf.melvador.java.booster.essentials.eventsCommands.Callable;

/**
 * Shows the dialog described by a {@link DialogConfiguration} and returns the user's answer.
 */
public interface UserInteraction extends Callable<DialogConfiguration, Object> {
}
