// Stand-in for swfutils' MovieEncoder: writes a Movie, or a define tag and the tags it references, through a TagEncoder.
package flash.swf;

import flash.swf.tags.DefineTag;
import flash.swf.tags.DoABC;

import java.io.IOException;
import java.util.Iterator;

public class MovieEncoder implements TagValues
{
	private TagEncoder enc;

	public MovieEncoder(TagEncoder enc)
	{
		this.enc = enc;
	}

	// writes the tag once, after its references, with an id from the dictionary
	public void define(DefineTag tag)
	{
		if (!enc.dict.contains(tag))
		{
			defineReferences(tag);
			enc.dict.add(tag);
			enc.tag(tag);
		}
	}

	private void defineReferences(Tag tag)
	{
		for (Iterator it = tag.getReferences(); it.hasNext();)
		{
			Object t = it.next();
			if (t instanceof DefineTag)
				define((DefineTag)t);
		}
	}

	public void export(Movie movie) throws IOException
	{
		Header h = new Header();
		h.version = movie.version;
		h.compressed = movie.compressed;
		h.size = movie.size;
		h.rate = movie.rate;
		h.framecount = movie.frames.size();
		enc.header(h);
		if (movie.fileAttributes != null)
			enc.tag(movie.fileAttributes);
		for (Frame f : movie.frames)
		{
			for (Tag t : f.controlTags)
			{
				if (t instanceof DefineTag)
					define((DefineTag)t);
				else
				{
					defineReferences(t);
					enc.tag(t);
				}
			}
			for (DoABC d : f.doABCs)
				enc.tag(d);
			if (!f.symbolClass.class2tag.isEmpty())
			{
				for (DefineTag t : f.symbolClass.class2tag.values())
					define(t);
				enc.tag(f.symbolClass);
			}
			enc.tag(new Tag(stagShowFrame));
		}
		enc.tag(new Tag(stagEnd));
		enc.finish();
	}
}
