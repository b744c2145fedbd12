package net.sf.melvador.java.booster.basic.math.graph;

import net.sf.melvador.java.booster.basic.container.BoostedNode;
import net.sf.melvador.java.booster.basic.container.SimpleBoostedNode;
import net.sf.melvador.java.booster.basic.transformation.TransformationNode;
import net.sf.melvador.java.booster.essentials.eventsCommands.Callable;
import net.sf.melvador.java.booster.essentials.eventsCommands.CallableAbstraction;

/**
 * A graph of points and {@link TransformationNode}s between them: each transformation reads the
 * values of its in-points and passes its result to its out-points.
 */
public class TransformationGraph extends BoostedNodeGraph {

	/**
	 * @return a callable that passes its first parameter through the transformations, in the given
	 *         order, and returns the last result; without transformations, it returns the parameter.
	 */
	public static Callable createChain(Callable... transformations) throws Exception {
		final TransformationGraph graph = new TransformationGraph();
		final BoostedNode inPoint = graph.addNode(new SimpleBoostedNode<Object>());
		BoostedNode point = inPoint;
		for (Callable transformation : transformations) {
			BoostedNode transformationNode = new TransformationNode<Object>(transformation);
			graph.addEdge(point, transformationNode);
			point = new SimpleBoostedNode<Object>();
			graph.addEdge(transformationNode, point);
		}
		final BoostedNode outPoint = point;
		return new CallableAbstraction<Object, Object>() {
			@Override
			protected Object callImpl(Object... parameters) throws Exception {
				TransformationNode.setCurrentValue(inPoint, parameters[0]);
				for (BoostedNode node : graph.getAllVerticesOrdered()) {
					if (node instanceof TransformationNode) {
						((TransformationNode) node).transform(false);
					}
				}
				return TransformationNode.getCurrentValue(outPoint);
			}
		};
	}
}
