/*
 * Orders plan nodes by the abstraction level of the Operation stored in each node, highest level
 * first, either as a Comparator or through callImpl. Only the descending-abstraction type exists,
 * and only the factory method builds it.
 */
package net.sf.melvador.java.booster.basic.math;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.sf.melvador.java.booster.basic.container.BoostedNode;
import net.sf.melvador.java.booster.essentials.eventsCommands.CallableAbstraction;

public class OperationSorter extends
		CallableAbstraction<Object, List<BoostedNode>> implements
		Comparator<BoostedNode> {

	private static final int SORT_BY_OPERATOR_ABSTRACTION_DESC = 1;

	private int type;

	public static OperationSorter createSortByOperatorAbstractionDesc() {
		return new OperationSorter(SORT_BY_OPERATOR_ABSTRACTION_DESC);
	}

	private OperationSorter(int type) {
		this.type = type;
	}

	@Override
	public int compare(BoostedNode node1, BoostedNode node2) {
		switch (type) {
		case (SORT_BY_OPERATOR_ABSTRACTION_DESC):
			Operation operation1 = Operation.getOperation(node1);
			Integer level1 = operation1.getOperator().getAbstractionLevel();
			Integer level2 = Operation.getOperation(node2).getOperator()
					.getAbstractionLevel();
			// The arguments are swapped to give descending order; with levels 0 and 2, the level-2
			// node comes first.
			return level2.compareTo(level1);
		default:
			throw new IllegalStateException("Type not supported: " + type);
		}
	}

	@Override
	protected List<BoostedNode> callImpl(Object... params) throws Exception {
		Object planNodes = params[0];
		switch (type) {
		case (SORT_BY_OPERATOR_ABSTRACTION_DESC):
			// params[0] must be a Collection of nodes; it is copied, so the caller's collection
			// stays unsorted, and Collections.sort keeps equal levels in input order.
			ArrayList<BoostedNode> result = new ArrayList<>((Collection) planNodes);
			Collections.sort(result, this);
			return result;
		default:
			throw new IllegalStateException("Type not supported: " + type);
		}
	}
}
