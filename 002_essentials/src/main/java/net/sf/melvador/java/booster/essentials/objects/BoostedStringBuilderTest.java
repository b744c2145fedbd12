/*
 * Declares no members; any test it runs is inherited from TestRoot.
 */
package net.sf.melvador.java.booster.essentials.objects;

import net.sf.melvador.java.booster.essentials.TestRoot;

public class BoostedStringBuilderTest extends TestRoot {
}
