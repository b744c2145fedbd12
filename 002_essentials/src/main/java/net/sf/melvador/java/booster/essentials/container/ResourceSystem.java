package net.sf.melvador.java.booster.essentials.container;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Gives access to resources by their id, for example a file or a name in the class path.
 */
public interface ResourceSystem {

	InputStream getInputStream(Object resourceId) throws Exception;

	OutputStream getOutputStream(Object resourceId) throws Exception;

	URL getUrl(Object resourceId) throws Exception;
}
