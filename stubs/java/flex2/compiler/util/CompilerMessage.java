// Stand-in for the Flex compiler's CompilerMessage: a message with its English text, level and place.
package flex2.compiler.util;

import flex2.compiler.ILocalizableMessage;

/**
 * The text here is fixed English, while Flex compiler messages get localized text keyed by their
 * class.
 */
public class CompilerMessage implements ILocalizableMessage
{
	private final String level;
	private final String text;
	private String path;
	public int line = -1;
	public int column = -1;

	protected CompilerMessage(String level, String text)
	{
		this.level = level;
		this.text = text;
	}

	public String getLevel()
	{
		return level;
	}

	public String getPath()
	{
		return path;
	}

	public void setPath(String path)
	{
		this.path = path;
	}

	public int getLine()
	{
		return line;
	}

	public int getColumn()
	{
		return column;
	}

	public String toString()
	{
		return text;
	}

	public static class CompilerError extends CompilerMessage
	{
		public CompilerError(String text)
		{
			super("error", text);
		}
	}

	public static class CompilerWarning extends CompilerMessage
	{
		public CompilerWarning(String text)
		{
			super("warning", text);
		}
	}
}
