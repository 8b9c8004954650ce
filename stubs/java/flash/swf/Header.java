// Stand-in for swfutils' Header: the SWF file header (rate in frames per second, size in twips).
package flash.swf;

import flash.swf.types.Rect;

public class Header
{
	public boolean compressed;
	public int version;
	public int length;
	public Rect size;
	public int rate;
	public int framecount;
}
