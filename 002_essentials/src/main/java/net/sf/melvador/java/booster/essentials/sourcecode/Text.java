/*
 * Splits source text into sections, one per nextSection call, using one line of lookahead. A line
 * containing any command prefix becomes a command: its name is the word after the prefix and its
 * value is the rest of the line. Following lines whose command name equals continueCommand are
 * merged into it, their values joined with a space and their text with a newline. Any other line
 * is a section on its own with a null command. The first line that does not continue is held back
 * and starts the next section, so the getters must be read after each nextSection and before the
 * next call.
 */
package net.sf.melvador.java.booster.essentials.sourcecode;

import java.io.BufferedReader;
import java.io.StringReader;

import net.sf.melvador.java.booster.essentials.meta.objects.ObjectDescription;
import net.sf.melvador.java.booster.essentials.utils.TextBoostUtils;

public class Text
{
	private String[] commandLinePrefixes;
	private String continueCommand;

	private String textOfSection;
	private ObjectDescription<String> commandOfSection;

	/**
	 * Line read ahead while collecting continuations; when set, nextSection uses it before reading
	 * from remainingText.
	 */
	private String nextLineAfterSection;

	private BufferedReader remainingText;

	private Text()
	{
	}

	public Text(String sourcecode, String[] commandLinePrefixes, String continueCommand)
	{
		this.remainingText = new BufferedReader(new StringReader(sourcecode));
		this.commandLinePrefixes = commandLinePrefixes;
		this.continueCommand = continueCommand;
	}

	public String getTextOfSection()
	{
		return this.textOfSection;
	}

	public ObjectDescription<String> getCommandOfSection()
	{
		return this.commandOfSection;
	}

	public boolean nextSection() throws Exception
	{
		this.textOfSection = null;
		this.commandOfSection = null;
		if (this.nextLineAfterSection != null)
		{
			this.textOfSection = this.nextLineAfterSection;
			this.nextLineAfterSection = null;
		}
		else
		{
			this.textOfSection = this.remainingText.readLine();
		}
		// At end of input both getters return null and nextSection returns false.
		if (this.textOfSection == null)
		{
			return false;
		}
		this.commandOfSection = getCommand(this.textOfSection);
		if (this.commandOfSection != null)
		{
			// Each continuation resets the lookahead to null, so the loop keeps reading until a
			// non-continuing line is buffered or the input ends.
			while (this.nextLineAfterSection == null)
			{
				this.nextLineAfterSection = this.remainingText.readLine();
				if (this.nextLineAfterSection == null)
				{
					return true;
				}
				ObjectDescription<String> lineCommand = getCommand(this.nextLineAfterSection);
				if ((lineCommand == null) || (!this.continueCommand.equals(lineCommand.getName())))
				{
					return true;
				}

				this.commandOfSection.setValue(this.commandOfSection.getValue() + " " + lineCommand.getValue());
				this.textOfSection = this.textOfSection + "\n" + this.nextLineAfterSection;
				this.nextLineAfterSection = null;

			}
			return true;
		}
		return true;
	}

	private ObjectDescription<String> getCommand(String line, String commandPrefix)
	{
		// Only the first occurrence of the prefix counts, and it may appear anywhere in the line,
		// not only at its start.
		int index = line.indexOf(commandPrefix);
		if (index == -1)
		{
			return null;
		}
		index = index + commandPrefix.length();
		String[] separation = TextBoostUtils.separateWordAfter(line, index);
		String command = separation[1];
		String parameters = separation[2];
		// The indentation is as many spaces as there are characters up to the end of the prefix;
		// for example, "  //@" gives five.
		StringBuilder indentation = new StringBuilder();
		for (int i = 0; i < index; i++)
		{
			indentation.append(' ');
		}
		return ObjectDescription.createWithNameValueIndentation(command, parameters, indentation);
	}

	private ObjectDescription<String> getCommand(String line)
	{
		// Prefixes are tried in array order and the first one found in the line wins.
		for (String singleLinePrefix : commandLinePrefixes)
		{
			ObjectDescription<String> result = getCommand(line, singleLinePrefix);
			if (result != null)
			{
				return result;
			}
		}
		return null;
	}

}
