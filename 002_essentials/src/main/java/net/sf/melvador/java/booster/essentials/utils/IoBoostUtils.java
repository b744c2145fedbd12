package net.sf.melvador.java.booster.essentials.utils;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Properties;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * Static helpers for files, directories, resources, UTF-8 text and the system clipboard.
 */
public class IoBoostUtils {
	private IoBoostUtils() {
		// do not use me
	}

	/**
	 * Creates a new, empty directory in the temp directory of the system.
	 */
	public static File createTempDirectory(String prefix) throws IOException {
		return Files.createTempDirectory(prefix).toFile();
	}

	public static Properties readProperties(File file) throws IOException {
		Properties result = new Properties();
		try (InputStream input = new FileInputStream(file)) {
			result.load(input);
		}
		return result;
	}

	/**
	 * Reads the whole resource, found like clasz.getResourceAsStream(resourceName), as text.
	 *
	 * @param nullIfMissing returns null for a missing resource instead of throwing
	 * @param utf8 reads UTF-8 instead of the default charset
	 */
	public static String getResourceAsString(Class<?> clasz, String resourceName, boolean nullIfMissing, boolean utf8)
	        throws IOException {
		InputStream input = clasz.getResourceAsStream(resourceName);
		if (input == null) {
			if (nullIfMissing) {
				return null;
			}
			throw ThrowableBoostUtils.createNotFoundException("resource ", resourceName, " of ", clasz);
		}
		try {
			return IOUtils.toString(input, utf8 ? StandardCharsets.UTF_8 : Charset.defaultCharset());
		} finally {
			input.close();
		}
	}

	/**
	 * @return null for null, otherwise the file of the path
	 */
	public static File getFile(String path) {
		if (path == null) {
			return null;
		}
		return new File(path);
	}

	/**
	 * Each part of the path between two separators is a directory below root. For example
	 * (root, "a.b.c", ".") gives root/a/b/c. Nothing is created.
	 */
	public static File getFile(File root, String path, String separator) {
		File result = root;
		for (String part : path.split(Pattern.quote(separator))) {
			result = new File(result, part);
		}
		return result;
	}

	/**
	 * Same as getFile(root, path, separator), but creates the missing directories.
	 */
	public static File createSubdirectory(File root, String path, String separator) throws IOException {
		File result = getFile(root, path, separator);
		FileUtils.forceMkdir(result);
		return result;
	}

	/**
	 * Renames the file within its directory.
	 *
	 * @return the renamed file, or null if renaming failed
	 */
	public static File rename(File file, String newFilename, boolean overwrite) {
		File result = new File(file.getParentFile(), newFilename);
		if (result.exists()) {
			if (!overwrite) {
				return null;
			}
			FileUtils.deleteQuietly(result);
		}
		if (file.renameTo(result)) {
			return result;
		}
		return null;
	}

	/**
	 * @param nullIfMissing returns null for a file that does not exist instead of throwing
	 */
	public static Reader getUtf8Reader(File file, boolean nullIfMissing) throws IOException {
		if (nullIfMissing && !file.exists()) {
			return null;
		}
		return getUtf8Reader(new FileInputStream(file));
	}

	public static Reader getUtf8Reader(InputStream input) {
		return new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8));
	}

	public static void writeUtf8File(String filename, CharSequence text) throws IOException {
		FileUtils.write(new File(filename), text, StandardCharsets.UTF_8);
	}

	/**
	 * Path from the directory from to the file to, both split at '/' and '\'. from counts as a
	 * directory even if it names a file: from a/b/c.txt to a/d.txt gives "../../d.txt".
	 */
	public static String getRelativePath(File from, File to) {
		String[] fromParts = from.getAbsolutePath().split("[/\\\\]+");
		String[] toParts = to.getAbsolutePath().split("[/\\\\]+");
		int common = 0;
		while (common < fromParts.length && common < toParts.length && fromParts[common].equals(toParts[common])) {
			common++;
		}
		StringBuilder result = new StringBuilder();
		for (int i = common; i < fromParts.length; i++) {
			result.append("../");
		}
		for (int i = common; i < toParts.length; i++) {
			result.append(toParts[i]);
			if (i < toParts.length - 1) {
				result.append('/');
			}
		}
		return result.toString();
	}

	/**
	 * @param filter a regular expression found in the name, or null for any file
	 * @return the last modified file of the directory whose name matches
	 */
	public static File getLatestFile(File directory, String filter) {
		File result = null;
		Pattern pattern = filter == null ? null : Pattern.compile(filter);
		for (File file : directory.listFiles()) {
			if (file.isFile() && (pattern == null || pattern.matcher(file.getName()).find())
			        && (result == null || file.lastModified() > result.lastModified())) {
				result = file;
			}
		}
		if (result == null) {
			throw ThrowableBoostUtils.createNotFoundException("no file matching ", filter, " in ", directory);
		}
		return result;
	}

	public static Date getLastModified(File file) {
		return new Date(file.lastModified());
	}

	/**
	 * Sets the last modification of the file to today at the given hour and minute.
	 */
	public static void touchToday(String path, String hour, String minute) {
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hour));
		today.set(Calendar.MINUTE, Integer.parseInt(minute));
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		Check.isTrue(new File(path).setLastModified(today.getTimeInMillis()), "could not touch ", path);
	}

	public static boolean atLeastOneFileExists(Collection<File> files) {
		return getFirstExistingFile(files) != null;
	}

	/**
	 * @return the first file of the collection that exists, or null
	 */
	public static File getFirstExistingFile(Collection<File> files) {
		for (File file : files) {
			if (file.exists()) {
				return file;
			}
		}
		return null;
	}

	private static Clipboard getClipboard() {
		return Toolkit.getDefaultToolkit().getSystemClipboard();
	}

	public static void setClipboard(String text) {
		getClipboard().setContents(new StringSelection(text), null);
	}

	public static String getClipboardString() throws Exception {
		return (String) getClipboard().getData(DataFlavor.stringFlavor);
	}
}
