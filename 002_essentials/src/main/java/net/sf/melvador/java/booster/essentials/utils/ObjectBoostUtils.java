package net.sf.melvador.java.booster.essentials.utils;

import java.io.Serializable;

import net.sf.melvador.java.booster.essentials.meta.BoostedCloneable;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.SerializationUtils;

public class ObjectBoostUtils {
	private ObjectBoostUtils() {
		// do not use me
	}

	/**
	 * @return null for null, otherwise a copy made by cloneMe, clone or serialization
	 */
	@SuppressWarnings("unchecked")
	public static <T> T clone(T object) throws Exception {
		if (object == null) {
			return null;
		}
		if (object instanceof BoostedCloneable) {
			return ((BoostedCloneable) object).cloneMe();
		}
		if (object instanceof Cloneable) {
			return ObjectUtils.clone(object);
		}
		if (object instanceof Serializable) {
			return (T) SerializationUtils.clone((Serializable) object);
		}
		throw new CloneNotSupportedException(object.getClass().getName());
	}
}
