// Stand-in for swfutils' SwfEncoder: a byte buffer with SWF's little-endian numbers, strings and RECT bit fields.
package flash.swf;

import flash.swf.types.Rect;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class SwfEncoder extends ByteArrayOutputStream
{
	private int bitBuf, bitPos;

	public int getPos()
	{
		return count;
	}

	public void writeUI16(int v)
	{
		write(v);
		write(v >> 8);
	}

	public void writeUI32(int v)
	{
		writeUI16(v);
		writeUI16(v >>> 16);
	}

	public void writeString(String s)
	{
		writeBytes(s.getBytes(StandardCharsets.UTF_8));
		write(0);
	}

	public void append(SwfEncoder e)
	{
		write(e.buf, 0, e.count);
	}

	public void writeRect(Rect r)
	{
		int n = Math.max(Math.max(bits(r.xMin), bits(r.xMax)), Math.max(bits(r.yMin), bits(r.yMax)));
		writeBits(n, 5);
		writeBits(r.xMin, n);
		writeBits(r.xMax, n);
		writeBits(r.yMin, n);
		writeBits(r.yMax, n);
		if (bitPos > 0)
			write(bitBuf << (8 - bitPos));
		bitBuf = bitPos = 0;
	}

	// bits of a signed field holding v
	private static int bits(int v)
	{
		return 33 - Integer.numberOfLeadingZeros(v < 0 ? ~v : v);
	}

	private void writeBits(int v, int n)
	{
		for (int i = n - 1; i >= 0; i--)
		{
			bitBuf = (bitBuf << 1) | ((v >>> i) & 1);
			if (++bitPos == 8)
			{
				write(bitBuf);
				bitBuf = bitPos = 0;
			}
		}
	}
}
