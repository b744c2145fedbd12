/*
 * Exercises ConditionBoostUtils with the Unknown and Anything singletons; each test passes as long
 * as its calls return without throwing, and only the conflict check also inspects what comes back.
 */
package net.sf.melvador.java.booster.essentials.math;

import junit.framework.Assert;

import net.sf.melvador.java.booster.essentials.TestRoot;

import org.junit.Test;

/**
 * JUnit Test for the class ConditionBoostUtils.java.
 */
public class ConditionBoostUtilsTest extends TestRoot {

  @Test
  public void testIsInConflict() throws Exception {
    Assert.assertTrue(ConditionBoostUtils.isInConflict(Unknown.SINGLETON, Anything.SINGLETON).isEmpty());
  }

  @Test
  public void testAssertNoConflict() throws Exception {
    ConditionBoostUtils.assertNoConflict(Unknown.SINGLETON, Anything.SINGLETON, null);
  }

  @Test
  public void testImplies() throws Exception {
    // Each mix of null and non-null arguments is tried to show that implies accepts missing
    // conditions without throwing; its results are not checked.
    ConditionBoostUtils.implies(null, null);
    ConditionBoostUtils.implies(Unknown.SINGLETON, null);
    ConditionBoostUtils.implies(null, Anything.SINGLETON);
    ConditionBoostUtils.implies(Unknown.SINGLETON, Anything.SINGLETON);
  }

}
