/*
 * Bundles a resource system, a file location and possibly an open output stream, so output is
 * opened through the resource system. The derive methods build new descriptions and leave this one
 * unchanged.
 */
package net.sf.melvador.java.booster.essentials.meta.objects;

import java.io.File;
import java.io.OutputStream;

import net.sf.melvador.java.booster.essentials.container.ResourceSystem;

public class IoDescription {

private ResourceSystem resourceSystem;
private File file;
private OutputStream outputStream;

public IoDescription() {
}

public IoDescription(ResourceSystem resourceSystem, File file) {
	this.resourceSystem = resourceSystem;
	this.file = file;
}

public IoDescription(ResourceSystem resourceSystem, File file, OutputStream outputStream) {
	this.resourceSystem = resourceSystem;
	this.file = file;
	this.outputStream = outputStream;
}

public ResourceSystem getResourceSystem() {
	return resourceSystem;
}

/**
 * The child keeps the resource system but carries no stream; with a null file, new File(null,
 * childpath) takes the path as given.
 */
public IoDescription getChildFile(String childpath) {
	return new IoDescription(resourceSystem, new File(file, childpath));
}

public void setResourceSystem(ResourceSystem resourceSystem) {
	this.resourceSystem = resourceSystem;
}

public File getFile() {
	return file;
}

public void setFile(File file) {
	this.file = file;
}

/**
 * resourceSystem must be set, since it opens the stream for the resolved file.
 */
public IoDescription getOutputStream(String filename) throws Exception {
	File result = null;
	if (file == null) {
		result = new File(filename);
	} else {
		result = new File(file, filename);
	}
	OutputStream out = resourceSystem.getOutputStream(result);
	return new IoDescription(resourceSystem, result, out);
}

public OutputStream getOutputStream() {
	return outputStream;
}

public void setOutputStream(OutputStream outputStream) {
	this.outputStream = outputStream;
}

}
