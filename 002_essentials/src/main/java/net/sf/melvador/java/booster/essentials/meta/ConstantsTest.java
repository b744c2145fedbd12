package net.sf.melvador.java.booster.essentials.meta;

import junit.framework.Assert;

import net.sf.melvador.java.booster.essentials.utils.Constants;

import org.junit.Test;

/**
 * Example test for constants.
 *
 */
public class ConstantsTest {

  /**
   * Checks that a constant matches its own string form.
   */
  @Test
  public void testEquals() {
    // A constant must match its own toString value through is.
    Assert.assertTrue(Constants.START.is(Constants.START.toString()));
  }
}
