/*
 * Lets a log accept a new level at run time; LogBooster forwards such changes to it.
 */
package net.sf.melvador.java.booster.essentials.logging;

public interface LogChanges {
    void setLogLevel(LogLevel logLevel);
}
