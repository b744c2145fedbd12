package net.sf.melvador.java.booster.essentials.utils;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class MathBoostUtils {
	private static final AtomicLong TEMPORARY_ID = new AtomicLong();

	private MathBoostUtils() {
		// do not use me
	}

	/**
	 * @return an id which differs on every call and holds only digits, so it may end a Java
	 *         identifier
	 */
	public static String getTemporaryId() {
		return Long.toString(TEMPORARY_ID.incrementAndGet());
	}

	/**
	 * @return the integer points of the line (Bresenham), from and to included
	 */
	public static List<Point> getLinePointsBetween(Point from, Point to) {
		List<Point> result = new ArrayList<Point>();
		int dx = Math.abs(to.x - from.x);
		int dy = -Math.abs(to.y - from.y);
		int stepX = from.x < to.x ? 1 : -1;
		int stepY = from.y < to.y ? 1 : -1;
		int error = dx + dy;
		int x = from.x;
		int y = from.y;
		while (true) {
			result.add(new Point(x, y));
			if (x == to.x && y == to.y) {
				return result;
			}
			int doubleError = 2 * error;
			if (doubleError >= dy) {
				error += dy;
				x += stepX;
			}
			if (doubleError <= dx) {
				error += dx;
				y += stepY;
			}
		}
	}
}
