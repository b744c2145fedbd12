/*
 * Checks that the default string callable wraps its text in the prefix and suffix set on it, so
 * "b" becomes "<b>".
 */
package net.sf.melvador.java.booster.basic.transformation;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CallableToStringTest {

	@Test
	public void defaultAddsPrefixAndSuffix() throws Exception {
		CallableToString quote = (CallableToString) CallableToString.createDefault("quote");
		quote.setPrefix("<");
		quote.setSuffix(">");
		assertEquals("<b>", quote.call("b").toString());
	}
}
