package net.sf.melvador.java.booster.essentials.utils;

import java.util.Collection;
import java.util.logging.Level;
import java.util.logging.LogRecord;

/**
 * Creates log records which describe a problem, for example why a value is not valid, and turns
 * them into text.
 */
public class LogBoostUtils {
	private LogBoostUtils() {
		// do not use me
	}

	private static LogRecord createRecord(Level level, String message, Object... parameters) {
		LogRecord result = new LogRecord(level, message);
		result.setParameters(parameters);
		return result;
	}

	public static LogRecord error(String message, Object... parameters) {
		return createRecord(Level.SEVERE, message, parameters);
	}

	public static LogRecord notMatching(Object text) {
		return createRecord(Level.SEVERE, Check.NOT_MATCHING, text);
	}

	public static LogRecord notYetImplemented(Object text) {
		return createRecord(Level.WARNING, Check.NOT_YET_IMPLEMENTED, text);
	}

	public static LogRecord requiredElementMissing(Object text) {
		return createRecord(Level.SEVERE, Check.REQUIRED_ELEMENT_MISSING, text);
	}

	/**
	 * Appends the level, the message and the parameters, for example "SEVERE notMatching text".
	 */
	public static void toString(LogRecord record, StringBuilder result) {
		result.append(record.getLevel()).append(' ').append(record.getMessage());
		if (record.getParameters() != null) {
			for (Object parameter : record.getParameters()) {
				result.append(' ').append(parameter);
			}
		}
	}

	/**
	 * Appends every record on a line of its own.
	 */
	public static void toString(Collection<LogRecord> records, StringBuilder result) {
		for (LogRecord record : records) {
			toString(record, result);
			result.append('\n');
		}
	}
}
