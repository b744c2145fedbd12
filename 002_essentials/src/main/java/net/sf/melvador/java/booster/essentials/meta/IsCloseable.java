/*
 * A Closeable that can also report whether it is closed.
 */
package net.sf.melvador.java.booster.essentials.meta;

import java.io.Closeable;

public interface IsCloseable extends Closeable {

    boolean isClosed();

}
