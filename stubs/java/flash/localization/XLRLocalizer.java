// Stand-in for swfutils' XLRLocalizer: the stand-ins ship no XLR translation files, so it knows no text.
package flash.localization;

public class XLRLocalizer implements ILocalizer
{
	public String getLocalizedText(String id)
	{
		return null;
	}
}
