package net.sf.melvador.java.booster.essentials.utils;

import net.sf.melvador.java.booster.essentials.TestRoot;

/**
 * JUnit test
 *
 */
public class ThreadBoostUtilsTest extends TestRoot
{
    
}
