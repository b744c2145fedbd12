package net.sf.melvador.java.booster.essentials.meta.objects;

import net.sf.melvador.java.booster.essentials.TestRoot;

/**
 * JUnit Test for the class ObjectAttributes.java.
 */
public class ObjectAttributesTest extends TestRoot {

}
