/*
 * Describes an application as three sets: actions and values of ObjectDescription, and nested
 * ApplicationDescription sub-applications, so descriptions can form a tree. Getters and setters
 * pass the same set objects in and out, so a change made through a returned set shows up in this
 * description.
 */
package net.sf.melvador.java.booster.essentials.meta.objects;

import java.util.HashSet;
import java.util.Set;

public class ApplicationDescription extends ObjectDescription {

	private Set<ObjectDescription> actions;
	private Set<ObjectDescription> values;
	private Set<ApplicationDescription> subApplications;

	/**
	 * Starts with three empty, mutable HashSets so callers can add to the getters' results
	 * straight away.
	 */
	public ApplicationDescription() {
		this(new HashSet<ObjectDescription>(), new HashSet<ObjectDescription>(), new HashSet<ApplicationDescription>());
	}

	public ApplicationDescription(Set<ObjectDescription> actions, Set<ObjectDescription> values,
			Set<ApplicationDescription> subApplications) {
		this.actions = actions;
		this.values = values;
		this.subApplications = subApplications;
	}

	public Set<ObjectDescription> getActions() {
		return actions;
	}

	public void setActions(Set<ObjectDescription> actions) {
		this.actions = actions;
	}

	public Set<ApplicationDescription> getSubApplications() {
		return subApplications;
	}

	public void setSubApplications(Set<ApplicationDescription> subApplications) {
		this.subApplications = subApplications;
	}

	public Set<ObjectDescription> getValues() {
		return values;
	}

	public void setValues(Set<ObjectDescription> values) {
		this.values = values;
	}

}
