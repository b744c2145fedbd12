package net.sf.melvador.java.booster.basic.container;

import java.util.List;

import net.sf.melvador.java.booster.essentials.meta.objects.ObjectAttributes;

/**
 * A node of a directed graph. The edges are held by the nodes: each edge is an entry in the
 * successors of its start node and in the predecessors of its end node. Use
 * {@link BoostedNodeUtils} to change them.
 */
public interface BoostedNode {

	ObjectAttributes getAttributes();

	List<BoostedNode> getPredecessors();

	List<BoostedNode> getSuccessors();
}
