// Stand-in for the ABC library's BytecodeBuffer: reads and writes the ABC encodings (u8, u16, u30, s24, d64, string).
package macromedia.abc;

import java.nio.charset.StandardCharsets;

public class BytecodeBuffer
{
	byte[] data;
	int pos, size;

	public BytecodeBuffer(byte[] bytes)
	{
		data = bytes;
		size = bytes.length;
	}

	public BytecodeBuffer()
	{
		data = new byte[256];
	}

	int readU8()
	{
		if (pos >= size)
			throw new IllegalStateException("ABC ends at " + pos);
		return data[pos++] & 0xff;
	}

	int readU16()
	{
		return readU8() | readU8() << 8;
	}

	// u30/u32/s32 share this variable length encoding
	int readU30()
	{
		int r = 0;
		for (int shift = 0; shift < 35; shift += 7)
		{
			int b = readU8();
			r |= (b & 0x7f) << shift;
			if (b < 0x80)
				break;
		}
		return r;
	}

	int[] readU30s(int n)
	{
		int[] a = new int[n];
		for (int i = 0; i < n; i++)
			a[i] = readU30();
		return a;
	}

	int readS24()
	{
		int r = readU8() | readU8() << 8;
		return r | ((byte)readU8()) << 16;
	}

	double readDouble()
	{
		long bits = 0;
		for (int i = 0; i < 8; i++)
			bits |= ((long)readU8()) << (8 * i);
		return Double.longBitsToDouble(bits);
	}

	byte[] readBytes(int n)
	{
		if (n < 0 || pos + n > size)
			throw new IllegalStateException("ABC ends at " + pos);
		byte[] b = new byte[n];
		System.arraycopy(data, pos, b, 0, n);
		pos += n;
		return b;
	}

	String readString()
	{
		return new String(readBytes(readU30()), StandardCharsets.UTF_8);
	}

	public void writeU8(int b)
	{
		if (size == data.length)
		{
			byte[] d = new byte[size * 2];
			System.arraycopy(data, 0, d, 0, size);
			data = d;
		}
		data[size++] = (byte)b;
	}

	void writeU16(int v)
	{
		writeU8(v);
		writeU8(v >> 8);
	}

	public void writeU30(int v)
	{
		while ((v & ~0x7f) != 0)
		{
			writeU8(v & 0x7f | 0x80);
			v >>>= 7;
		}
		writeU8(v);
	}

	void writeS24(int v)
	{
		writeU16(v);
		writeU8(v >> 16);
	}

	void writeDouble(double d)
	{
		long bits = Double.doubleToRawLongBits(d);
		for (int i = 0; i < 8; i++)
			writeU8((int)(bits >> (8 * i)));
	}

	void writeBytes(byte[] b)
	{
		for (int i = 0; i < b.length; i++)
			writeU8(b[i]);
	}

	void writeString(String s)
	{
		byte[] b = s.getBytes(StandardCharsets.UTF_8);
		writeU30(b.length);
		writeBytes(b);
	}

	public byte[] toByteArray()
	{
		byte[] b = new byte[size];
		System.arraycopy(data, 0, b, 0, size);
		return b;
	}
}
