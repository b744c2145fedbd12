/*
 * Builds comparators of four kinds, chosen by the int type that each static factory passes to the
 * private constructor and that compare switches on. Each kind reads only its own fields: a value
 * map for list positions, a transformer plus sub-comparators for pairs, and a node graph plus node
 * map for predecessor orderings. The list-position, pair and graph kinds throw
 * IllegalStateException when they cannot decide. The static compare helper turns that exception
 * into null for BoostedComparator instances, and comparePairs and partial-order sorting treat null
 * as an unknown result.
 */
package net.sf.melvador.java.booster.basic.container;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.melvador.java.booster.basic.math.graph.BoostedNodeGraph;
import net.sf.melvador.java.booster.essentials.meta.BoostedComparator;

import org.apache.commons.collections4.Transformer;
import org.apache.commons.lang3.tuple.Pair;

/**
 * CReate a comparator for compoird datatypes like pairs.
 *
 * @param <ComparedClass> the class of the objects to compare.
 *
 */
public class ComparatorBoostUtils<ComparedClass> implements BoostedComparator<ComparedClass> {
    private static final int COMPARE_BY_ELEMENT_VALUES = 1;
    private static final int COMPARE_PAIRS = 2;
    private static final int COMPARE_BY_GRAPH_ORDERING = 3;
    private static final int COMPARE_WITH_STRING_DEFAULT = 4;
    private int type;
    /**
     * Filled only by createComparatorByListPosition; element to its index in the given list.
     */
    private Map<ComparedClass, Integer> elementValues;
    private Transformer<ComparedClass, Pair> pairTransformer;
    private Comparator comparator1;
    private Comparator comparator2;
    /**
     * Boxed and checked with Boolean.TRUE.equals, so only a true value turns on the cross
     * comparisons.
     */
    private Boolean compareLeftWithRight;

    /**
     * Graph and node map are filled only by createComparatorByImmediatePredecessors and read by
     * compareByGraphOrdering.
     */
    private BoostedNodeGraph ordering;
    private Map<ComparedClass, BoostedNode> nodeMapping;

    private ComparatorBoostUtils(int type) {
        super();
        this.type = type;
    }

    public static <T> BoostedComparator<T> createComparatorByListPosition(List<T> ordering) {
        ComparatorBoostUtils<T> result = new ComparatorBoostUtils<T>(COMPARE_BY_ELEMENT_VALUES);
        result.elementValues = new HashMap<T, Integer>();

        // Walking backwards means a duplicate element keeps its lowest index, because put
        // overwrites: for [a, b, a], a is stored as 2 and then as 0, and b as 1.
        for (int i = ordering.size() - 1; i >= 0; i--) {
            T element = ordering.get(i);
            result.elementValues.put(element, i);
        }
        return result;
    }


    public static <T> BoostedComparator<T> createComparatorWithStringAsDefault() {
        return new ComparatorBoostUtils<T>(COMPARE_WITH_STRING_DEFAULT);
    }

    /**
     * The left and right parts each get their own comparator, and cross comparison is switched
     * off.
     */
    public static <T> BoostedComparator<T> createPairComparator(Transformer<T, Pair> pairTransformer, Comparator leftComparator,
            Comparator rightComparator) {
        ComparatorBoostUtils<T> result = new ComparatorBoostUtils<T>(COMPARE_PAIRS);
        result.pairTransformer = pairTransformer;
        result.comparator1 = leftComparator;
        result.comparator2 = rightComparator;
        result.compareLeftWithRight = Boolean.FALSE;
        return result;
    }

    /**
     * computes a comparator in which each pair, to compare, is first transformed by the pairTransformer
     *
     * @param pairTransformer
     * @param comparator sub comparator which does the element compare work
     * @param compareLeftWithRight flag which indicates whether different pairs should be compared by their cross elements, too
     * @return the new comparator
     */
    public static <T> BoostedComparator<T> createPairComparator(Transformer<T, Pair> pairTransformer, Comparator comparator,
            boolean compareLeftWithRight) {
        ComparatorBoostUtils<T> result = new ComparatorBoostUtils<T>(COMPARE_PAIRS);
        result.pairTransformer = pairTransformer;
        result.comparator1 = comparator;
        result.comparator2 = comparator;
        result.compareLeftWithRight = compareLeftWithRight;
        return result;
    }

    /**
     * convinience method to use a given comparator as also a boosted comparator.
     *
     * @param o1
     * @param o2
     * @param comparator
     * @return
     */
    public static <E> Integer compare(E o1, E o2, Comparator<E> comparator) {
        // Only a BoostedComparator's IllegalStateException becomes null, meaning the order is
        // unknown; a plain comparator's exception propagates to the caller.
        if (comparator instanceof BoostedComparator) {
            try {
                return comparator.compare(o1, o2);
            } catch (IllegalStateException ex) {
                return null;
            }
        } else {
            return comparator.compare(o1, o2);
        }
    }

    public static <T, X extends Collection<T>> BoostedComparator<T> createComparatorByImmediatePredecessors(Map<T, X> immediatePredecessors) throws Exception {
        ComparatorBoostUtils<T> result = new ComparatorBoostUtils<T>(COMPARE_BY_GRAPH_ORDERING);
        result.ordering = new BoostedNodeGraph();

        result.nodeMapping = new HashMap<T, BoostedNode>();
        // For each entry, an edge is added from every listed predecessor to the key's node. Each
        // value gets a node the first time it appears, whether as a key or as a predecessor.
        for (Map.Entry<T, X> entry : immediatePredecessors.entrySet()) {
            result.addNodeToOrderingIfNonExistent(entry.getKey());
            result.addNodesToOrderingIfNonExistent(entry.getValue());

            BoostedNode source = result.nodeMapping.get(entry.getKey());
            for (T target : entry.getValue()) {
                result.ordering.addEdge(result.nodeMapping.get(target), source);
            }
        }
        return result;
    }

