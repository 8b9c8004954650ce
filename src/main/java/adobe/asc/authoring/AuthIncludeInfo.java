/*
 * Include entry with script text, used for source lines in messages.
 */
package adobe.asc.authoring;

import macromedia.asc.embedding.IncludeInfo;

public class AuthIncludeInfo extends IncludeInfo
{
	public String scriptString;
}
