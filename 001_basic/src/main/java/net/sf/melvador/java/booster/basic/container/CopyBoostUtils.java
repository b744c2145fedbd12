package net.sf.melvador.java.booster.basic.container;

import java.util.Map;

import net.sf.melvador.java.booster.basic.transformation.CallableByCopying;
import net.sf.melvador.java.booster.essentials.meta.HasAttributes;

/**
 * Library to copy data. Sub-methods create Target objects and handle the copying themselves.
 *
 *
 */
public class CopyBoostUtils {
	/**
	 * A single shared copier serves both methods. Maps and attribute holders go through the same
	 * call.
	 */
	private static CallableByCopying copier = new CallableByCopying();

	/**
	 *
	 * @param source
	 * @param target
	 * @param keys empty array/whole attribute area
	 */
	public static void copyAttributes(HasAttributes source, HasAttributes target, Object... keys) throws Exception {
		copier.call(source, target, keys);
	}

	/**
	 *
	 * @param source
	 * @param target
	 * @param keys empty array/whole attribute area
	 */
	public static void copyEntries(Map source, Map target, Object... keys) throws Exception {
		copier.call(source, target, keys);
	}
}
