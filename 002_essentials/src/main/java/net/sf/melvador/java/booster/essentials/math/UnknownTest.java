package net.sf.melvador.java.booster.essentials.math;

import net.sf.melvador.java.booster.essentials.TestRoot;

/**
 * JUnit Test for the class Unknown.java.
 */
public class UnknownTest extends TestRoot {

}
