/*
 * Argument checks. The null, truth and file checks throw IllegalArgumentException, with a message
 * made of the check's text followed by the additionalInfo values. allNull and moreThanNotNull
 * either throw or return false, and the locale checks throw IllegalStateException or return false.
 * The class is also a CallableAbstraction: notNullChecker builds an instance whose type is the
 * NOT_NULL code and whose name labels the value, and callImpl runs that check on its first
 * parameter. The locale checks test whether one locale narrows another, comparing language,
 * country and variant in turn.
 */
package net.sf.melvador.java.booster.essentials.utils;

import java.io.File;
import java.util.Collection;
import java.util.Locale;

import net.sf.melvador.java.booster.essentials.eventsCommands.CallableAbstraction;

public class Check extends CallableAbstraction<Object, Object>
{
	/**
	 * Type code stored as the callable's type and matched in callImpl.
	 */
	private static final int NOT_NULL = 1;

	public static final String NOT_MATCHING = "notMatching";
	public static final String NOT_YET_IMPLEMENTED = "notYetImplemented";

	public static final String REQUIRED_ELEMENT_MISSING = "requiredElementMissing";

	private Check()
	{
		super();
	}

	private Check(Object name, Object type)
	{
		super(name, type);
	}

	public static CallableAbstraction notNullChecker(Object name)
	{
		return new Check(name, NOT_NULL);
	}

	/**
	 * Values are appended back to back with no separator; a null array adds nothing.
	 */
	private static void appendAdditionalInfo(StringBuilder result, Object... additionalInfo)
	{
		if (additionalInfo != null)
		{
			for (Object info : additionalInfo)
			{
				result.append(info);
			}

		}

	}

	/**
	 * Never returns normally.
	 */
	private static void appendAdditionalInfoAndThrowException(StringBuilder result, Object... additionalInfo)
	{
		appendAdditionalInfo(result, additionalInfo);
		throw new IllegalArgumentException(result.toString());
	}

	@SuppressWarnings("unchecked")
	public static <Result> Result notNull(Object object, Object name, Object... additionalInfo) throws RuntimeException
	{
		if (object == null)
		{
			StringBuilder result = new StringBuilder();
			result.append("Object ").append(name).append(" is null\n");
			appendAdditionalInfoAndThrowException(result, additionalInfo);
		}
		// The cast is unchecked, so a wrong Result type fails with ClassCastException at the
		// caller's assignment, not here.
		return (Result) object;
	}

	public static boolean allNull(boolean throwException, Object additionalExceptionInfo, Object... objects)
	{
		// The index reported is that of the first non-null value; (null, "x") reports index 1.
		// additionalExceptionInfo follows the number with no space, and an empty array returns
		// true.
		int index = 0;
		for (Object object : objects)
		{
			if (object != null)
			{
				if (throwException)
				{
					throw new IllegalArgumentException("not null at index " + index + (additionalExceptionInfo == null ? "" : additionalExceptionInfo));
				}
				return false;
			}
			index++;
		}
		return true;
	}

	public static boolean moreThanNotNull(int moreThan, boolean throwExceptionIfLessAreNotNull, Object additionalExceptionInfo, Object... objects)
	{
		// The method returns true as soon as the count exceeds moreThan; with moreThan 1 and (a,
		// null, b) it stops at b.
		int counter = 0;
		for (Object object : objects)
		{
			if (object != null)
			{
				counter++;
				if (counter > moreThan)
				{
					return true;
				}

			}
		}
		if (throwExceptionIfLessAreNotNull)
		{
			throw new IllegalArgumentException("not enough non-null " + counter + " but needed more than" + moreThan);
		}
		return false;

	}

	public static <Result> Result notNullWithDefault(Object object, Object name, Object... defaultResults)
	{
		if (object != null)
		{
			return (Result) object;
		}
		Object result = null;
		// The first non-null default is used; if every default is null, or none is given, notNull
		// throws with name.
		for (Object defaultResult : defaultResults)
		{
			if (defaultResult != null)
			{
				result = defaultResult;
				break;
			}
		}
		return notNull(result, name);
	}

