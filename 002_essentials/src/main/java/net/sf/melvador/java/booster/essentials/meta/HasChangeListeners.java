/*
 * Contract for Swing ChangeListeners: add one or a whole collection, remove one with a boolean
 * result, and read all of them.
 */
package net.sf.melvador.java.booster.essentials.meta;

import java.util.Collection;

import javax.swing.event.ChangeListener;

public interface HasChangeListeners {

    void addChangeListener(ChangeListener listener);

    boolean removeChangeListener(ChangeListener changeListener);

    Collection<ChangeListener> getChangeListeners();

    void addChangeListener(Collection<ChangeListener> changeListeners);
}
