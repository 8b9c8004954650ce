// Stand-in for swfutils' DefineSprite: a movie clip with its own tags (End left out, frames counted from ShowFrame tags).
package flash.swf.tags;

import flash.swf.Tag;
import flash.swf.TagValues;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DefineSprite extends DefineTag
{
	public List<Tag> tags = new ArrayList<Tag>();

	public DefineSprite()
	{
		super(TagValues.stagDefineSprite);
	}

	public Iterator getReferences()
	{
		List<Object> refs = new ArrayList<Object>();
		for (Tag t : tags)
			for (Iterator it = t.getReferences(); it.hasNext();)
				refs.add(it.next());
		return refs.iterator();
	}
}
