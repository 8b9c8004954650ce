// Stand-in for the ASC compiler's StringPrintWriter: a PrintWriter that writes into a string.
package macromedia.asc.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class StringPrintWriter extends PrintWriter
{
	public StringPrintWriter()
	{
		super(new StringWriter());
	}
}
