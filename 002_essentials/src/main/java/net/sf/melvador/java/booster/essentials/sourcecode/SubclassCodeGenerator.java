/*
 * Generates Java source for a subclass that extends a given parent class and declares one property
 * named "attributes" of type ObjectAttributes, using the builder helpers inherited from
 * BasicJavaCodeGenerator. The text overload logs what it creates and returns the source. The file
 * overload writes that source to disk; when no log is passed it creates its own and sends it to
 * the debug log afterwards. The array overload runs the file overload for each index, and main
 * exposes it as a "-generateSubclass" command.
 */
package net.sf.melvador.java.booster.essentials.sourcecode;

import java.io.File;
import java.io.IOException;

import net.sf.melvador.java.booster.essentials.meta.objects.ObjectAttributes;

import org.apache.commons.io.FileUtils;

public class SubclassCodeGenerator extends BasicJavaCodeGenerator
{

	public CharSequence generateSubclass(String parentPackagename, String parentClassname, String packagename, String classname, StringBuilder log)
	{
		log.append("creating subclass " + packagename + "." + classname + " of " + parentPackagename + "." + parentClassname + "\n");
		StringBuilder result = new StringBuilder();
		appendPackage(result, packagename);
		appendClassname(result, classname, false);
		// The parent is written fully qualified, so the generated file needs no import for it.
		result.append(" extends " + parentPackagename + "." + parentClassname);
		startBraces(result);
		appendProperty(result, "attributes", ObjectAttributes.class.getName(), true, "", false);
		endBraces(result);
		return result;
	}

	public void generateSubclass(String parentPackagename, String parentClassname, String packagename, String classname, File resultFile, StringBuilder log) throws IOException
	{
		boolean createdLog = false;
		if (log == null)
		{
			log = new StringBuilder();
			createdLog = true;
		}
		log.append("generating file " + resultFile + "\n");
		CharSequence sourcecode = generateSubclass(parentPackagename, parentClassname, packagename, classname, log);
		// This overload of writeStringToFile takes no charset, so the platform default encoding is
		// used.
		FileUtils.writeStringToFile(resultFile, sourcecode.toString());
		if (createdLog)
		{
			getLog().debug(log);
		}
	}

	public void generateSubclass(String[] parentPackagename, String[] parentClassname, String[] packagename, String[] classname, File[] resultFile, StringBuilder log)
			throws IOException
	{
		// The loop length comes from parentPackagename alone, so the other arrays must be at least
		// as long; otherwise an ArrayIndexOutOfBoundsException stops it, and files already written
		// stay in place.
		for (int i = 0; i < parentPackagename.length; i++)
		{
			generateSubclass(parentPackagename[i], parentClassname[i], packagename[i], classname[i], resultFile[i], log);

		}
	}

	public static void main(String[] args) throws Exception
	{
		if ((args != null) && (args.length != 0))
		{
			if ("-generateSubclass".equals(args[0]))
			{
				// args[1] to args[5] are parent package, parent class, package, class and output
				// path; with fewer than six arguments this throws ArrayIndexOutOfBoundsException.
				new SubclassCodeGenerator().generateSubclass(args[1], args[2], args[3], args[4], new File(args[5]), null);
				return;
			}
			throw new IllegalStateException("command " + args[0] + " not supported");
		}
		throw new IllegalStateException("no args");
	}

}
