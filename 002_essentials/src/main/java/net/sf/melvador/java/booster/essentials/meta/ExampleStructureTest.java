package net.sf.melvador.java.booster.essentials.meta;

import net.sf.melvador.java.booster.essentials.TestRoot;

/**
 * JUnit Test for the class ExampleStructure.java.
 */
public class ExampleStructureTest extends TestRoot {

}
