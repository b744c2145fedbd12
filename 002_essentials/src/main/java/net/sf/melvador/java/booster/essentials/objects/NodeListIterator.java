/*
 * Walks a DOM NodeList by index and, being its own Iterable, can be used directly in a for-each
 * loop.
 */
package net.sf.melvador.java.booster.essentials.objects;

import java.util.Iterator;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * allows to iterate over a NodeList using a for statement.
 */
public class NodeListIterator implements Iterator <Node>, Iterable<Node> {
	private NodeList list;
	private int index;

	private NodeListIterator() {
		super() ;
	}

	public NodeListIterator(NodeList list) {
		super();
		setList(list);
	}

	public NodeListIterator(Node parent) {
		this(parent.getChildNodes());
	}
	public NodeList getList() {
		return list;
	}

	public void setList(NodeList list) {
		this.list = list;
		index = 0;
	}
	@Override
	public boolean hasNext() {
		if (list == null) {
			return false;
		}
		if(index < list.getLength()) {
			return true;
		}
		return false;
	}

	@Override
	public Node next() {
		// There is no bounds check here; for an index past the end, NodeList.item returns null.
		return list.item(index++);
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}

	@Override
	public Iterator<Node> iterator() {
		// Returns this without resetting the index, so a second loop over the same instance yields
		// nothing unless setList is called.
		return this;
	}
	
}
