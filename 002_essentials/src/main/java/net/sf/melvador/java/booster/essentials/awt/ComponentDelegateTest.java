/*
 * Shows a small AWT frame, wraps it in a ComponentDelegate, and runs the shared visible-component
 * checks on both the frame and the wrapper.
 */
package net.sf.melvador.java.booster.essentials.awt;

import java.awt.Frame;

import org.junit.Test;

public class ComponentDelegateTest {

	@Test
	public void generalTest() {
		Frame frame = new Frame ("test");
		frame.setSize(40, 60);
		frame.setVisible (true);

		ComponentDelegate delegate = new ComponentDelegate (frame);
		ComponentTest.checkVisibleComponent(frame);
		ComponentTest.checkVisibleComponent(delegate);

		frame.dispose();

	}

}
