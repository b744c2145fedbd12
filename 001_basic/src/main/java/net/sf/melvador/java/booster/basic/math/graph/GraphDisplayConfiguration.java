/*
 * Holds the settings used to draw a graph: vertex label, tooltip, icon, shape and background
 * callbacks, highlight and color maps, listeners and an overlap flag. The static factories build
 * preset configurations. Each preset wires the inner to-string transformer into the label or
 * tooltip slot, and adds a click listener that prints the vertex text to standard output. That
 * transformer reads this instance's display flags and detail level each time it runs. The
 * rectangle shape callback is built from whatever label transformer is set at that moment, so the
 * label transformer has to be set first, as the rectangular preset does.
 */
package net.sf.melvador.java.booster.basic.math.graph;

import edu.uci.ics.jung.visualization.control.GraphMouseListener;
import edu.uci.ics.jung.visualization.renderers.Renderer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.beans.ExceptionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

import net.sf.melvador.java.booster.basic.container.SimpleBoostedNode;
import net.sf.melvador.java.booster.basic.transformation.CallableToShape;
import net.sf.melvador.java.booster.essentials.eventsCommands.Callable;
import net.sf.melvador.java.booster.essentials.eventsCommands.CallableAbstraction;
import net.sf.melvador.java.booster.essentials.meta.HasName;
import net.sf.melvador.java.booster.essentials.meta.Stringable;
import net.sf.melvador.java.booster.essentials.meta.objects.DisplayConfiguration;
import net.sf.melvador.java.booster.essentials.meta.objects.ObjectDescription;
import net.sf.melvador.java.booster.essentials.utils.ThrowableBoostUtils;

import org.apache.commons.collections4.Transformer;

public class GraphDisplayConfiguration<Vertex, Edge> extends DisplayConfiguration {

	private boolean displayVertexLabel = false;
	private Renderer.VertexLabel.Position vertexLabelPosition = Renderer.VertexLabel.Position.CNTR;

	private Callable<Vertex, String> vertexLabelTransformer;
	private Callable<Vertex, Icon> vertexIconTransformer;
	private boolean displayVertexTooltip = true;
	private Callable<Vertex, String> vertexToolTipTransformer;
	private boolean displayVertexValueInsteadOfName = false;
	/**
	 * Defaults to 0; the to-string transformer passes it to Stringable.toString(int) for every
	 * vertex it renders.
	 */
	private int vertexDetailDisplayLevel;

	/**
	 * Both this field and vertexColors may stay null; the default background transformer checks
	 * for null before using either.
	 */
	private Collection<Vertex> highlightedVertices;
	private Map<Vertex, Color> vertexColors;
	/**
	 * Starts as an empty list. The getter returns this same list, so callers can add listeners to
	 * it directly; the setter replaces the whole list.
	 */
	private List<KeyListener> keyListeners = new ArrayList<KeyListener>();
	private Callable<Vertex, ? extends Shape> vertexShapeTransformer;
	private Callable<Vertex, Paint> vertexBackgroundTransformer;
	private GraphMouseListener<Vertex> clickListener;
	private ObjectDescription<Boolean> overlappingAllowed = ObjectDescription.createFlag(true, false);
	private ExceptionListener exceptionListener;
	
	/**
	 * A non-static inner class, so it reads displayVertexValueInsteadOfName and
	 * vertexDetailDisplayLevel when transform runs, not when it is created; later setter calls
	 * still take effect. It is both a Callable and a commons Transformer, so one instance can
	 * serve as a label or tooltip callback and also as the text source of the logging click
	 * listener.
	 */
	private class ToStringTransformer extends CallableAbstraction<Object, String> implements Transformer<Object, String> {

		@Override
		public String transform(Object vertexOrEdge) {
			try {
				Object objectToDisplay = vertexOrEdge;
				// Only SimpleBoostedNode instances are swapped for their value; other vertices and
				// edges are shown as themselves. With the flag on, a node whose value is "x"
				// displays "x" instead of the node's own text.
				if (displayVertexValueInsteadOfName && vertexOrEdge instanceof SimpleBoostedNode) {
					objectToDisplay = ((SimpleBoostedNode) vertexOrEdge).getAttributes().getValue();
				}
				// A null value, or a null vertex, yields the text "null" instead of throwing.
				if (objectToDisplay == null) {
					return "null";
				} else if (objectToDisplay instanceof Stringable) {
					// Stringable is checked before HasName, so an object implementing both is
					// rendered at the configured detail level rather than by its name.
					return ((Stringable) objectToDisplay).toString(vertexDetailDisplayLevel);
				} else if (objectToDisplay instanceof HasName) {
					// The string concatenation turns a null name into "null".
					return "" + ((HasName) objectToDisplay).getName();
				} else {
					return objectToDisplay.toString();
				}
			} catch (Exception ex) {
				// transform cannot declare checked exceptions, so any exception thrown by the
				// calls above is rethrown as a runtime exception.
				throw ThrowableBoostUtils.toRuntimeException(ex);
			}

		}

