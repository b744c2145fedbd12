package net.sf.melvador.java.booster.essentials.math;

import net.sf.melvador.java.booster.essentials.TestRoot;

/**
 * JUnit Test for the class Anything.java.
 */
public class AnythingTest extends TestRoot {

}
