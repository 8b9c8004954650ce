// Stand-in for swfutils' Movie: a SWF as header values, file attributes and frames.
package flash.swf;

import flash.swf.tags.FileAttributes;
import flash.swf.types.Rect;

import java.util.ArrayList;
import java.util.List;

public class Movie
{
	public int version;
	public boolean compressed;
	public Rect size;
	public int rate;
	public FileAttributes fileAttributes;
	public List<Frame> frames = new ArrayList<Frame>();
}
