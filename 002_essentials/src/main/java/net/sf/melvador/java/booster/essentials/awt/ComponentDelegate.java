/*
 * Stands in for another AWT component when asked for size and position. Each bounds, size, width,
 * height and preferred-size getter here is forwarded to the wrapped component, so the answers
 * follow that component's current layout. Other Component methods are inherited unchanged.
 */
package net.sf.melvador.java.booster.essentials.awt;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

/**
 * A component which takes its position and size from another component.
 */
public class ComponentDelegate extends Component {

	private final Component delegate;

	public ComponentDelegate(Component delegate) {
		this.delegate = delegate;
	}

	@Override
	public Rectangle getBounds() {
		return delegate.getBounds();
	}

	@Override
	public Rectangle getBounds(Rectangle result) {
		return delegate.getBounds(result);
	}

	@Override
	public int getWidth() {
		return delegate.getWidth();
	}

	@Override
	public int getHeight() {
		return delegate.getHeight();
	}

	@Override
	public Dimension getSize() {
		return delegate.getSize();
	}

	@Override
	public Dimension getSize(Dimension result) {
		return delegate.getSize(result);
	}

	@Override
	public Dimension getPreferredSize() {
		return delegate.getPreferredSize();
	}
}