    /**
     * Returns true only when a new node was created, so each value maps to exactly one node.
     */
    private boolean addNodeToOrderingIfNonExistent(ComparedClass value) {
        if (nodeMapping.containsKey(value)) {
            return false;
        }
        BoostedNode node = ordering.addNodeWithValue(value);
        nodeMapping.put(value, node);
        return true;
    }

    private boolean addNodesToOrderingIfNonExistent(Collection<ComparedClass> values) {
        boolean result = false;
        for (ComparedClass value : values) {
            // The |= operator does not short-circuit, so every value is visited even after one was
            // added.
            result |= addNodeToOrderingIfNonExistent(value);
        }
        return result;
    }

    /*
     (non-Javadoc)
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    public int compare(ComparedClass o1, ComparedClass o2) {
        switch (type) {
        case COMPARE_BY_ELEMENT_VALUES:
            return compareByElementValues(o1, o2);
        case COMPARE_PAIRS:
            return comparePairs(o1, o2);
        case COMPARE_BY_GRAPH_ORDERING:
            return compareByGraphOrdering(o1, o2);
        case COMPARE_WITH_STRING_DEFAULT:
            // Only o1 needs to be Comparable, and o2 not null. Otherwise the string forms are
            // compared, and a null element compares as the text "null".
            if (o1 instanceof Comparable && o2 != null) {
                return ((Comparable) o1).compareTo(o2);
            } else {
                return ("" + o1).compareTo("" + o2);
            }
        default:
            throw new UnsupportedOperationException("compare type " + type + " not yet supported");
        }
    }

    private IllegalStateException createCouldNotCompare(ComparedClass o1, ComparedClass o2, String info) {
        if (info == null) {
            info = "";
        }
        return new IllegalStateException("could not compare " + o1 + " and " + o2 + "  " + info);
    }

    private int compareByGraphOrdering(ComparedClass o1, ComparedClass o2) {
        BoostedNode node1 = nodeMapping.get(o1);
        BoostedNode node2 = nodeMapping.get(o2);

        // The two isWalk results decide the sign: true and true gives 0, only the first gives -1,
        // only the second gives 1, and neither throws.
        boolean o1BeforeO2 = ordering.isWalk(node1, node2);
        boolean o2BeforeO1 = ordering.isWalk(node2, node1);
        if (o1BeforeO2 && o2BeforeO1) {
            return 0;
        }
        if (o1BeforeO2) {
            return -1;
        }
        if (o2BeforeO1) {
            return 1;
        }
        throw createCouldNotCompare(o1, o2, null);
    }

    private int compareByElementValues(ComparedClass o1, ComparedClass o2) {
        Integer i1 = elementValues.get(o1);
        Integer i2 = elementValues.get(o2);
        // An element missing from the original list cannot be ranked, so it throws instead of
        // defaulting.
        if ((i1 == null) || (i2 == null)) {
            throw createCouldNotCompare(o1, o2, "because not all element values are present");
        }
        return i1.compareTo(i2);
    }

    private int comparePairs(ComparedClass o1, ComparedClass o2) {
        Pair pair1 = pairTransformer.transform(o1);
        Pair pair2 = pairTransformer.transform(o2);

        // Equal pairs return 0 before any sub-comparison, because a final 0 below counts as
        // undecided and throws.
        if (pair1.equals(pair2)) {
            return 0;
        }

        // Each of these is null when a boosted sub-comparator could not decide.
        Integer leftCompare = compare(pair1.getLeft(), pair2.getLeft(), comparator1);
        Integer rightCompare = compare(pair1.getRight(), pair2.getRight(), comparator2);

        Integer leftRightCompare = null;
        Integer rightLeftCompare = null;

        if (Boolean.TRUE.equals(compareLeftWithRight)) {
            leftRightCompare = compare(pair1.getLeft(), pair2.getRight(), comparator1);
            rightLeftCompare = compare(pair1.getRight(), pair2.getLeft(), comparator1);
        }

        /*
         * Implementation of a state automaton, to support a partial order
         */
        Integer result = null;
        // The partial results are folded in order; nulls and zeros leave the sign unchanged.
        // Example: left -1 and right 0 gives -1; left 0 and right 1 gives 1; left -1 and right 1
        // throws from computeSign.
        result = computeSign(result, leftCompare);
        result = computeSign(result, rightCompare);

        result = computeSign(result, leftRightCompare);
        result = computeSign(result, rightLeftCompare);
        
        

        // A result that is still null or 0 means no part showed a difference, so the pairs count
        // as incomparable.
        if ((result == null) || (result == 0)) {
            throw createCouldNotCompare(o1, o2, " pairs are " + pair1 + " " + pair2);
        }
        return result;
    }

    /**
     * Keeps the first non-null value, then takes each later nonzero value. A sign flip throws.
     * Example: old 0 with new 1 gives 1, since the signum product 0 is not negative; old 1 with
     * new -1 throws.
     */
    private static Integer computeSign(Integer oldCompare, Integer compareValue) throws IllegalStateException {
        if (oldCompare == null) {
            return compareValue;
        }
        if ((compareValue == null) || (compareValue == 0)) {
            return oldCompare;
        }
        if ((Math.signum(oldCompare) * Math.signum(compareValue)) < 0) {
            throw new IllegalStateException("comparison not possible");
        }
        return compareValue;
    }
}
