// Stand-in for the Flex compiler's console logger: prints messages to System.err and counts errors.
package flex2.compiler.util;

import flash.localization.LocalizationManager;
import flex2.compiler.ILocalizableMessage;

public class Console
{
	private final boolean warnings;
	private final boolean errors;
	private int errorCount;

	// only errors and warnings are logged here, so the info and debug flags have nothing to enable
	public Console(boolean isInfoEnabled, boolean isDebugEnabled, boolean isWarningEnabled, boolean isErrorEnabled)
	{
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

	private void print(boolean error, String path, int line, int col, String message, String textLine)
	{
		if (error)
			errorCount++;
		if (error ? !errors : !warnings)
			return;
		StringBuilder b = new StringBuilder();
		if (path != null && path.length() > 0)
			b.append(path).append(line > 0 ? "(" + line + "): " : ": ").append(col > 0 ? "col: " + col + " " : "");
		b.append(error ? "Error: " : "Warning: ").append(message);
		if (textLine != null && textLine.length() > 0)
			b.append("\n\n").append(textLine).append('\n');
		System.err.println(b);
	}

	public void log(ILocalizableMessage m, String textLine)
	{
		print(m.getLevel() == "error", m.getPath(), m.getLine(), m.getColumn(), getLocalizationManager().getLocalizedTextString(m), textLine);
	}

	public void logWarning(String message)
	{
		print(false, null, -1, -1, message, null);
	}

	public void logError(String message)
	{
		print(true, null, -1, -1, message, null);
	}

	public void logWarning(String path, String message)
	{
		print(false, path, -1, -1, message, null);
	}

	public void logWarning(String path, String message, int code)
	{
		print(false, path, -1, -1, message, null);
	}

	public void logError(String path, String message)
	{
		print(true, path, -1, -1, message, null);
	}

	public void logError(String path, String message, int code)
	{
		print(true, path, -1, -1, message, null);
	}

	public void logWarning(String path, int line, String message)
	{
		print(false, path, line, -1, message, null);
	}

	public void logWarning(String path, int line, String message, int code)
	{
		print(false, path, line, -1, message, null);
	}

	public void logError(String path, int line, String message)
	{
		print(true, path, line, -1, message, null);
	}

	public void logError(String path, int line, String message, int code)
	{
		print(true, path, line, -1, message, null);
	}

	public void logWarning(String path, int line, int col, String message)
	{
		print(false, path, line, col, message, null);
	}

	public void logError(String path, int line, int col, String message)
	{
		print(true, path, line, col, message, null);
	}

	public void logWarning(String path, int line, int col, String message, String textLine)
	{
		print(false, path, line, col, message, textLine);
	}

	public void logWarning(String path, int line, int col, String message, String textLine, int code)
	{
		print(false, path, line, col, message, textLine);
	}

	public void logError(String path, int line, int col, String message, String textLine)
	{
		print(true, path, line, col, message, textLine);
	}

	public void logError(String path, int line, int col, String message, String textLine, int code)
	{
		print(true, path, line, col, message, textLine);
	}
}
