/*
 * Fans AWT window, mouse and action events and Swing change events out to lists of handlers. Each
 * listener callback gets its own Method from ThreadBoostUtils.getCurrentMethod and passes it, with
 * the event and a handler collection, to handleEvent. handleEvent calls each Callable by method
 * name and calls other handlers through the public method of the same name and parameter types.
 * Default handlers get window, action and change events, and mouse events unless a per-kind flag
 * is off; closing handlers are added for windowClosing and for change events flagged as close
 * events. close() sends one close event built from eventSource and then sets a flag that stops all
 * later dispatch.
 */
package net.sf.melvador.java.booster.essentials.eventsCommands;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.sf.melvador.java.booster.essentials.logging.LogBooster;
import net.sf.melvador.java.booster.essentials.meta.HasChangeListeners;
import net.sf.melvador.java.booster.essentials.meta.IsCloseable;
import net.sf.melvador.java.booster.essentials.utils.ThreadBoostUtils;
import net.sf.melvador.java.booster.essentials.utils.ThrowableBoostUtils;

public class MultiListener implements IsCloseable, WindowListener, MouseListener, ActionListener, ChangeListener,
        HasChangeListeners
{
    private static final LogBooster LOG = new LogBooster(MultiListener.class);

    /**
     * Raw list whose entries are Callable instances or objects with public methods matching the
     * callbacks, e.g. windowOpened(WindowEvent); list order is call order.
     */
    private List defaultHandlers = new ArrayList();
    /**
     * Run after the default handlers on windowClosing, and last on a close change event, including
     * the one close() sends.
     */
    private List closingHandlers = new ArrayList();
    /**
     * Null until the first add; handleEvent treats null as no listeners. Being a HashSet, a
     * listener added twice is called once, and call order is unspecified.
     */
    private HashSet<ChangeListener> changeListener;
    private HashSet<ActionListener> actionListener;
    private boolean extractCallParameters = false;
    /**
     * All five mouse flags start true, so mouse events reach default handlers unless a setter or
     * createMouseListener turns a kind off.
     */
    private boolean delegateMouseClicked = true;
    private boolean delegateMouseEntered = true;
    private boolean delegateMouseExited = true;
    private boolean delegateMousePressed = true;
    private boolean delegateMouseReleased = true;
    /**
     * Set only by close(), after its close event has been dispatched.
     */
    private boolean closed = false;
    /**
     * Used only as the source of the close event that close() builds.
     */
    private Object eventSource;

    public MultiListener()
    {
    }

    /**
     * Handlers are kept in argument order, which is the order handleEvent calls them; no arguments
     * gives an empty default list.
     */
    public MultiListener(Object... handlerOrListener)
    {
        for (Object handler : handlerOrListener)
        {
            defaultHandlers.add(handler);
        }
    }

    public static MultiListener createWithEventSource(Object eventSource)
    {
        MultiListener result = new MultiListener();
        result.setEventSource(eventSource);
        return result;
    }

    public static MultiListener createStopOnClosingListener()
    {
        MultiListener result = new MultiListener();
        result.addClosingHandler(new CallableByStopping());
        return result;
    }

    /**
     * Order matters: setDelegateMouseEvents sets all five flags, then the click flag overrides one
     * of them, so (false, true) delegates only mouseClicked.
     */
    public static MultiListener createMouseListener(boolean delegateMouseEvents, boolean delegateMouseClicked,
            Object... handlerOrListener)
    {
        MultiListener result = new MultiListener(handlerOrListener);
        result.setDelegateMouseEvents(delegateMouseEvents);
        result.setDelegateMouseClicked(delegateMouseClicked);
        return result;
    }

    public void setDelegateMouseEvents(boolean flag)
    {
        delegateMouseClicked = flag;
        delegateMouseEntered = flag;
        delegateMouseExited = flag;
        delegateMousePressed = flag;
        delegateMouseReleased = flag;
    }

    /**
     * Dispatches one listener callback to every entry of handlers, in iteration order. A Callable
     * gets the name of the given method plus the event; any other handler must have a public method
     * of the same name and parameters as the given Method.
     */
    private void handleEvent(Method method, Object event, Collection handlers)
    {
        // The action and change listener sets stay null until something is added, so this check
        // makes an empty dispatch a no-op.
        if (handlers == null)
        {
            return;
        }
        try
        {
            // Once closed, no event reaches any handler; close() sends its close event before.
            if (closed)
            {
                LOG.debug("Multilistener closed. No propagation of " + event);
                return;
            }
            for (Object handler : handlers)
            {
                if (handler instanceof Callable)
                {
                    Callable callee = (Callable) handler;
                    // A Callable gets the callback name, e.g. "mouseClicked", and the event, so
                    // one object can serve every event kind.
                    callee.call(method.getName(), event);
                }
                else
                {
                    // getMethod finds only public methods, inherited ones included; a handler
                    // without a matching method raises NoSuchMethodException, handled by the catch
                    // below.
                    Method target = handler.getClass().getMethod(method.getName(), method.getParameterTypes());
                    // Invoking a public method declared in a non-public class is refused by
                    // reflection unless access checks are turned off.
                    target.setAccessible(true);
                    target.invoke(handler, event);
                }
            }
        }
        catch (Exception ex)
        {
            // Any failure, including an exception thrown inside a handler, ends the loop, so later
            // handlers in the collection are not called for this event.
            throw ThrowableBoostUtils.toRuntimeException(ex);
        }
    }

    @Override
    public void windowOpened(WindowEvent e)
    {
        // The Method from getCurrentMethod supplies the name and parameter types that handleEvent
        // looks up on each handler.
        handleEvent(ThreadBoostUtils.getCurrentMethod(), e, defaultHandlers);
    }

    @Override
    public void windowClosing(WindowEvent e)
    {
        // A copy is used so closing handlers are not added into defaultHandlers; defaults run
        // first, then closing handlers.
        ArrayList handlers = new ArrayList(defaultHandlers);
        handlers.addAll(closingHandlers);
        handleEvent(ThreadBoostUtils.getCurrentMethod(), e, handlers);
    }

    @Override
    public void windowClosed(WindowEvent e)
    {
        handleEvent(ThreadBoostUtils.getCurrentMethod(), e, defaultHandlers);
    }

    @Override
    public void windowIconified(WindowEvent e)
    {
        handleEvent(ThreadBoostUtils.getCurrentMethod(), e, defaultHandlers);
    }

    @Override
    public void windowDeiconified(WindowEvent e)
    {
        handleEvent(ThreadBoostUtils.getCurrentMethod(), e, defaultHandlers);
    }

    @Override
    public void windowActivated(WindowEvent e)
    {
        handleEvent(ThreadBoostUtils.getCurrentMethod(), e, defaultHandlers);
    }

    @Override
    public void windowDeactivated(WindowEvent e)
    {
        handleEvent(ThreadBoostUtils.getCurrentMethod(), e, defaultHandlers);
    }

    public void addDefaultHandler(Object handler)
    {
        defaultHandlers.add(handler);
    }

    public boolean removeDefaultHandler(Object handler)
    {
        // Removes the first element equal to the handler and reports whether one was found.
        return defaultHandlers.remove(handler);
    }

    public void addClosingHandler(Object handler)
    {
        closingHandlers.add(handler);
    }

    public List getDefaultHandlers()
    {
        // Returns the live list, so changes by the caller change dispatch directly.
        return defaultHandlers;
    }

    public void setDefaultHandlers(List defaultHandlers)
    {
        this.defaultHandlers = defaultHandlers;
    }

    public List getClosingHandlers()
    {
        return closingHandlers;
    }

    public void setClosingHandlers(List closingHandlers)
    {
        this.closingHandlers = closingHandlers;
    }

    @Override
    public void mouseClicked(MouseEvent e)
    {
        if (delegateMouseClicked)
        {
            handleEvent(ThreadBoostUtils.getCurrentMethod(), e, defaultHandlers);
        }
    }

    @Override
    public void mousePressed(MouseEvent e)
    {
        if (delegateMousePressed)
        {
            handleEvent(ThreadBoostUtils.getCurrentMethod(), e, defaultHandlers);
        }
    }

    @Override
    public void mouseReleased(MouseEvent e)
    {
        if (delegateMouseReleased)
        {
            handleEvent(ThreadBoostUtils.getCurrentMethod(), e, defaultHandlers);
        }
    }

    @Override
    public void mouseEntered(MouseEvent e)
    {
        if (delegateMouseEntered)
        {
            handleEvent(ThreadBoostUtils.getCurrentMethod(), e, defaultHandlers);
        }
    }

    @Override
    public void mouseExited(MouseEvent e)
    {
        if (delegateMouseExited)
        {
            handleEvent(ThreadBoostUtils.getCurrentMethod(), e, defaultHandlers);
        }
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Registered action listeners run first, then default handlers, both through
        // actionPerformed.
        handleEvent(ThreadBoostUtils.getCurrentMethod(), e, actionListener);
        handleEvent(ThreadBoostUtils.getCurrentMethod(), e, defaultHandlers);
    }

    public boolean isExtractCallParameters()
    {
        return extractCallParameters;
    }

    public void setExtractCallParameters(boolean extractCallParameters)
    {
        this.extractCallParameters = extractCallParameters;
    }

    public boolean isDelegateMouseClicked()
    {
        return delegateMouseClicked;
    }

    public void setDelegateMouseClicked(boolean delegateMouseClicked)
    {
        this.delegateMouseClicked = delegateMouseClicked;
    }

    public boolean isDelegateMouseEntered()
    {
        return delegateMouseEntered;
    }

    public void setDelegateMouseEntered(boolean delegateMouseEntered)
    {
        this.delegateMouseEntered = delegateMouseEntered;
    }

    public boolean isDelegateMouseExited()
    {
        return delegateMouseExited;
    }

    public void setDelegateMouseExited(boolean delegateMouseExited)
    {
        this.delegateMouseExited = delegateMouseExited;
    }

    public boolean isDelegateMousePressed()
    {
        return delegateMousePressed;
    }

    public void setDelegateMousePressed(boolean delegateMousePressed)
    {
        this.delegateMousePressed = delegateMousePressed;
    }

    public boolean isDelegateMouseReleased()
    {
        return delegateMouseReleased;
    }

    public void setDelegateMouseReleased(boolean delegateMouseReleased)
    {
        this.delegateMouseReleased = delegateMouseReleased;
    }

    @Override
    public void stateChanged(ChangeEvent e)
    {
        // Change listeners run first, then default handlers; closing handlers are added only for a
        // BoostedChangeEvent that reports itself as a close event.
        handleEvent(ThreadBoostUtils.getCurrentMethod(), e, changeListener);
        handleEvent(ThreadBoostUtils.getCurrentMethod(), e, defaultHandlers);
        if (e instanceof BoostedChangeEvent)
        {
            BoostedChangeEvent bce = (BoostedChangeEvent) e;
            if (bce.isCloseEvent())
            {
                handleEvent(ThreadBoostUtils.getCurrentMethod(), e, closingHandlers);
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.sf.melvador.java.booster.essentials.meta.IsCloseable#isClosed()
     */
    @Override
    public boolean isClosed()
    {
        return closed;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.io.Closeable#close()
     */
    @Override
    public void close() throws IOException
    {
        // Announces the close with a close event carrying eventSource, then marks this listener closed.
        stateChanged(BoostedChangeEvent.createCloseEvent(eventSource));
        // Set after the event so the close event still reaches handlers; a second close() sends
        // another event, but handleEvent drops it because the flag is already set.
        closed = true;
    }

    public Object getEventSource()
    {
        return eventSource;
    }

    public void setEventSource(Object eventSource)
    {
        this.eventSource = eventSource;
    }

    @Override
    public void addChangeListener(ChangeListener listener)
    {
        if (changeListener == null)
        {
            changeListener = new HashSet<>();
        }
        changeListener.add(listener);
    }

    @Override
    public boolean removeChangeListener(ChangeListener listener)
    {
        if (changeListener == null)
        {
            return false;
        }
        return changeListener.remove(listener);
    }

    @Override
    public Collection<ChangeListener> getChangeListeners()
    {
        if (changeListener == null)
        {
            // Empty when no listener was ever added; otherwise a fresh copy, so changing the
            // result leaves the set untouched.
            return Collections.EMPTY_LIST;
        }
        return new ArrayList<>(changeListener);
    }

    @Override
    public void addChangeListener(Collection<ChangeListener> listener)
    {
        // Created lazily, as in the single-listener overload; duplicates across calls collapse in
        // the set.
        if (changeListener == null)
        {
            changeListener = new HashSet<>();
        }
        changeListener.addAll(listener);
    }


    public void addActionListener(ActionListener listener)
    {
        if (actionListener == null)
        {
            // Created on first use; actionPerformed skips action listener dispatch while this is
            // null.
            actionListener = new HashSet<>();
        }
        actionListener.add(listener);
    }

    public boolean removeActionListener(ActionListener listener)
    {
        if (actionListener == null)
        {
            return false;
        }
        // False when no action listener was ever added or this one is not present.
        return actionListener.remove(listener);
    }

}
