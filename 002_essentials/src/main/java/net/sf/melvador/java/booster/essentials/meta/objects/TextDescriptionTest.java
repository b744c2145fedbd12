package net.sf.melvador.java.booster.essentials.meta.objects;

import net.sf.melvador.java.booster.essentials.TestRoot;

/**
 * JUnit Test for the class TextDescription.java.
 */
public class TextDescriptionTest extends TestRoot {

}
