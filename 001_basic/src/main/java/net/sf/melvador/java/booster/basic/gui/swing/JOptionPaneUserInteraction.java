/*
 * Answers a dialog configuration by showing a modal JOptionPane with no parent component, picking
 * the kind of dialog from the configuration's type.
 */
package net.sf.melvador.java.booster.basic.gui.swing;

import javax.swing.JOptionPane;

import net.sf.melvador.java.booster.basic.gui.DialogConfiguration;
import net.sf.melvador.java.booster.basic.gui.UserInteraction;
import net.sf.melvador.java.booster.essentials.eventsCommands.CallableAbstraction;

/**
 * Shows the {@link JOptionPane} dialogs: {@link DialogConfiguration#OK_CANCEL} returns the chosen
 * option (0 for OK), {@link DialogConfiguration#MESSAGE} returns null.
 */
public class JOptionPaneUserInteraction extends CallableAbstraction<DialogConfiguration, Object> implements
		UserInteraction {

	@Override
	protected Object callImpl(DialogConfiguration... parameters) throws Exception {
		// Only the first parameter is read, and any further ones are ignored.
		DialogConfiguration dialog = parameters[0];
		Object type = dialog.getType();
		if (DialogConfiguration.OK_CANCEL.equals(type)) {
			// showConfirmDialog returns the chosen option index, or JOptionPane.CLOSED_OPTION (-1)
			// when the window is closed instead.
			return JOptionPane.showConfirmDialog(null, dialog.getMessage(), dialog.getTitle(),
					JOptionPane.OK_CANCEL_OPTION);
		} else if (DialogConfiguration.MESSAGE.equals(type)) {
			JOptionPane.showMessageDialog(null, dialog.getMessage(), dialog.getTitle(),
					JOptionPane.INFORMATION_MESSAGE);
			return null;
		}
		// Any type equal to neither string ends here with an exception rather than a null answer,
		// which displayDialog would treat as a cancel.
		throw new IllegalStateException("dialog type not supported: " + type);
	}
}
