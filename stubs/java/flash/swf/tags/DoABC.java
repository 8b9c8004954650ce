// Stand-in for swfutils' DoABC: an ABC block with its name and flags (DoABC2), or bare (DoABC).
package flash.swf.tags;

import flash.swf.Tag;
import flash.swf.TagValues;

public class DoABC extends Tag
{
	public String name;
	public int flag;
	public byte[] abc;

	public DoABC(String name, int flag)
	{
		super(TagValues.stagDoABC2);
		this.name = name;
		this.flag = flag;
	}
}
