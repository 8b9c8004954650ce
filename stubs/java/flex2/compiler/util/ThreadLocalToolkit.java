// Stand-in for the Flex compiler's ThreadLocalToolkit: the current logger and localization manager.
package flex2.compiler.util;

import flash.localization.LocalizationManager;
import flex2.compiler.ILocalizableMessage;
import flex2.compiler.Source;

public class ThreadLocalToolkit
{
	private static Console logger;
	private static LocalizationManager localizationManager;

	public static void setLogger(Console l)
	{
		logger = l;
	}

	public static LocalizationManager getLocalizationManager()
	{
		return localizationManager;
	}

	public static void setLocalizationManager(LocalizationManager l)
	{
		localizationManager = l;
	}

	public static void log(ILocalizableMessage m)
	{
		if (logger != null)
			logger.log(m, null);
	}

	// reports the message against the source's file
	public static void log(ILocalizableMessage m, Source s)
	{
		if (s != null)
			m.setPath(s.getName());
		log(m);
	}

	public static int errorCount()
	{
		return logger == null ? 0 : logger.errorCount();
	}
}
