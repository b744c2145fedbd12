/*
 * Checks that a transformation node reads the value of its incoming node, applies its callable and
 * writes the result to each outgoing node. Here " x " is trimmed into "x" for two outputs.
 */
package net.sf.melvador.java.booster.basic.transformation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import net.sf.melvador.java.booster.basic.container.BoostedNodeUtils;
import net.sf.melvador.java.booster.basic.container.SimpleBoostedNode;

import org.junit.Test;

public class TransformationNodeTest {

	@Test
	public void transformsInPointValueToOutPoints() throws Exception {
		TransformationNode<String> node = new TransformationNode<String>(CallableFromString.trim());
		SimpleBoostedNode<String> in = new SimpleBoostedNode<String>();
		SimpleBoostedNode<String> out1 = new SimpleBoostedNode<String>();
		SimpleBoostedNode<String> out2 = new SimpleBoostedNode<String>();
		BoostedNodeUtils.addEdge(in, node);
		BoostedNodeUtils.addEdge(node, out1);
		BoostedNodeUtils.addEdge(node, out2);
		// transform reports false while the input still has no value.
		assertFalse(node.transform(false));
		TransformationNode.setCurrentValue(in, " x ");
		node.transform(false);
		assertEquals("x", TransformationNode.getCurrentValue(out1));
		assertEquals("x", TransformationNode.getCurrentValue(out2));
		// After a successful pass the node's state is STATE_OK.
		assertEquals(TransformationNode.STATE_OK, node.getComputationState());
	}
}
