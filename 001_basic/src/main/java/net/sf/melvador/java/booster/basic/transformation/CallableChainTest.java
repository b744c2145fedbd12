/*
 * Tests callable composition: a chain whose array results feed the next call, an if/else built
 * with CallableByCalling.doIf, parameter checkers from CallableByChecking, and the postcondition
 * of a CallableByCalling. assertRefused expects each refusal as an IllegalStateException.
 */
package net.sf.melvador.java.booster.basic.transformation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;

import net.sf.melvador.java.booster.essentials.eventsCommands.Callable;
import net.sf.melvador.java.booster.essentials.eventsCommands.CallableByConstant;
import net.sf.melvador.java.booster.essentials.math.Anything;
import net.sf.melvador.java.booster.essentials.meta.objects.ObjectDescription;

import org.junit.Test;

/**
 * Chaining, if/else calling and parameter checking of callables.
 */
public class CallableChainTest {

	@Test
	public void chainSpreadsArrayResults() throws Exception {
		// Trimming gives "a,b,c", and the chain spreads the split result as separate parameters.
		// Selecting index 1 then gives "b".
		CallableChain chain = new CallableChain("second field", CallableFromString.trim(),
				CallableFromString.split(","), new CallableBySelecting("second", 1));
		assertEquals("b", chain.call(" a,b,c "));
	}

	@Test
	public void ifElse() throws Exception {
		Callable trimOrNone = CallableByCalling.doIf("trim if not null", CallableToBoolean.notNull("text", String.class),
				new Callable[] { CallableFromString.trim() }, new Callable[] { new CallableByConstant("none") });
		assertEquals("x", trimOrNone.call(" x "));
		// The cast to Object passes a one-element array holding null rather than a null array, so
		// the null check gets a real parameter.
		assertEquals("none", trimOrNone.call((Object) null));
	}

	@Test
	public void checkingRefusesWrongParameters() throws Exception {
		CallableByChecking checker = CallableByChecking.classInstanceChecker("string and integer", 2,
				String.class, "text", Integer.class);
		checker.call("a", 1);
		// The minimum size of the precondition follows the count given to the checker, 2 here.
		assertEquals(2, (int) ((ObjectDescription) checker.getPrecondition()).getMinSize());
		// A second parameter of the wrong class and a missing second parameter are both refused.
		assertRefused(checker, "a", "b");
		assertRefused(checker, "a");
		Callable fileChecker = CallableByChecking.notNullChecker("file", File.class);
		fileChecker.call(new File("x"));
		assertRefused(fileChecker, (Object) null);
		assertRefused(fileChecker, "x");
	}

	@Test
	public void postconditionWithAppendedParameters() throws Exception {
		CallableByCalling calling = new CallableByCalling("constant", new Object[] { "x" });
		calling.setAppendCallParameters(true);
		// With one constant value and the call parameters appended, the result is described as
		// holding at least one element.
		assertEquals(1, (int) ((ObjectDescription) calling.getPostcondition(new Anything())).getMinSize());
	}

	private static void assertRefused(Callable callable, Object... parameters) throws Exception {
		try {
			callable.call(parameters);
			// This is reached only if the call did not throw. fail raises an AssertionError, which
			// the IllegalStateException catch below lets through.
			fail("call accepted");
		} catch (IllegalStateException expected) {
		}
	}
}
