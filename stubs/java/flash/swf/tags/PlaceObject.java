// Stand-in for swfutils' PlaceObject (1, 2 and 3): the placed character is a reference, the other fields stay raw.
package flash.swf.tags;

import flash.swf.Tag;

import java.util.Collections;
import java.util.Iterator;

public class PlaceObject extends Tag
{
	public DefineTag ref;
	// the bytes before and after the character id
	public byte[] head, tail;

	public PlaceObject(int code)
	{
		super(code);
	}

	public Iterator getReferences()
	{
		return ref == null ? super.getReferences() : Collections.singletonList(ref).iterator();
	}
}
