// Stand-in for swfutils' FileAttributes: only the ActionScript 3 flag is kept.
package flash.swf.tags;

import flash.swf.Tag;
import flash.swf.TagValues;

public class FileAttributes extends Tag
{
	public boolean actionScript3;

	public FileAttributes()
	{
		super(TagValues.stagFileAttributes);
	}
}
