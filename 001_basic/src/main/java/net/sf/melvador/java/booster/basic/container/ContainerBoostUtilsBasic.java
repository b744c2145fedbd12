/*
 * Sorts a list in place whose comparator may not define a total order. Collections.sort is tried
 * first. If it throws and the comparator is a BoostedComparator, the list is rebuilt by repeatedly
 * taking the minimum of the remaining elements. Neighbouring elements are then checked, and the
 * list is written back only if the check passes.
 */
package net.sf.melvador.java.booster.basic.container;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.sf.melvador.java.booster.essentials.meta.BoostedComparator;
import net.sf.melvador.java.booster.essentials.utils.ContainerBoostUtils;

/**
 * contains methods which extend the common container methods
 *
 */
public class ContainerBoostUtilsBasic extends ContainerBoostUtils {
    /**
     * Sort a list, which is a non-total order
     * @param list to be modified
     * @param comparator
     */
	public static <Element> void sortPartialOrderedList(List<Element> list, Comparator<Element> comparator) {
		try {
			Collections.sort(list, comparator);
		} catch (Exception orderingProblemException) {
			// A plain comparator's failure is passed on unchanged; the fallback needs the
			// null-on-unknown behaviour of boosted comparators.
			if (!(comparator instanceof BoostedComparator)) {
				throw orderingProblemException;
			}

			ArrayList<Element> result = new ArrayList<Element>(list.size());

			// The selection works on a copy, so the caller's list is not touched until the result
			// is complete.
			ArrayList<Element> changingList = new ArrayList<Element>(list);
			while (!changingList.isEmpty()) {
				Element minimum = getMinimum(changingList, comparator);
				result.add(minimum);
				// remove deletes the first equal element, so duplicates are taken one at a time.
				changingList.remove(minimum);
			}

			for (int i = result.size() - 1; i > 0; i--) {
				Element element1 = result.get(i - 1);
				Element element2 = result.get(i);
				Integer comparison = ComparatorBoostUtils.compare(element1, element2, comparator);
				// An unknown result (null) between neighbours is accepted; only a definite
				// "greater" aborts the sort.
				if ((comparison != null) && (comparison > 0)) {
                    ComparatorBoostUtils.compare(element1, element2, comparator);
					throw new IllegalStateException("could not order list because " + element1 + " should not be greater than "
							+ element2);
				}
			}

			// The list is replaced only after the order check has passed.
			list.clear();
			list.addAll(result);
		}
	}
}