		@Override
		protected String callImpl(Object... parameters) throws Exception {
			// Only the first argument is rendered and any extra arguments are ignored.
			return transform(parameters[0]);
		}
	}

	/**
	 * Creates a click listener that prints the details of the clicked vertex.
	 * @return the listener
	 */
	public GraphMouseListener<Vertex> createLoggingVertexDetailsListener() {
		// The raw Transformer type lets this Object-based transformer be passed where a
		// Transformer of Vertex to String is expected.
		Transformer vertexMaxDetailStringer = new ToStringTransformer();
		return createLoggingVertexClickListener(vertexMaxDetailStringer);
	}
	
	public Callable<Vertex, Paint> createDefaultNodesBackgroundTransformer() {
		return new CallableAbstraction<Vertex, Paint>() {
			@Override
			protected Paint callImpl(Vertex... nodes) throws Exception {
				// Highlighting wins over per-vertex colors: a vertex found in both
				// highlightedVertices and vertexColors is drawn green. Any other vertex is drawn
				// blue. Both collections are read on each call, so later setter calls change the
				// result.
				Vertex node = nodes[0];
				if (highlightedVertices != null && highlightedVertices.contains(node)) {
					return Color.GREEN;
				} else if (vertexColors != null && vertexColors.containsKey(node)) {
					return vertexColors.get(node);
				} else {
					return Color.BLUE;
				}
			}
		};
	}

	/**
	 * Takes {@link #vertexLabelTransformer} for creating an initial {@link Rectangle}.
	 * @return the shape transformer
	 */
	public Callable<Vertex, Rectangle> createRectangleForLabelTransformer() {
		// The label transformer is read once here; setting a different label transformer
		// afterwards does not change the shape callback returned by this call.
		return CallableToShape.<Vertex, Rectangle> createRectangleForString("TransformerToShape", vertexLabelTransformer);
	}
	
	private ToStringTransformer createToStringTransformer() {
		return new ToStringTransformer();
	}

	public static GraphDisplayConfiguration createRectangularNodesWithTextConfiguration() {
		GraphDisplayConfiguration result = new GraphDisplayConfiguration();
		result.setDisplayVertexLabel(true);
		// The label transformer must be in place before the next line, because the rectangle shape
		// callback is built from it.
		result.setVertexLabelTransformer(result.createToStringTransformer());
		result.setVertexShapeTransformer(result.createRectangleForLabelTransformer());
		result.setClickListener(result.createLoggingVertexDetailsListener());
		return result;
	}

	public static GraphDisplayConfiguration createFilledNodesWithoutTextConfiguration() {
		GraphDisplayConfiguration result = new GraphDisplayConfiguration();
		// Writing the field directly has the same effect as the setter. Labels stay off in this
		// preset, so vertex text appears only as a tooltip. Of the three presets, only this one
		// sets a background transformer.
		result.vertexBackgroundTransformer = result.createDefaultNodesBackgroundTransformer();
		result.setVertexToolTipTransformer(result.createToStringTransformer());
		result.setClickListener(result.createLoggingVertexDetailsListener());
		return result;
	}

	/**
	 * Unlike the other presets, this one sets no label, shape or background callback; only the
	 * tooltip and the click listener are set.
	 */
	public static GraphDisplayConfiguration createUnadornedConfiguration() {
		GraphDisplayConfiguration result = new GraphDisplayConfiguration();
		result.setVertexToolTipTransformer(result.createToStringTransformer());
		result.setClickListener(result.createLoggingVertexDetailsListener());
		return result;
	}

	public GraphDisplayConfiguration() {
		// Every configuration, including each preset, starts with the window title "Graph".
		setTitle("Graph");
	}

	public Callable<Vertex, Paint> getVertexBackgroundTransformer() {
		return vertexBackgroundTransformer;
	}

	public void setVertexBackgroundTransformer(Callable<Vertex, Paint> vertexBackgroundTransformer) {
		this.vertexBackgroundTransformer = vertexBackgroundTransformer;
	}

	public boolean isDisplayVertexValueInsteadOfName() {
		return displayVertexValueInsteadOfName;
	}

	public void setDisplayVertexValueInsteadOfName(boolean displayVertexValueInsteadOfName) {
		this.displayVertexValueInsteadOfName = displayVertexValueInsteadOfName;
	}

