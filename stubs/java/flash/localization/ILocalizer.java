// Stand-in for swfutils' ILocalizer: a source of translated text for message ids (class names, '$' as '.').
package flash.localization;

public interface ILocalizer
{
	// the text for id, or null
	String getLocalizedText(String id);
}
