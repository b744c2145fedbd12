/*
 * Base object that keeps its id and name inside an ObjectDescription and optional key/value data
 * in an ObjectAttributes. Setters create either one on first need, while getters return null
 * instead. The compareById flag switches equality and hashing between reference identity and the
 * id. Cloning copies fields shallowly except the attributes, which get their own clone.
 */
package net.sf.melvador.java.booster.essentials.objects;

import net.sf.melvador.java.booster.essentials.logging.LogBooster;
import net.sf.melvador.java.booster.essentials.meta.BoostedCloneable;
import net.sf.melvador.java.booster.essentials.meta.Codable;
import net.sf.melvador.java.booster.essentials.meta.Configurable;
import net.sf.melvador.java.booster.essentials.meta.HasAttributes;
import net.sf.melvador.java.booster.essentials.meta.HasId;
import net.sf.melvador.java.booster.essentials.meta.HasName;
import net.sf.melvador.java.booster.essentials.meta.objects.ObjectAttributes;
import net.sf.melvador.java.booster.essentials.meta.objects.ObjectDescription;
import net.sf.melvador.java.booster.essentials.utils.MathBoostUtils;
import net.sf.melvador.java.booster.essentials.utils.TextBoostUtils;
import net.sf.melvador.java.booster.essentials.utils.ThrowableBoostUtils;

import org.apache.commons.lang3.ObjectUtils;

/**
 * Every object should be derived from this class.
 */
