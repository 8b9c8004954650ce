// Stand-in for swfutils' SymbolClass: links class names to the characters they stand for.
package flash.swf.tags;

import flash.swf.Tag;
import flash.swf.TagValues;

import java.util.LinkedHashMap;
import java.util.Map;

public class SymbolClass extends Tag
{
	public Map<String, DefineTag> class2tag = new LinkedHashMap<String, DefineTag>();

	public SymbolClass()
	{
		super(TagValues.stagSymbolClass);
	}
}
