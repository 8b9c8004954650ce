// Stand-in for swfutils' Dictionary: the character ids given to define tags as they are written.
package flash.swf;

import flash.swf.tags.DefineTag;

import java.util.HashMap;
import java.util.Map;

public class Dictionary
{
	private Map<DefineTag, Integer> ids = new HashMap<DefineTag, Integer>();
	private int nextId = 1;

	public boolean contains(DefineTag tag)
	{
		return ids.containsKey(tag);
	}

	public int add(DefineTag tag)
	{
		ids.put(tag, nextId);
		return nextId++;
	}

	public int getId(DefineTag tag)
	{
		Integer id = ids.get(tag);
		if (id == null)
			throw new IllegalArgumentException("not defined: " + tag.name);
		return id.intValue();
	}

	public int getNextId()
	{
		return nextId;
	}

	public void setNextId(int id)
	{
		nextId = id;
	}
}
