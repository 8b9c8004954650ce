// Stand-in for the Flex compiler's console logger: prints messages to System.err and counts errors.
package flex2.compiler.util;

import flash.localization.LocalizationManager;
import flex2.compiler.ILocalizableMessage;

public class Console
{
	private final boolean info;
	private final boolean warnings;
	private final boolean errors;
	private int errorCount;

	// the debug flag of the Flex logger has nothing to print here
	public Console(boolean isInfoEnabled, boolean isDebugEnabled, boolean isWarningEnabled, boolean isErrorEnabled)
	{
		info = isInfoEnabled;
		warnings = isWarningEnabled;
		errors = isErrorEnabled;
	}

	public int errorCount()
	{
		return errorCount;
	}

	public LocalizationManager getLocalizationManager()
	{
		return ThreadLocalToolkit.getLocalizationManager();
	}

	private void print(String level, String path, int line, int col, String message, String textLine)
	{
		boolean error = level == "error";
		if (error)
			errorCount++;
		if (error ? !errors : level == "warning" ? !warnings : !info)
			return;
		StringBuilder b = new StringBuilder();
		if (path != null && path.length() > 0)
			b.append(path).append(line > 0 ? "(" + line + "): " : ": ").append(col > 0 ? "col: " + col + " " : "");
		b.append(error ? "Error: " : level == "warning" ? "Warning: " : "").append(message);
		if (textLine != null && textLine.length() > 0)
			b.append("\n\n").append(textLine).append('\n');
		System.err.println(b);
	}

	public void log(ILocalizableMessage m, String textLine)
	{
		print(m.getLevel(), m.getPath(), m.getLine(), m.getColumn(), getLocalizationManager().getLocalizedTextString(m), textLine);
	}

	public void logWarning(String message)
	{
		print("warning", null, -1, -1, message, null);
	}

	public void logError(String message)
	{
		print("error", null, -1, -1, message, null);
	}

	public void logWarning(String path, String message)
	{
		print("warning", path, -1, -1, message, null);
	}

	public void logWarning(String path, String message, int code)
	{
		print("warning", path, -1, -1, message, null);
	}

	public void logError(String path, String message)
	{
		print("error", path, -1, -1, message, null);
	}

	public void logError(String path, String message, int code)
	{
		print("error", path, -1, -1, message, null);
	}

	public void logWarning(String path, int line, String message)
	{
		print("warning", path, line, -1, message, null);
	}

	public void logWarning(String path, int line, String message, int code)
	{
		print("warning", path, line, -1, message, null);
	}

	public void logError(String path, int line, String message)
	{
		print("error", path, line, -1, message, null);
	}

	public void logError(String path, int line, String message, int code)
	{
		print("error", path, line, -1, message, null);
	}

	public void logWarning(String path, int line, int col, String message)
	{
		print("warning", path, line, col, message, null);
	}

	public void logError(String path, int line, int col, String message)
	{
		print("error", path, line, col, message, null);
	}

	public void logWarning(String path, int line, int col, String message, String textLine)
	{
		print("warning", path, line, col, message, textLine);
	}

	public void logWarning(String path, int line, int col, String message, String textLine, int code)
	{
		print("warning", path, line, col, message, textLine);
	}

	public void logError(String path, int line, int col, String message, String textLine)
	{
		print("error", path, line, col, message, textLine);
	}

	public void logError(String path, int line, int col, String message, String textLine, int code)
	{
		print("error", path, line, col, message, textLine);
	}
}
