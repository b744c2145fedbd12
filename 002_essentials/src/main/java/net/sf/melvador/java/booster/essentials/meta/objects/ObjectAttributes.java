/*
 * Keeps an object's state in one map and exposes it both as typed properties and as a Map; the
 * properties are stored under the keys "Name", "Type", "Value" and "Id". Most reads and writes go
 * through getAttribute and setAttribute, which unwrap HasValue holders, or write into them, when
 * preferIndirect is on. remove, keySet, entrySet, containsKey and size read the raw map instead.
 * Identity rests on the Id attribute, which each constructor fills with a fresh UID string.
 */
package net.sf.melvador.java.booster.essentials.meta.objects;

import java.rmi.server.UID;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import net.sf.melvador.java.booster.essentials.meta.HasAttributes;
import net.sf.melvador.java.booster.essentials.meta.HasValue;

import com.google.common.collect.Maps;

/**
 * Basic representation of a configured object. Let you setup an object by
 * configuring its attributes.
 *
 * To create a new class, create a subclass of ObjectAttributes and provide your
 * attributes as getter/setter pair. Each attributes getter/setter pair is
 * connected with a map entry. This approach provides both: a POJO interface and
 * a Map interface.
 */
public class ObjectAttributes implements Cloneable, HasAttributes, Map<Object, Object> {

private String technicalName;
private boolean preferIndirect = false;

/**
 * Raw map; under preferIndirect a value here may be a HasValue holder rather than the value
 * itself.
 */
private Map attributes = new HashMap();

public ObjectAttributes() {
	setId(new UID().toString());
}

public ObjectAttributes(String technicalName) {
	this();
	setTechnicalName(technicalName);
}

public <Name> Name getName() {
	return getAttribute("Name");
}

public void setName(Object newName) {
	setAttribute("Name", newName);
}

public <Type> Type getType() {
	return getAttribute("Type");
}

public void setType(Object newType) {
	setAttribute("Type", newType);
}

public Map getAttributes() {
	return attributes;
}

public Hashtable getAttributesHashtable() {
	Hashtable result = new Hashtable();
	if (attributes != null) {
		// A Hashtable holds no null values, so attributes set to null are left out.
		result.putAll(Maps.filterValues(attributes, Objects::nonNull));
	}
	return result;
}

@Override
public <Result> Result getFromAttributesMap(Object key) {
	return (Result) attributes.get(key);
}

@Override
public void setAttribute(Object key, Object value) {
	// With preferIndirect on and a HasValue already stored under the key, the new value goes into
	// that holder and the holder stays in the map, so other references to the holder see the
	// change.
	if (preferIndirect) {
		Object field = attributes.get(key);
		if (field != null && field instanceof HasValue) {
			((HasValue) field).setValue(value);
			value = field;
		}
	}
	attributes.put(key, value);
}

@Override
public <Result> Result getAttribute(Object key) {
	Object result = attributes.get(key);
	if (result != null && preferIndirect && result instanceof HasValue) {
		result = ((HasValue) result).getValue();
	}
	return (Result) result;
}

public <Value > Value getValue() {
	return getAttribute("Value");
}

public void setValue(Object value) {
	setAttribute("Value", value);
}

@Override
public String toString() {
	StringBuilder result = new StringBuilder();
	if (technicalName != null) {
		result.append(technicalName).append(": ");
	}
	if (attributes != null && !attributes.isEmpty()) {
		result.append(attributes).append("\n");
	}
	return result.toString();
}

@Override
public Object clone() throws CloneNotSupportedException {
	// The clone gets its own map but shares the value objects and keeps the same Id, so it equals
	// the original.
	ObjectAttributes result = (ObjectAttributes) super.clone();
	result.attributes = new HashMap(attributes);
	return result;
}

/**
 * Hash and equality use only the Id, so two objects with equal Ids are equal whatever their other
 * attributes; changing the Id of an object held in a hash set breaks lookups for it.
 */
@Override
public int hashCode() {
	return Objects.hashCode(getId());
}

@Override
public boolean equals(Object obj) {
	if (!(obj instanceof ObjectAttributes)) {
		return false;
	}
	ObjectAttributes object = (ObjectAttributes) obj;
	if (Objects.equals(object.getId(), this.getId())) {
		return true;
	}
	return false;
}

public <Id> Id getId() {
	return getAttribute("Id");
}

public void setId(Object id) {
	setAttribute("Id", id);
}

public boolean isPreferIndirect() {
	return preferIndirect;
}

public void setPreferIndirect(boolean preferIndirect) {
	this.preferIndirect = preferIndirect;
}

@Override
public void clear() {
	// Under preferIndirect the keys stay and each value is set to null, which passes null into
	// HasValue holders instead of dropping them.
	if (preferIndirect) {
		for (Object key : attributes.keySet()) {
			setAttribute(key, null);
		}
		return;
	}
	attributes.clear();
}

@Override
public Object put(Object key, Object value) {
	// Returns the prior value as getAttribute sees it, which is unwrapped under preferIndirect.
	Object result = getAttribute(key);
	setAttribute(key, value);
	return result;
}

@Override
public void putAll(Map m) {
	if (preferIndirect) {
		for (Object key : m.keySet()) {
			setAttribute(key, m.get(key));
		}
		return;
	}
	attributes.putAll(m);
}

@Override
public Object remove(Object key) {
	return attributes.remove(key);
}

@Override
public int size() {
	return attributes.size();
}

@Override
public Collection values() {
	// Collects the unwrapped values into a set, so equal values appear once; without
	// preferIndirect the map's own live view is returned.
	if (preferIndirect) {
		HashSet<Object> result = new HashSet<Object>();
		for (Object key : attributes.keySet()) {
			result.add(getAttribute(key));
		}
		return result;
	}
	return attributes.values();
}

@Override
public boolean containsKey(Object key) {
	return attributes.containsKey(key);
}

@Override
public boolean containsValue(Object value) {
	return values().contains(value);
}

@Override
public Set entrySet() {
	return attributes.entrySet();
}

@Override
public Object get(Object key) {
	return getAttribute(key);
}

@Override
public boolean isEmpty() {
	return attributes.isEmpty();
}

@Override
public Set keySet() {
	return attributes.keySet();
}

public String getTechnicalName() {
	return technicalName;
}

public void setTechnicalName(String technicalName) {
	this.technicalName = technicalName;
}

}
