package net.sf.melvador.java.booster.essentials.meta.objects;

import net.sf.melvador.java.booster.essentials.TestRoot;

/**
 * JUnit Test for the class JavaFeatureDescription.java.
 */
public class JavaFeatureDescriptionTest extends TestRoot {

}