	public int getVertexDetailDisplayLevel() {
		return vertexDetailDisplayLevel;
	}

	public void setVertexDetailDisplayLevel(int vertexDetailDisplayLevel) {
		this.vertexDetailDisplayLevel = vertexDetailDisplayLevel;
	}

	public Collection<Vertex> getHighlightedVertices() {
		return highlightedVertices;
	}

	public void setHighlightedVertices(Collection<Vertex> highlightedVertices) {
		this.highlightedVertices = highlightedVertices;
	}

	public Map<Vertex, Color> getVertexColors() {
		return vertexColors;
	}

	public void setVertexColors(Map<Vertex, Color> vertexColors) {
		this.vertexColors = vertexColors;
	}

	public List<KeyListener> getKeyListeners() {
		return keyListeners;
	}

	public Callable<Vertex, ? extends Shape> getVertexShapeTransformer() {
		return vertexShapeTransformer;
	}

	public void setVertexShapeTransformer(Callable<Vertex, ? extends Shape> vertexShapeTransformer) {
		this.vertexShapeTransformer = vertexShapeTransformer;
	}

	public boolean isDisplayVertexLabel() {
		return displayVertexLabel;
	}

	public void setDisplayVertexLabel(boolean displayVertexLabel) {
		this.displayVertexLabel = displayVertexLabel;
	}

	public boolean isDisplayVertexTooltip() {
		return displayVertexTooltip;
	}

	public void setDisplayVertexTooltip(boolean displayVertexTooltip) {
		this.displayVertexTooltip = displayVertexTooltip;
	}

	public Renderer.VertexLabel.Position getVertexLabelPosition() {
		return vertexLabelPosition;
	}

	public void setVertexLabelPosition(Renderer.VertexLabel.Position vertexLabelPosition) {
		this.vertexLabelPosition = vertexLabelPosition;
	}

	public Callable<Vertex, String> getVertexLabelTransformer() {
		return vertexLabelTransformer;
	}

	public void setVertexLabelTransformer(Callable<Vertex, String> vertexLabelTransformer) {
		this.vertexLabelTransformer = vertexLabelTransformer;
	}

	public Callable<Vertex, String> getVertexToolTipTransformer() {
		return vertexToolTipTransformer;
	}

	public void setVertexToolTipTransformer(Callable<Vertex, String> vertexToolTipTransformer) {
		this.vertexToolTipTransformer = vertexToolTipTransformer;
	}

	public static <Vertex> GraphMouseListener<Vertex> createLoggingVertexClickListener(
			final Transformer<Vertex, String> logTextCreator) {
		
		return new GraphMouseListener<Vertex>() {

			@Override
			public void graphClicked(Vertex v, MouseEvent me) {
				// Runs on every click. The text is written to standard output; press and release
				// events do nothing.
				String text = logTextCreator.transform(v);
				System.out.println(text);
			}

			@Override
			public void graphPressed(Vertex v, MouseEvent me) {

			}

			@Override
			public void graphReleased(Vertex v, MouseEvent me) {

			}
		};
	}

	public void setKeyListeners(List<KeyListener> keyListeners) {
		this.keyListeners = keyListeners;
	}

	public GraphMouseListener<Vertex> getClickListener() {
		return clickListener;
	}

	public void setClickListener(GraphMouseListener<Vertex> clickListener) {
		this.clickListener = clickListener;
	}

	public Dimension getLayoutDimension() {
		// Leaves an 80-pixel margin in each dimension inside the preferred size. For example, a
		// preferred size of 800 by 600 gives a layout area of 720 by 520.
		return new Dimension(getPreferredSize().width - 80, getPreferredSize().height - 80);
	}

	/**
	 * Depending on the layout that is used, you might have to set whether vertices may overlap.
	 * @return the overlapping flag
	 */
	public ObjectDescription<Boolean> getOverlappingAllowed() {
		// The flag object is returned itself, not a copy, so changes made through it affect this
		// configuration.
		return overlappingAllowed;
	}

	public void setOverlappingAllowed(ObjectDescription<Boolean> overlappingAllowed) {
		this.overlappingAllowed = overlappingAllowed;
	}

	public Callable<Vertex, Icon> getVertexIconTransformer() {
		return vertexIconTransformer;
	}

	public void setVertexIconTransformer(Callable<Vertex, Icon> vertexIconTransformer) {
		this.vertexIconTransformer = vertexIconTransformer;
	}

	public ExceptionListener getExceptionListener() {
		return exceptionListener;
	}

	public void setExceptionListener(ExceptionListener exceptionListener) {
		this.exceptionListener = exceptionListener;
	}


}
