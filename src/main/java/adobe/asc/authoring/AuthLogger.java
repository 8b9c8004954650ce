/*
 * Console logger that sends each warning and error to an AuthCompilerHandler before passing it to
 * the normal Console output. An unknown line or column goes to the handler as -1 and a missing
 * source line as "", so the handler looks the line up itself when it has a line number. log routes
 * localized messages by level, and always reports a SWC-not-loaded message as a warning without
 * passing it to Console.
 */
package adobe.asc.authoring;

import flex2.compiler.ILocalizableMessage;
import flex2.compiler.swc.SwcException;
import flex2.compiler.util.Console;

public class AuthLogger extends Console
{
	/**
	 * handlerToUse must be non-null, since every logging method calls it.
	 */
	public AuthLogger(AuthCompilerHandler handlerToUse,boolean is_verbose,boolean is_warnings)
	{
		super(is_verbose,is_warnings,true,true);
		handler = handlerToUse;
	}
	
	public void logWarning(String message)
	{
		// With line -1, the handler's source lookup returns "" at once. The handler is called
		// before Console, so if it throws, Console never logs the message.
		handler.warning("",-1,-1,message,"",-1);
		super.logWarning(message);
	}

	public void logError(String message)
	{
		// Goes through the handler's error path, so when no proxy is set the plug's error count
		// rises as well.
		handler.error("",-1,-1,message,"",-1);
		super.logError(message);
	}

	public void logWarning(String sourcePath, String message)
	{
		handler.warning(sourcePath,-1,-1,message,"",-1);
		super.logWarning(sourcePath, message);
	}

	public void logWarning(String sourcePath, String message, int code)
	{
		handler.warning(sourcePath,-1,-1,message,"",code);
		super.logWarning(sourcePath, message, code);
	}

	public void logError(String sourcePath, String message)
	{
		handler.error(sourcePath,-1,-1,message,"",-1);
		super.logError(sourcePath, message);
	}

	public void logWarning(String sourcePath, int line, String message)
	{
		// The line is known here, so the handler reads that line from a matching include or from
		// the file.
		handler.warning(sourcePath,line,-1,message,"",-1);
		super.logWarning(sourcePath, line, message);
	}

	public void logError(String sourcePath, String message, int code)
	{
		handler.error(sourcePath,-1,-1,message,"",code);
		super.logError(sourcePath, message, code);
	}

	public void logError(String sourcePath, int line, String message, int code)
	{
		handler.error(sourcePath,line,-1,message,"",code);
		super.logError(sourcePath, line, message, code);
	}

	public void logWarning(String sourcePath, int line, String message, int code)
	{
		handler.warning(sourcePath,line,-1,message,"",code);
		super.logWarning(sourcePath, line, message, code);
	}

	public void logError(String sourcePath, int line, String message)
	{
		handler.error(sourcePath,line,-1,message,"",-1);
		super.logError(sourcePath, line, message);
	}

	public void logWarning(String sourcePath, int line, int col, String message)
	{
		handler.warning(sourcePath,line,col,message,"",-1);
		super.logWarning(sourcePath, line, col, message);
	}

	public void logError(String sourcePath, int line, int col, String message)
	{
		handler.error(sourcePath,line,col,message,"",-1);
		super.logError(sourcePath, line, col, message);
	}

	public void logWarning(String sourcePath, int line, int col, String message, String textLine)
	{
		// A passed textLine is kept; only a null or empty one makes the handler read the source.
		handler.warning(sourcePath,line,col,message,textLine,-1);
		super.logWarning(sourcePath, line, col, message, textLine);
	}

	public void logWarning(String sourcePath, int line, int col, String message, String textLine, int code)
	{
		handler.warning(sourcePath,line,col,message,textLine,code);
		super.logWarning(sourcePath, line, col, message, textLine, code);
	}

	public void logError(String sourcePath, int line, int col, String message, String textLine)
	{
		handler.error(sourcePath,line,col,message,textLine,-1);
		super.logError(sourcePath, line, col, message, textLine);
	}
	
	public void logError(String sourcePath, int line, int col, String message, String textLine,int code)
	{
		handler.error(sourcePath,line,col,message,textLine,code);
		super.logError(sourcePath, line, col, message, textLine, code);
	}
	
	public void log(ILocalizableMessage message,String textLine)
	{
		// A SWC-not-loaded message goes to the handler as a warning whatever its level and is not
		// passed to Console.
		boolean isSwcMessage = message instanceof SwcException.SwcNotLoaded;
		if (!isSwcMessage && message.getLevel() == "error")
		{
			// The text is localized here because the handler takes plain strings.
			String messageText = getLocalizationManager().getLocalizedTextString(message);
			handler.error(message.getPath(),message.getLine(),message.getColumn(),messageText,textLine,-1);
		}
		else if (isSwcMessage || message.getLevel() == "warning")
		{
			String messageText = getLocalizationManager().getLocalizedTextString(message);
			handler.warning(message.getPath(),message.getLine(),message.getColumn(),messageText,textLine,-1);
		}
		// Messages with levels other than error and warning reach only Console.
		if (!isSwcMessage)
		{
			super.log(message,textLine);
		}
	}
	
	/**
	 * The handler given at construction, used by every logging method.
	 */
	private AuthCompilerHandler handler;

}
