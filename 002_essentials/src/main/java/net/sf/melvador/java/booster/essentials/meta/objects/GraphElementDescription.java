package net.sf.melvador.java.booster.essentials.meta.objects;

import net.sf.melvador.java.booster.essentials.utils.ContainerBoostUtils;

/**
 * Describes how a container and its elements are placed in a graph.
 */
public class GraphElementDescription {

private boolean parent = false;
private boolean elementsNested = false;
private Object[] elements;
private Integer mostImportantElementIndex;
private boolean reference = false;

/**
 * Builds a parent whose elements are nested in it, after null elements are dropped. The index
 * counts positions after that removal: elements (a, null, b) become (a, b), so index 1 points at
 * b. A null index marks no element as most important.
 */
public static GraphElementDescription createNestedParentElementsWithIndex(
		Integer mostImportantElementIndex, Object... elements) {
	GraphElementDescription result = new GraphElementDescription();
	result.setParent(true);
	result.setElementsNested(true);
	result.setElementsRemoveNull(elements);
	result.setMostImportantElementIndex(mostImportantElementIndex);
	return result;
}

public static GraphElementDescription createNestedParentElements(
		Object... elements) {
	return createNestedParentElementsWithIndex(null, elements);
}

/**
 * The container is referenced by the non-null targets; parent and nested stay false.
 */
public static GraphElementDescription createReference(Object... targets) {
	GraphElementDescription result = new GraphElementDescription();
	result.setReference(true);
	result.setElementsRemoveNull(targets);
	return result;
}

/**
 * Drops nulls before storing the elements. setElements stores the array exactly as given.
 */
public void setElementsRemoveNull(Object... elements) {
	this.setElements(ContainerBoostUtils.removeNulls(elements));
}

public boolean isParent() {
	return parent;
}

/**
 * If true, the annotated container is mapped as a parent element to the
 * graph.
 *
 * @param parent
 */
public void setParent(boolean parent) {
	this.parent = parent;
}

public boolean isElementsNested() {
	return elementsNested;
}

/**
 * If true, elements are nested in the annotated container.
 *
 * @param elementsNested
 */
public void setElementsNested(boolean elementsNested) {
	this.elementsNested = elementsNested;
}

public Object[] getElements() {
	return elements;
}

/**
 * @param elements
 * Direct children of the annotated container
 */
public void setElements(Object[] elements) {
	this.elements = elements;
}

public boolean isReference() {
	return reference;
}

/**
 * If true, the annotated container is referenced by {@link #getElements()
 * elements}.
 *
 * @param reference
 */
public void setReference(boolean reference) {
	this.reference = reference;
}

public Integer getMostImportantElementIndex() {
	return mostImportantElementIndex;
}

/**
 * Index of most important sub container.
 *
 * @param mostImportantElementIndex
 */
public void setMostImportantElementIndex(Integer mostImportantElementIndex) {
	this.mostImportantElementIndex = mostImportantElementIndex;
}

}
