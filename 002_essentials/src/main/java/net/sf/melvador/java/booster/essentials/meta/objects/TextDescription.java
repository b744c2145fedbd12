package net.sf.melvador.java.booster.essentials.meta.objects;

import java.util.HashSet;
import java.util.Set;

import net.sf.melvador.java.booster.essentials.utils.ContainerBoostUtils;

/**
 * contains information about how a text should be rendered.
 */
public class TextDescription {

	/**
	 * bold text style.
	 */
	public static final String BOLD = "bold";
	/**
	 * italic text style.
	 */
	public static final String ITALIC = "italic";
	
	/**
	 * text variants. Usually strings from the
	 * list of constants of this class.
	 */
	private Set<Object> variant;

	/**
	 * if variants are not defined: create an empty Set.
	 */
	private void createVariantIfNecessary() {
		if(variant == null) {
			variant = new HashSet<Object>();
		}
	}
	
	/**
	 * @return the variant
	 */
	public Set<Object> getVariant() {
		// Never returns null, even after setVariant(null). The returned set is the live one, so
		// adding to it changes this description.
		createVariantIfNecessary();
		return variant;
	}

	/**
	 * @param variant the variant to set
	 */
	public void setVariant(Set<Object> variant) {
		this.variant = variant;
	}

	/**
	 * @param variants: variants
	 * @return the TextDescription itself: that way calls can be chained.
	 */
	public TextDescription setVariant(Object... variants) {
		// Replaces the current set rather than extending it, so earlier variants are dropped.
		this.variant = new HashSet<Object>();
		ContainerBoostUtils.addAll(variant, variants);
		return this;
	}

	
}
