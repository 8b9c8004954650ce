// Stand-in for the ASC compiler's ContextStatics: the state shared by the contexts of one compilation.
package macromedia.asc.util;

import macromedia.asc.embedding.CompilerHandler;

public class ContextStatics
{
	public static boolean useVerboseErrors;
	public static boolean useSimpleLogWarnings;
	public static boolean omitTrace;

	public CompilerHandler handler;
	public int errCount;
	public boolean use_static_semantics;
	public int dialect = 10;
	public int languageID;
	public int abcVersion;

	public void setAbcVersion(int version)
	{
		abcVersion = version;
	}

	// forgets the errors of the compilation that ended
	public void clear()
	{
		errCount = 0;
	}
}
