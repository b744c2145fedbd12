/*
 * Tests three things: MultiListener fanning an event out to callables and plain listeners, close
 * reaching the closing handlers, and a frame from SwingBoostUtils disposing itself on a closing
 * event. The recorder callable stores only its first parameter, which the assertions show is the
 * listener method's name.
 */
package net.sf.melvador.java.booster.essentials.eventsCommands;

import java.awt.BorderLayout;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.sf.melvador.java.booster.essentials.utils.SwingBoostUtils;

import org.junit.Assert;
import org.junit.Test;

public class MultiListenerTest {

    private final List<Object> received = new ArrayList<Object>();

    private final Callable recorder = new CallableAbstraction<Object, Object>() {
        @Override
        protected Object callImpl(Object... parameters) throws Exception {
            received.add(parameters[0]);
            return null;
        }
    };

    @Test
    public void fansOutToCallableAndPlainHandler() {
        ChangeListener plain = new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                received.add(e);
            }
        };
        ChangeEvent event = new ChangeEvent(this);
        new MultiListener(recorder, plain).stateChanged(event);
        // The callable records the method name "stateChanged" first, then the plain listener
        // records the event itself.
        Assert.assertEquals(Arrays.asList("stateChanged", event), received);
    }

    @Test
    public void closeReachesClosingHandlersOnce() throws Exception {
        MultiListener listener = new MultiListener();
        listener.addClosingHandler(recorder);
        listener.close();
        listener.stateChanged(BoostedChangeEvent.createCloseEvent(null));
        // After close has reached the closing handler, a later close event adds nothing, so the
        // list holds a single entry.
        Assert.assertEquals(Arrays.asList("stateChanged"), received);
    }

    @Test
    public void closingFrameDisposesIt() {
        JFrame frame = SwingBoostUtils.createFrame("closing", 100, 100, true, new BorderLayout());
        frame.setVisible(true);
        frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
        // Not being displayable shows that the closing event led to dispose.
        Assert.assertFalse(frame.isDisplayable());
    }
}
