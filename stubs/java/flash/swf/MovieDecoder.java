// Stand-in for swfutils' MovieDecoder: builds a Movie from the header and tags a TagDecoder reads.
package flash.swf;

import flash.swf.tags.DoABC;
import flash.swf.tags.FileAttributes;
import flash.swf.tags.SymbolClass;

public class MovieDecoder implements TagValues
{
	private Movie movie;
	private Frame frame = new Frame();

	public MovieDecoder(Movie movie)
	{
		this.movie = movie;
	}

	public void header(Header h)
	{
		movie.version = h.version;
		movie.compressed = h.compressed;
		movie.size = h.size;
		movie.rate = h.rate;
	}

	public void tag(Tag t)
	{
		if (t instanceof DoABC)
			frame.doABCs.add((DoABC)t);
		else if (t instanceof SymbolClass)
			frame.symbolClass.class2tag.putAll(((SymbolClass)t).class2tag);
		else if (t instanceof FileAttributes)
			movie.fileAttributes = (FileAttributes)t;
		else if (t.code == stagShowFrame)
		{
			movie.frames.add(frame);
			frame = new Frame();
		}
		else if (t.code != stagEnd)
			frame.controlTags.add(t);
	}
}