	public static void isTrue(boolean object, Object... additionalInfo) throws RuntimeException
	{
		if (!object)
		{
			StringBuilder result = new StringBuilder();
			result.append("Object is not true\n");
			appendAdditionalInfoAndThrowException(result, additionalInfo);
		}
	}

	public static void exists(File file, Object... additionalInfo) throws RuntimeException
	{
		Check.notNull(file, "file", additionalInfo);
		if (!file.exists())
		{
			StringBuilder result = new StringBuilder();
			result.append("File does not exist\n");
			result.append(file);
			appendAdditionalInfoAndThrowException(result, additionalInfo);
		}
	}

	public static boolean isMoreSpecific(Locale specificLocale, Locale generalLocale, boolean throwExceptionIfFalse)
	{
		notNull(generalLocale, "generalLocale");
		notNull(specificLocale, "specificLocale");

		String generalLanguage = generalLocale.getLanguage();
		// An empty field of the general locale matches anything and ends the comparison, so "en"
		// is narrowed by "en_US" and by "en" but not by "de".
		if ("".equals(generalLanguage))
		{
			return true; 
		}
		else if (!generalLanguage.equals(specificLocale.getLanguage()))
		{
			return throwExceptionIfErrorPresent(specificLocale + " is not more specific than " + generalLocale + " (Language)", throwExceptionIfFalse, false);
		}
		String generalCountry = generalLocale.getCountry();
		if ("".equals(generalCountry))
		{
			return true;
		}
		else if (!generalCountry.equals(specificLocale.getCountry()))
		{
			return throwExceptionIfErrorPresent(specificLocale + " is not more specific than " + generalLocale + " (Country)", throwExceptionIfFalse, false);
		}
		String generalVariant = generalLocale.getVariant();
		if ("".equals(generalVariant))
		{
			return true;
		}
		else if (!generalVariant.equals(specificLocale.getVariant()))
		{
			return throwExceptionIfErrorPresent(specificLocale + " is not more specific than " + generalLocale + " (Variant)", throwExceptionIfFalse, false);
		}
		return true;
	}

	private static <Result> Result throwExceptionIfErrorPresent(String errorString, boolean throwException, Result returnOtherwise)
	{
		if (throwException)
		{
			throw new IllegalStateException(errorString);
		}
		return returnOtherwise;
	}

	public static boolean isMoreSpecific(Locale specificLocale, String generalLocaleString, boolean throwExceptionIfFalse)
	{

		Locale generalLocale = null;
		if (generalLocaleString != null)
		{
			// The string is split on "_"; "en_US" gives language and country, more than three
			// parts throw, and an empty string gives one empty language, which matches any locale.
			// A null string leaves generalLocale null, so notNull in the other overload throws.
			String[] parts = generalLocaleString.split("_");

			if (parts == null)
			{
				generalLocale = new Locale("");
			}
			else
			{
				switch (parts.length)
				{
				case 0:
					generalLocale = new Locale("");
					break;
				case 1:
					generalLocale = new Locale(parts[0]);
					break;
				case 2:
					generalLocale = new Locale(parts[0], parts[1]);
					break;
				case 3:
					generalLocale = new Locale(parts[0], parts[1], parts[2]);
					break;
				default:
					throw new IllegalStateException("could not parse locale " + generalLocaleString);
				}
			}
		}

		return isMoreSpecific(specificLocale, generalLocale, throwExceptionIfFalse);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static Collection notEmpty(Collection collection, Object name, Object... additionalInfo) throws RuntimeException
	{
		// A null collection is reported with additionalInfo, but the message for an empty one
		// leaves additionalInfo out.
		notNull(collection, name, additionalInfo);
		if (collection.isEmpty())
		{
			StringBuilder result = new StringBuilder();
			result.append("Collection ").append(name).append(" is empty\n");
			throw new IllegalArgumentException(result.toString());
		}
		return collection;
	}

	@Override
	protected Object callImpl(Object... parameters) throws Exception
	{
		Object result = parameters[0];
		// The type is the Integer code stored by notNullChecker; the first parameter is returned
		// unchanged when the check passes.
		Integer type = (Integer) getType();
		switch (type)
		{
		case NOT_NULL:
			notNull(result, getName());
			break;
		default:
			throw new IllegalStateException("type not supported: " + type);
		}
		return result;
	}

}
