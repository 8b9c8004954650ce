// Stand-in for swfutils' ResourceBundleLocalizer: the stand-ins ship no resource bundles, so it knows no text.
package flash.localization;

public class ResourceBundleLocalizer implements ILocalizer
{
	public String getLocalizedText(String id)
	{
		return null;
	}
}
