/*
 * Builds an icon for an Operation by setting out its four conditions in a two-by-two layout around
 * a small circle, with the operator name beside it. The condition painter measures each condition
 * first. Those bounds fix the left column width and the upper row height, and every other part is
 * translated into place relative to them. The parts are gathered into one list and handed to
 * ObjectHolder, which yields the returned Icon.
 */
package net.sf.melvador.java.booster.basic.math;

import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.util.Arrays;

import javax.swing.Icon;

import net.sf.melvador.java.booster.essentials.awt.Painter2D;
import net.sf.melvador.java.booster.essentials.math.Condition;
import net.sf.melvador.java.booster.essentials.meta.objects.ObjectHolder;
import net.sf.melvador.java.booster.essentials.utils.ThrowableBoostUtils;

import org.apache.commons.collections4.Transformer;
import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;

public class OperationIconTransformer implements Transformer<Operation, Icon> {

	/**
	 * Measures each condition and is paired with it for painting; transform dereferences it, so it
	 * must be set through the one-argument constructor or the setter before use.
	 */
	private Painter2D conditionPainter;

	public OperationIconTransformer() {
	}

	public OperationIconTransformer(Painter2D conditionPainter) {
		this.conditionPainter = conditionPainter;
	}

	@Override
	public Icon transform(Operation operation) {
		try {
			Condition precondition = operation.getPrecondition();
			Condition postcondition = operation.getPostcondition();
			Condition globalPrecondition = operation.getGlobalPrecondition();
			Condition globalPostcondition = operation.getGlobalPostcondition();
			// Only getMaxX and getMaxY of these bounds are used, so any offset of a condition's
			// box from the origin also counts toward the space reserved for it.
			Rectangle2D preconditionBounds = conditionPainter
					.getBounds2D(precondition);
			Rectangle2D postconditionBounds = conditionPainter
					.getBounds2D(postcondition);
			Rectangle2D globalPreconditionBounds = conditionPainter
					.getBounds2D(globalPrecondition);
			Rectangle2D globalPostconditionBounds = conditionPainter
					.getBounds2D(globalPostcondition);
			// margin is the gap on each side of the circle. For example, leftWidth 50 puts the
			// circle at x 60 and the right column at x 80.
			int margin = 10;
			int circleSize = 10;
			// The left column must fit both left-side conditions and the upper row both upper
			// conditions; for example, an upper height of 40 puts the circle at y 50 and the lower
			// row at y 70.
			int leftWidth = Math.max((int) preconditionBounds.getMaxX(),
					(int) globalPreconditionBounds.getMaxX());
			int upperHeight = Math.max((int) preconditionBounds.getMaxY(),
					(int) postconditionBounds.getMaxY());
			int rightX = leftWidth + margin + circleSize + margin;
			int lowerY = upperHeight + margin + circleSize + margin;

			Ellipse2D.Double center = new Ellipse2D.Double(leftWidth + margin,
					upperHeight + margin, circleSize, circleSize);
			// The operator name starts at the left edge, level with the bottom of the upper row;
			// the precondition gets no transform because it sits at the origin.
			Pair operationText = new ImmutablePair(AffineTransform
					.getTranslateInstance(0, upperHeight),
					operation.getOperatorName());
			Pair postconditionTransformed = new ImmutablePair(
					AffineTransform.getTranslateInstance(rightX, 0),
					new ImmutablePair(conditionPainter, postcondition));
			Pair globalPostconditionTransformed = new ImmutablePair(
					AffineTransform.getTranslateInstance(rightX, lowerY),
					new ImmutablePair(conditionPainter, globalPostcondition));
			Pair globalPreconditionTransformed = new ImmutablePair(
					AffineTransform.getTranslateInstance(0, lowerY),
					new ImmutablePair(conditionPainter, globalPrecondition));

			return ObjectHolder.createObjectHolder(Arrays
					.asList(new Serializable[] { center,
							operationText, new ImmutablePair(
							conditionPainter, precondition),
							postconditionTransformed,
							globalPreconditionTransformed,
							globalPostconditionTransformed }));
		} catch (Exception ex) {
			// Transformer.transform declares no checked exceptions, so failures from the painter
			// or the conditions are rethrown unchecked.
			throw ThrowableBoostUtils.toRuntimeException(ex);
		}
	}

	/**
	 * Returns the value of conditionPainter field.
	 * 
	 * @return the value of conditionPainter
	 */
	public Painter2D getConditionPainter() {
		return conditionPainter;
	}

	/**
	 * Sets the conditionPainter.
	 * 
	 * @param conditionPainter
	 *            the new value of conditionPainter
	 */
	public void setConditionPainter(Painter2D conditionPainter) {
		this.conditionPainter = conditionPainter;
	}

}
