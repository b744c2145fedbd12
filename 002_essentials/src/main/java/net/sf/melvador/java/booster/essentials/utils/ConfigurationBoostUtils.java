/*
 * Collects the given commons-cli Option objects, in argument order, into a new Options set.
 */
package net.sf.melvador.java.booster.essentials.utils;

import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;

public class ConfigurationBoostUtils
{
	public static Options createOptions(Option... option)
	{
		Options result = new Options();
		for (Option opt : option)
		{
			result.addOption(opt);
		}
		return result;
	}
}
