/*
 * An empty class with no test methods and no test base class.
 */
package net.sf.melvador.java.booster.essentials.objects;

public class ConfigurableObjectFactoryDelegateTest {
}
