/*
 * Tests conversion callables and the adapters between callables and other function types: a Guava
 * Function wrapped as a callable and back, and a callable used through transform and
 * getObjectInstance.
 */
package net.sf.melvador.java.booster.basic.transformation;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.sf.melvador.java.booster.essentials.eventsCommands.Callable;

import org.junit.Test;

import com.google.common.base.Function;

/**
 * Conversions and the adapters to Guava and commons-collections.
 */
public class CallableDelegateTest {

	@Test
	public void conversions() throws Exception {
		// TO_LINES turns a string into an iterator over its lines. The lines are collected so they
		// can be compared as one list string.
		Iterator lines = CallableClassConverter.TO_LINES.call("a\nb");
		List<Object> collected = new ArrayList<Object>();
		while (lines.hasNext()) {
			collected.add(lines.next());
		}
		assertEquals("[a, b]", collected.toString());
		assertEquals("abc", CallableToString.createReadAll("read").call(new ByteArrayInputStream("abc".getBytes())));
		// The inner call turns "x_y.txt" into "x-y.txt", and the outer one drops the ".txt" suffix
		// to give "x-y".
		assertEquals("x-y", CallableFromString.removeSuffix(".txt").call(CallableFromString.replace("r", "_", "-").call("x_y.txt")));
		assertEquals(false, CallableToBoolean.and("and").call(true, false));
	}

	@Test
	public void adapters() throws Exception {
		Function<String, String> upper = new Function<String, String>() {
			@Override
			public String apply(String input) {
				return input.toUpperCase();
			}
		};
		Callable<String, String> callable = CallableDelegate.toCallable(upper);
		assertEquals("A", callable.call("a"));
		CallableDelegate<String, String> delegate = new CallableDelegate<String, String>(CallableFromString.trim());
		assertEquals("b", delegate.transform(" b "));
		// Only the first argument shapes the result here; the other three are null.
		assertEquals("c", delegate.getObjectInstance(" c ", null, null, null));
		// The round trip wraps the Guava function as a callable and back into a Function, and it
		// still upper-cases.
		assertEquals("D", new FunctionByCallable<String, String>(callable).apply("d"));
	}
}
