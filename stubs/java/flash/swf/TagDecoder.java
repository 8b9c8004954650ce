// Stand-in for swfutils' TagDecoder: reads a SWF (FWS, or CWS inflated) and hands its header and tags to a MovieDecoder.
package flash.swf;

import flash.swf.tags.DefineSprite;
import flash.swf.tags.DefineTag;
import flash.swf.tags.DoABC;
import flash.swf.tags.FileAttributes;
import flash.swf.tags.PlaceObject;
import flash.swf.tags.SymbolClass;
import flash.swf.types.Rect;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.InflaterInputStream;

public class TagDecoder implements TagValues
{
	// codes of the tags that define a character (DefineSprite apart), kept raw
	private static final int[] DEFINES = {2, 6, 7, 10, 11, 14, 20, 21, 22, 32, 33, 34, 35, 36, 37, 46, 48, 60, 75, 83, 84, 87, 90, 91};

	private InputStream in;
	private byte[] b;
	private int pos, bitBuf, bitPos;
	private Map<Integer, DefineTag> dict = new HashMap<Integer, DefineTag>();

	public TagDecoder(InputStream in)
	{
		this.in = in;
	}

	public void parse(MovieDecoder handler) throws IOException
	{
		b = new byte[8];
		new DataInputStream(in).readFully(b);
		Header h = new Header();
		h.compressed = b[0] == 'C';
		if (!(h.compressed || b[0] == 'F') || b[1] != 'W' || b[2] != 'S')
			throw new IOException("not a SWF file");
		h.version = b[3] & 0xff;
		pos = 4;
		h.length = u32();
		b = (h.compressed ? new InflaterInputStream(in) : in).readAllBytes();
		pos = 0;
		int n = bits(5);
		h.size = new Rect(sbits(n), sbits(n), sbits(n), sbits(n));
		h.rate = u16() >> 8;
		h.framecount = u16();
		handler.header(h);
		while (pos < b.length)
		{
			Tag t = readTag();
			handler.tag(t);
			if (t.code == stagEnd)
				break;
		}
	}

	private Tag readTag() throws IOException
	{
		int code = u16();
		int len = code & 0x3f;
		code >>= 6;
		if (len == 0x3f)
			len = u32();
		int end = pos + len;
		if (end > b.length || end < pos)
			throw new IOException("truncated SWF tag " + code);
		Tag t;
		if (code == stagDoABC || code == stagDoABC2)
		{
			DoABC d = new DoABC(null, 0);
			d.code = code;
			if (code == stagDoABC2)
			{
				d.flag = u32();
				d.name = string();
			}
			d.abc = bytes(end);
			t = d;
		}
		else if (code == stagSymbolClass)
		{
			SymbolClass s = new SymbolClass();
			for (int n = u16(); n > 0; n--)
			{
				DefineTag d = dict.get(u16());
				String name = string();
				if (d != null)
				{
					d.name = name;
					s.class2tag.put(name, d);
				}
			}
			t = s;
		}
		else if (code == stagFileAttributes)
		{
			FileAttributes f = new FileAttributes();
			f.actionScript3 = (u32() & 8) != 0;
			t = f;
		}
		else if (code == stagPlaceObject || code == stagPlaceObject2 || code == stagPlaceObject3)
		{
			PlaceObject p = new PlaceObject(code);
			int start = pos;
			boolean hasChar = true;
			if (code != stagPlaceObject)
			{
				// flags, [flags2,] depth, [class name,] character id
				hasChar = (b[pos] & 2) != 0;
				int flags2 = b[pos + 1];
				pos += code == stagPlaceObject2 ? 3 : 4;
				if (code == stagPlaceObject3 && ((flags2 & 8) != 0 || (flags2 & 0x10) != 0 && hasChar))
					string();
			}
			p.head = Arrays.copyOfRange(b, start, pos);
			if (hasChar)
			{
				int id = u16();
				p.ref = dict.get(id);
				if (p.ref == null)
					throw new IOException("undefined character " + id);
			}
			p.tail = bytes(end);
			t = p;
		}
		else if (code == stagDefineSprite)
		{
			DefineSprite s = new DefineSprite();
			dict.put(u16(), s);
			u16(); // frame count, recounted when written
			while (pos < end)
			{
				Tag x = readTag();
				if (x.code == stagEnd)
					break;
				s.tags.add(x);
			}
			t = s;
		}
		else if (Arrays.binarySearch(DEFINES, code) >= 0)
		{
			// swfutils decodes these kinds into their own tag classes, whose getReferences can
			// name the characters they use. Here the body stays raw, and the inherited
			// getReferences returns nothing.
			t = new DefineTag(code);
			dict.put(u16(), (DefineTag)t);
		}
		else
			t = new Tag(code);
		if (t.getClass() == Tag.class || t.getClass() == DefineTag.class)
			t.data = bytes(end);
		pos = end;
		return t;
	}

	private int u16()
	{
		pos += 2;
		return (b[pos - 2] & 0xff) | (b[pos - 1] & 0xff) << 8;
	}

	private int u32()
	{
		return u16() | u16() << 16;
	}

	private String string()
	{
		int start = pos;
		while (b[pos] != 0)
			pos++;
		return new String(b, start, pos++ - start, StandardCharsets.UTF_8);
	}

	private byte[] bytes(int end)
	{
		byte[] r = Arrays.copyOfRange(b, pos, end);
		pos = end;
		return r;
	}

	private int bits(int n)
	{
		int v = 0;
		for (int i = 0; i < n; i++)
		{
			if (bitPos == 0)
			{
				bitBuf = b[pos++];
				bitPos = 8;
			}
			v = (v << 1) | ((bitBuf >> --bitPos) & 1);
		}
		return v;
	}

	private int sbits(int n)
	{
		return bits(n) << (32 - n) >> (32 - n);
	}
}
