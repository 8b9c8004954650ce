// Stand-in for swfutils' LocalizationManager: a message's text from its localizers, else its own English text.
package flash.localization;

import java.util.ArrayList;
import java.util.List;

public class LocalizationManager
{
	private List<ILocalizer> localizers = new ArrayList<ILocalizer>();

	public void addLocalizer(ILocalizer localizer)
	{
		localizers.add(localizer);
	}

	public String getLocalizedTextString(Object message)
	{
		String id = message.getClass().getName().replace('$', '.');
		for (ILocalizer l : localizers)
		{
			String text = l.getLocalizedText(id);
			if (text != null)
				return text;
		}
		return message.toString();
	}
}
