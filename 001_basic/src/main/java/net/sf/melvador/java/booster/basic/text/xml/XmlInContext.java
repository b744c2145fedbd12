package net.sf.melvador.java.booster.basic.text.xml;

import net.sf.melvador.java.booster.essentials.container.ResourceSystem;
import net.sf.melvador.java.booster.essentials.utils.DomBoostUtils;

import org.w3c.dom.Node;

/**
 * an xml with the way to access it. The xml is read from the resource system when it is first
 * needed.
 */
public class XmlInContext {

	/**
	 * Null until first read or set; getRootNode fills it from the resource system.
	 */
	private Node xml;
	private ResourceSystem resourceSystem;
	private Object resourceId;

	public Node getXml() {
		return xml;
	}

	public void setXml(Node xmlRoot) {
		this.xml = xmlRoot;
	}

	public ResourceSystem getResourceSystem() {
		return resourceSystem;
	}

	public void setResourceSystem(ResourceSystem resourceSystem) {
		this.resourceSystem = resourceSystem;
	}

	public Object getResourceId() {
		return resourceId;
	}

	public void setResourceId(Object resourceId) {
		this.resourceId = resourceId;
	}

	/**
	 * The resource is read once and cached. A later change of resourceSystem or resourceId is not
	 * seen until setXml(null).
	 */
	public Node getRootNode() throws Exception {
		// Without a cached node, the resource system must be set or this fails.
		if (xml == null) {
			xml = DomBoostUtils.read(resourceSystem.getInputStream(resourceId));
		}
		return xml;
	}
}