public class BoostedObject
	implements Configurable<ObjectDescription>, HasName, HasId, BoostedCloneable, Codable, HasAttributes {
	
	/**
	 * Created on first use by getLog, so subclasses should go through that method rather than the
	 * field.
	 */
	private LogBooster log;

	/** 
	 * true if the objects compares itself to other objects depending on its Id.
	 * if false the objects uses reference object identity for comparison.
	 */ 
	private boolean compareById = false;
	
	/**
	 * configuration values of the object.
	 */
	private ObjectDescription configuration;
	
	/**
	 * additional attributes.
	 */
	private ObjectAttributes attributes;

	public BoostedObject() {
		super();
	}

	public BoostedObject(ObjectDescription configuration) {
		super();
		this.configuration = configuration;
	}

	/**
	 * @return a logger
	 */
	protected LogBooster getLog() {
		if(log == null) {
			log = new LogBooster(getClass());
		}
		return log;
	}

	/* (non-Javadoc)
	 * @see net.sf.melvador.java.booster.essentials.meta.HasId#getId()
	 */
	@Override
	public Object getId() {
		if(configuration == null) {
			return null;
		}
		return configuration.getId();
	}

	/* (non-Javadoc)
	 * @see net.sf.melvador.java.booster.essentials.meta.HasId#setId(java.lang.Object)
	 */
	@Override
	public void setId(Object id) {
		// Creates an empty ObjectDescription first if none exists, so setId works on a fresh
		// object.
		getNonNullConfiguration();
		configuration.setId(id);
	}
	
	public int hashCode() {
		// When comparing by id, the hash follows the id so that objects equal by id hash alike.
		// Changing compareById or the id while the object sits in a hash-based collection
		// therefore changes its hash.
		if(compareById) {
			Object id = getId();
			if(id == null) {
				return 0;
			}
			else {
				return id.hashCode();
			}
		}
		else {
			return super.hashCode();
		}
	}
	
	public boolean equals(Object obj) {
		// This branch applies only when the other object exposes an id. For example, two objects
		// with compareById true and id "a" are equal. If this object's id is null, only the same
		// instance counts as equal. Every other case falls back to reference identity.
		if((compareById) && (obj instanceof HasId)) {
			Object id = getId();
			if(id != null) {
				return id.equals(((HasId)obj).getId());
			}
			else {
				if(obj == this) {
					return true;
				}
				else {
					return false;
				}
			}
		}
		else {
			return super.equals(obj);
		}
	}

	/**
	 * @return the compareById
	 */
	public boolean isCompareById() {
		return compareById;
	}

	/**
	 * @param compareById the compareById to set
	 */
	public void setCompareById(boolean compareById) {
		this.compareById = compareById;
	}

	public ObjectDescription getConfiguration() {
		return configuration;
	}

	@Override
	public ObjectDescription getConfigurationDescription() {
		return configuration;
	}

	@Override
	public void setConfigurationDescription(ObjectDescription configurationValues) {
		this.configuration = configurationValues;
	}

	@Override
	public <Name> Name getName() {
		if(configuration == null) {
			return null;
		}
		else {
			return (Name) configuration.getName();
		}
	}
	
	public ObjectDescription getNonNullConfiguration() {
		if(configuration == null) {
			configuration = new ObjectDescription();
		}
		return configuration;
	}

	@Override
	public void setName(Object name) {
		getNonNullConfiguration();
		configuration.setName(name);
	}
	
	@Override
	public String toString() {
		Object name = getName();
		if(name != null) {
			return name.toString();
		}
		else {
			// Without a name, the text is the simple class name, "@", the hex hashCode and any
			// attributes, e.g. "BoostedObject@1f Attributes: ...".
			return new StringBuilder(getClass().getSimpleName())
				.append("@")
				.append(Integer.toHexString(hashCode()))
				.append(attributes == null?"":(" Attributes: " + attributes))
				.toString();
		}
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		// super.clone copies every field by reference, so the configuration and logger are shared
		// with the copy; only the attributes are cloned separately.
		BoostedObject result = (BoostedObject) super.clone();
		if(attributes != null) {
			result.attributes = (ObjectAttributes) attributes.clone();
		}
		return result;
	}
	

	@Override
	@SuppressWarnings("unchecked")
	public <Implementation> Implementation cloneMe() throws Exception {
		return (Implementation) clone();
	}
	
	@Override
	public String asSourcecode(StringBuilder result, Object... parameters) throws Exception {
		// The temporary id is appended to "the" plus the class name to form the variable name. Id
		// and name are emitted only when they are Strings, because they are written inside quotes.
		// The variable name is returned so callers can refer to it.
		String uid = MathBoostUtils.getTemporaryId();
		String classname = getClass().getSimpleName();
		String objectname = new StringBuilder("the").append(classname).append(uid).toString();
		TextBoostUtils.append(result, "\n", classname, " ", objectname, "= new ", classname, "();\n");
		Object id = getId();
		if((id != null) && (id instanceof String)) {
			TextBoostUtils.append(result, objectname, ".setId(\"", id, "\");\n");
		}
		Object name = getName();
		if((name != null) && (name instanceof String)) {
			TextBoostUtils.append(result, objectname, ".setName(\"", name, "\");\n");
		}
		return objectname;
	}

	@SuppressWarnings("unchecked")
	public <Implementation extends BoostedObject> Implementation cloneMeOnlyName() throws Exception {
		// Needs a no-argument constructor in the runtime class. Only id and name are copied, so
		// the attributes and compareById start at their defaults, and a configuration is created
		// even when both values are null.
		Implementation result = (Implementation) getClass().newInstance();
		result.setId(getId());
		result.setName(getName());
		return result;
	}

	
	protected void addIfNotNull(String prefix, Object object, String suffix, StringBuilder result) {
		if(object != null) {
			if(prefix == null) {
				prefix = "";
			}
			if(suffix == null) {
				suffix = "";
			}
			result.append(prefix).append(object).append(suffix);
		}
	}

	/**
	 * @return the attributes. creates the attributes if not yet created.
	 */
	private ObjectAttributes getNonNullAttributes() {
		if(attributes == null) {
			attributes = new ObjectAttributes();
		}
		return attributes;
	}

	@Override
	public void setAttribute(Object key, Object value) throws Exception {
		getNonNullAttributes().setAttribute(key, value);
		
	}

	@Override
	public <Result> Result getAttribute(Object key) {
		try {
			// Reading never creates the attributes: a missing map gives null, and exceptions from
			// the lookup are rethrown unchecked via ThrowableBoostUtils.
			if(attributes == null) {
				return null;
			}
			else {
				return attributes.getAttribute(key);
			}
		}
		catch(Exception ex) {
			throw ThrowableBoostUtils.toRuntimeException(ex);
		}
	}

	@Override
	public <Result> Result getFromAttributesMap(Object key) {
		return getNonNullAttributes().getFromAttributesMap(key);
	}

	/**
	 * @return the attributes
	 */
	public ObjectAttributes getAttributes() {
		return attributes;
	}

	/**
	 * @param attributes the attributes to set
	 */
	public void setAttributes(ObjectAttributes attributes) {
		this.attributes = attributes;
	}
	
	
	public void replaceObjectName(Object oldName, Object newName) throws Exception {
		// ObjectUtils.equals is null-safe, so an oldName of null matches an object that has no
		// name yet.
		if(ObjectUtils.equals(getName(), oldName)) {
			setName(newName);
		}
	}

	
	@Override
	public void setConfiguration(ObjectDescription configurationValues) {
		// Both this method and setConfigurationDescription replace the whole description,
		// discarding any id and name stored before.
		setConfigurationDescription(configurationValues);
		
	}

}
