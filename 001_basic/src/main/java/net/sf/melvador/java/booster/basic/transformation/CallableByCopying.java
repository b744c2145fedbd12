package net.sf.melvador.java.booster.basic.transformation;

import java.util.Map;

import net.sf.melvador.java.booster.essentials.eventsCommands.CallableAbstraction;
import net.sf.melvador.java.booster.essentials.meta.HasAttributes;
import net.sf.melvador.java.booster.essentials.objects.BoostedObject;

/**
 * Copies entries from a source to a target, each a {@link Map} or a {@link HasAttributes}.<br>
 * Parameters: source, target, keys (an Object[]; empty means all keys of the source).<br>
 * Returns the target.
 */
public class CallableByCopying extends CallableAbstraction<Object, Object> {

	@Override
	protected Object callImpl(Object... parameters) throws Exception {
		Object source = parameters[0];
		Object target = parameters[1];
		Object[] keys = (Object[]) parameters[2];
		if (keys.length == 0) {
			// A BoostedObject lists its keys through its attributes, which may not exist yet.
			Object sourceMap = source;
			if (source instanceof BoostedObject) {
				sourceMap = ((BoostedObject) source).getAttributes();
				if (sourceMap == null) {
					return target;
				}
			}
			if (!(sourceMap instanceof Map)) {
				throw new IllegalArgumentException("keys needed to copy from " + source.getClass().getSimpleName());
			}
			keys = ((Map) sourceMap).keySet().toArray();
		}
		for (Object key : keys) {
			Object value;
			if (source instanceof Map) {
				value = ((Map) source).get(key);
			} else {
				value = ((HasAttributes) source).getAttribute(key);
			}
			if (target instanceof Map) {
				((Map) target).put(key, value);
			} else {
				((HasAttributes) target).setAttribute(key, value);
			}
		}
		return target;
	}
}
