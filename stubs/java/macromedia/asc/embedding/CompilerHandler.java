// Stand-in for the ASC compiler's CompilerHandler: receives errors and warnings (printed to System.err here).
package macromedia.asc.embedding;

public class CompilerHandler
{
	public void error(String filespec, int line, int column, String message, String sourceLine)
	{
		error(filespec, line, column, message, sourceLine, -1);
	}

	public void error(String filespec, int line, int column, String message, String sourceLine, int code)
	{
		System.err.println(filespec + ":" + line + ":" + column + ": error: " + message);
	}

	public void warning(String filespec, int line, int column, String message, String sourceLine)
	{
		warning(filespec, line, column, message, sourceLine, -1);
	}

	public void warning(String filespec, int line, int column, String message, String sourceLine, int code)
	{
		System.err.println(filespec + ":" + line + ":" + column + ": warning: " + message);
	}
}
