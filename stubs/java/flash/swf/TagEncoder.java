// Stand-in for swfutils' TagEncoder: writes tags with the character ids of its dictionary, then the SWF header.
package flash.swf;

import flash.swf.tags.DefineSprite;
import flash.swf.tags.DefineTag;
import flash.swf.tags.DoABC;
import flash.swf.tags.FileAttributes;
import flash.swf.tags.PlaceObject;
import flash.swf.tags.SymbolClass;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.DeflaterOutputStream;

public class TagEncoder implements TagValues
{
	protected Header header;
	protected SwfEncoder writer = new SwfEncoder();
	protected Dictionary dict = new Dictionary();

	public void header(Header h)
	{
		header = h;
	}

	public int getPos()
	{
		return writer.getPos();
	}

	public void writeTo(OutputStream out) throws IOException
	{
		writer.writeTo(out);
	}

	public void tag(Tag t)
	{
		encode(writer, t);
	}

	private void encode(SwfEncoder out, Tag t)
	{
		SwfEncoder b = new SwfEncoder();
		if (t instanceof DefineTag)
		{
			b.writeUI16(dict.getId((DefineTag)t));
			if (t instanceof DefineSprite)
			{
				int frames = 0;
				for (Tag x : ((DefineSprite)t).tags)
					if (x.code == stagShowFrame)
						frames++;
				b.writeUI16(frames);
				for (Tag x : ((DefineSprite)t).tags)
					encode(b, x);
				encode(b, new Tag(stagEnd));
			}
		}
		else if (t instanceof DoABC)
		{
			DoABC d = (DoABC)t;
			if (d.code == stagDoABC2)
			{
				b.writeUI32(d.flag);
				b.writeString(d.name == null ? "" : d.name);
			}
			b.writeBytes(d.abc);
		}
		else if (t instanceof SymbolClass)
		{
			Map<String, DefineTag> m = ((SymbolClass)t).class2tag;
			b.writeUI16(m.size());
			for (Iterator<Map.Entry<String, DefineTag>> it = m.entrySet().iterator(); it.hasNext();)
			{
				Map.Entry<String, DefineTag> e = it.next();
				b.writeUI16(dict.getId(e.getValue()));
				b.writeString(e.getKey());
			}
		}
		else if (t instanceof FileAttributes)
		{
			b.writeUI32(((FileAttributes)t).actionScript3 ? 8 : 0);
		}
		else if (t instanceof PlaceObject)
		{
			PlaceObject p = (PlaceObject)t;
			b.writeBytes(p.head);
			if (p.ref != null)
				b.writeUI16(dict.getId(p.ref));
			b.writeBytes(p.tail);
		}
		if (t.data != null)
			b.writeBytes(t.data);

		if (b.getPos() < 0x3f)
			out.writeUI16(t.code << 6 | b.getPos());
		else
		{
			out.writeUI16(t.code << 6 | 0x3f);
			out.writeUI32(b.getPos());
		}
		out.append(b);
	}

	// puts the header before the tags written so far, compressing them for CWS
	public void finish() throws IOException
	{
		SwfEncoder body = new SwfEncoder();
		body.writeRect(header.size);
		body.writeUI16(header.rate << 8);
		body.writeUI16(header.framecount);
		body.append(writer);
		header.length = 8 + body.getPos();
		writer.reset();
		writer.write(header.compressed ? 'C' : 'F');
		writer.write('W');
		writer.write('S');
		writer.write(header.version);
		writer.writeUI32(header.length);
		if (header.compressed)
		{
			DeflaterOutputStream z = new DeflaterOutputStream(writer);
			body.writeTo(z);
			z.finish();
		}
		else
			writer.append(body);
	}
}
