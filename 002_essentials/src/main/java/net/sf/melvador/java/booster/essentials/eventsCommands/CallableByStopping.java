package net.sf.melvador.java.booster.essentials.eventsCommands;

import java.awt.event.WindowEvent;

/**
 * Closing handler: disposes the window of a window event.
 */
public class CallableByStopping extends CallableAbstraction<Object, Object> {

	public CallableByStopping() {
		super("stop");
	}

	/**
	 * @param parameters the listener method's name and the event, as MultiListener hands them on.
	 */
	@Override
	protected Object callImpl(Object... parameters) throws Exception {
		for(Object parameter : parameters) {
			if(parameter instanceof WindowEvent) {
				((WindowEvent) parameter).getWindow().dispose();
			}
		}
		return null;
	}
}
