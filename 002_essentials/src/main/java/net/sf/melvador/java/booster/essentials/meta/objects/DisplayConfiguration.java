/*
 * Holds the settings for one display frame: a title, an optional position, a preferred size, two
 * window flags and the items to show in it. Fields are only stored and returned here, and the
 * field defaults apply to whatever a constructor leaves unset.
 */
package net.sf.melvador.java.booster.essentials.meta.objects;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * Configuration data for a display hub (frame)
 *
 * @param <Content>
 * Type of content in frame
 */
public class DisplayConfiguration<Content> {

private String title;
private Point framePosition;
private boolean disposeFrameAfterClosing = true;
private boolean alwaysOnTop = false;

/**
 * Rectangle(800, 800) sets width and height to 800 with x and y at 0, so a frame is 800 by 800
 * unless a size is given.
 */
private Rectangle preferredSize = new Rectangle(800,
		800);

private Content[] content;

public DisplayConfiguration() {
}

public DisplayConfiguration(String title, Content... content) {
	this.title = title;
	this.content = content;
}

/**
 * Unlike the two-argument constructor, this replaces the default preferred size, so passing null
 * leaves no size at all.
 */
public DisplayConfiguration(String title, Point framePosition, Rectangle preferredSize, Content... content) {
	this.title = title;
	this.framePosition = framePosition;
	this.preferredSize = preferredSize;
	this.content = content;
}

public String getTitle() {
	return title;
}

public void setTitle(String title) {
	this.title = title;
}

public Point getFramePosition() {
	return framePosition;
}

public void setFramePosition(Point framePosition) {
	this.framePosition = framePosition;
}

public Rectangle getPreferredSize() {
	return preferredSize;
}

public void setPreferredSize(Rectangle preferredSize) {
	this.preferredSize = preferredSize;
}

public Object[] getContent() {
	return content;
}

public void setContent(Content... content) {
	this.content = content;
}

public boolean isDisposeFrameAfterClosing() {
	return disposeFrameAfterClosing;
}

public void setDisposeFrameAfterClosing(boolean disposeFrameAfterClosing) {
	this.disposeFrameAfterClosing = disposeFrameAfterClosing;
}

public boolean isAlwaysOnTop() {
	return alwaysOnTop;
}

public void setAlwaysOnTop(boolean alwaysOnTop) {
	this.alwaysOnTop = alwaysOnTop;
}

}
