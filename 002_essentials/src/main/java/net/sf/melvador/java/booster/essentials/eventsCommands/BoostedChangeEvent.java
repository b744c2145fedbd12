package net.sf.melvador.java.booster.essentials.eventsCommands;

import javax.swing.event.ChangeEvent;

/**
 * A change event that may announce a close.
 */
public class BoostedChangeEvent extends ChangeEvent {

	private boolean closeEvent;

	public BoostedChangeEvent(Object source) {
		super(source);
	}

	/**
	 * @param source the closed object; null stands for this class.
	 */
	public static BoostedChangeEvent createCloseEvent(Object source) {
		BoostedChangeEvent result = new BoostedChangeEvent((source == null) ? BoostedChangeEvent.class : source);
		result.closeEvent = true;
		return result;
	}

	public boolean isCloseEvent() {
		return closeEvent;
	}
}
