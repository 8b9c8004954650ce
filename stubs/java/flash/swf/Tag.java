// Stand-in for swfutils' Tag: a SWF tag; a tag without a class of its own keeps its body bytes in data.
package flash.swf;

import java.util.Collections;
import java.util.Iterator;

public class Tag
{
	public int code;
	public byte[] data;

	public Tag(int code)
	{
		this.code = code;
	}

	// the tags this one refers to by character id
	public Iterator getReferences()
	{
		return Collections.EMPTY_LIST.iterator();
	}
}
