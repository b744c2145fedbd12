package net.sf.melvador.java.booster.basic.container;

import java.util.ArrayList;
import java.util.List;

import net.sf.melvador.java.booster.essentials.meta.objects.ObjectAttributes;
import net.sf.melvador.java.booster.essentials.objects.BoostedObject;

/**
 * A {@link BoostedNode} whose attributes exist from construction and hold its name. Nodes are equal
 * only to themselves.
 */
public class SimpleBoostedNode<Name> extends BoostedObject implements BoostedNode {

	private List<BoostedNode> predecessors = new ArrayList<BoostedNode>();
	private List<BoostedNode> successors = new ArrayList<BoostedNode>();

	public SimpleBoostedNode() {
		super();
		setAttributes(new ObjectAttributes());
	}

	@Override
	public Name getName() {
		return getAttributes().getName();
	}

	@Override
	public void setName(Object name) {
		getAttributes().setName(name);
	}

	@Override
	public List<BoostedNode> getPredecessors() {
		return predecessors;
	}

	@Override
	public List<BoostedNode> getSuccessors() {
		return successors;
	}

	/**
	 * @return the predecessors, which are the in-points when the node is a transformation.
	 */
	public List<BoostedNode> getInPoints() {
		return predecessors;
	}

	/**
	 * @return the successors, which are the out-points when the node is a transformation.
	 */
	public List<BoostedNode> getOutPoints() {
		return successors;
	}
}
