// Stand-in for the Flex compiler's SwcException: the errors of reading a SWC, thrown and logged.
package flex2.compiler.swc;

import flex2.compiler.ILocalizableMessage;

/**
 * The text here is fixed English, while the Flex compiler's messages take their text from
 * localized resources keyed by the message class.
 */
public class SwcException extends RuntimeException implements ILocalizableMessage
{
	private String path;

	public SwcException(String text, Throwable cause)
	{
		super(text, cause);
	}

	public String getLevel()
	{
		return "error";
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
		return -1;
	}

	public int getColumn()
	{
		return -1;
	}

	public String toString()
	{
		return getMessage();
	}

	public static class CatalogNotFound extends SwcException
	{
		public CatalogNotFound()
		{
			super("The SWC has no " + Swc.CATALOG_XML + " or no library swf", null);
		}
	}

	public static class FilesNotRead extends SwcException
	{
		public FilesNotRead(String reason)
		{
			super("The files of the SWC could not be read: " + reason, null);
		}
	}

	public static class SwcNotLoaded extends SwcException
	{
		public SwcNotLoaded(String name, Throwable cause)
		{
			super("Unable to load SWC " + name + ": " + cause, cause);
		}
	}
}
