package net.sf.melvador.java.booster.essentials.meta;

/**
 * Plain implementation of the marker interface Comment.
 */
public class CommentImpl implements Comment {
}
