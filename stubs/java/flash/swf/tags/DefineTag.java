// Stand-in for swfutils' DefineTag: a tag that defines a character; its body after the character id stays raw in data.
package flash.swf.tags;

import flash.swf.Tag;

public class DefineTag extends Tag
{
	// the class a SymbolClass tag links to this character
	public String name;

	public DefineTag(int code)
	{
		super(code);
	}
}
