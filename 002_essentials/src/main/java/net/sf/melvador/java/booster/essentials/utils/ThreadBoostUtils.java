/*
 * Helpers for timed runs and sleeping, and for reading the current call stack or a throwable's
 * stack as text or reflection objects. Checked InterruptedException and reflection failures are
 * rethrown unchecked through ThrowableBoostUtils.toRuntimeException. The stack readers skip their
 * own frames by fixed offsets, so their results depend on how deeply they are called.
 */
package net.sf.melvador.java.booster.essentials.utils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.sf.melvador.java.booster.essentials.objects.BoostedRunnable;

public class ThreadBoostUtils {

	/**
	 * @return elapsed time for running the runnable
	 */
	public static long run(Runnable runnable, long timeoutInMillis) {
		long startTime = System.currentTimeMillis();
		long minEndTime = startTime + timeoutInMillis;
		runnable.run();
		long time = System.currentTimeMillis();
		// The runnable runs on this thread, then the method sleeps until timeoutInMillis have
		// passed, so the timeout is a minimum duration, not a limit. Example: a timeout of 1000
		// and a run of 300 gives a sleep of about 700 and a result of about 1000. A
		// BoostedRunnable is stopped only after the wait.
		if (time < minEndTime) {
			sleep(minEndTime - time);
		}
		if (runnable instanceof BoostedRunnable) {
			((BoostedRunnable) runnable).stop();
		}
		return System.currentTimeMillis() - startTime;
	}

	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw ThrowableBoostUtils.toRuntimeException(e);
		}
	}

	public static StackTraceElement[] getCurrentStackTrace() {
		return Thread.currentThread().getStackTrace();
	}

	public static List<StackTraceElement> getCurrentStacktrace(int removeLastElements) {
		ArrayList<StackTraceElement> result = new ArrayList<StackTraceElement>();
		Throwable stackTrace = new Throwable();
		stackTrace.fillInStackTrace();
		StackTraceElement[] stack = stackTrace.getStackTrace();
		// Frame 0 is this method, where the Throwable is created, so the loop starts at 1 and then
		// skips removeLastElements more of the innermost callers.
		for (int i = 1 + removeLastElements; i < stack.length; i++) {
			result.add(stack[i]);
		}
		return result;
	}

	public static Method getCurrentMethod() {
		// Passing 1 skips getCurrentMethod's own frame, so element 0 is the method that called it.
		return getMethod(getCurrentStacktrace(1).get(0));
	}

	public static CharSequence getCurrentStacktrace(String linePrefix) {
		if (linePrefix == null) {
			linePrefix = "";
		}
		StringBuilder result = new StringBuilder();
		for (StackTraceElement element : getCurrentStacktrace(1)) {
			// Uses the per-thread LINE_BREAK rather than the fixed NEW_LINE.
			result.append(linePrefix).append(element).append(TextBoostUtils.LINE_BREAK.get());
		}
		return result;
	}

	public static String getStackTraceInformation(Throwable t) {
		StringBuffer result = new StringBuffer(t.toString());
		result.append(TextBoostUtils.NEW_LINE);

		for (StackTraceElement trace : t.getStackTrace()) {
			result.append(trace).append(TextBoostUtils.NEW_LINE);
		}

		// The cause chain is written recursively, each cause after a "Caused by:" line.
		if (t.getCause() != null) {
			result.append("Caused by:").append(TextBoostUtils.NEW_LINE).append(
			        getStackTraceInformation(t.getCause()));
		}
		result.append(TextBoostUtils.NEW_LINE);
		return result.toString();
	}

	public static Method getMethod(StackTraceElement element) throws RuntimeException {
		try {
			String classname = element.getClassName();
			Class<?> elementClass = Class.forName(classname);
			String methodname = element.getMethodName();
			Method result = null;
			for (Method method : elementClass.getDeclaredMethods()) {
				String name = method.getName();
				// Stack frames carry no parameter types, so methods are matched by name only and
				// bridge methods are ignored. Overloads raise IllegalStateException, and no match
				// returns null.
				if (methodname.equals(name) && !method.isBridge()) {
					if (result != null) {
						throw new IllegalStateException("Multiple methods with name " + methodname
						        + " in class "
						        + classname);
					}
					result = method;
				}
			}
			return result;
		} catch (Exception ex) {
			throw ThrowableBoostUtils.toRuntimeException(ex);
		}
	}

	@SuppressWarnings("rawtypes")
	public static StackTraceElement getStackTraceElementAbove(Class skipStackTraceEntriesClass) {
		boolean foundSkipStackTraceEntriesClass = false;
		StackTraceElement[] stackTrace = getCurrentStackTrace();
		for (StackTraceElement stackElement : stackTrace) {
			boolean equalClassnames = skipStackTraceEntriesClass.getName()
			        .equals(stackElement.getClassName());
			// Walking from the innermost frame, the first frame of the given class starts the
			// skip, and the next frame of any other class is returned.
			if (foundSkipStackTraceEntriesClass && !equalClassnames) {
				return stackElement;
			}
			if (equalClassnames && !foundSkipStackTraceEntriesClass) {
				foundSkipStackTraceEntriesClass = true;
			}
		}
		throw new IllegalStateException("Did not find element " + skipStackTraceEntriesClass.getName()
		        + " in "
		        + Arrays.asList(stackTrace));
	}

}
