package net.sf.melvador.java.booster.basic.transformation;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.sf.melvador.java.booster.essentials.eventsCommands.Callable;
import net.sf.melvador.java.booster.essentials.eventsCommands.CallableByReflection;

/**
 * Some factory methods for {@link Callable}.
 * 
 */
public class CallableFactory extends net.sf.melvador.java.booster.essentials.eventsCommands.CallableFactory {

	/**
	 * create a current date factory
	 * 
	 * @return callable creating the current date
	 */
	public static Callable currentDate() {
		return CallableByFactory.createNewInstance("current date factory", Date.class);
	}

	/**
	 * 
	 * @param format
	 *            see documentation of {@link SimpleDateFormat}
	 * @return callable for formatting
	 * @throws Exception
	 */
	public static Callable simpleDateFormat(String format) throws Exception {
		// One SimpleDateFormat is built here and shared by every call. SimpleDateFormat is not
		// thread-safe, so concurrent calls need outside coordination. An invalid pattern fails
		// here, not at call time.
		return new CallableByReflection("format " + format, new SimpleDateFormat(format), DateFormat.class
				.getMethod("format", Date.class), null);
	}
}
