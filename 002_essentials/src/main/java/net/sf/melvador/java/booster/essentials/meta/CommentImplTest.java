package net.sf.melvador.java.booster.essentials.meta;

import net.sf.melvador.java.booster.essentials.TestRoot;

/**
 * JUnit Test for the class CommentImpl.java.
 */
public class CommentImplTest extends TestRoot {

}
