// Stand-in for the ASC compiler's ByteList: a growable byte array.
package macromedia.asc.util;

import java.util.Arrays;

public class ByteList
{
	private byte[] data = new byte[0];

	public ByteList()
	{
	}

	public ByteList(int capacity)
	{
	}

	public void addAll(byte[] b)
	{
		int n = data.length;
		data = Arrays.copyOf(data, n + b.length);
		System.arraycopy(b, 0, data, n, b.length);
	}

	// replaces the contents with the first len bytes of b
	public void set(byte[] b, int len)
	{
		data = Arrays.copyOf(b, len);
	}

	// the bytes: the list's own array when share is true, else a copy
	public byte[] toByteArray(boolean share)
	{
		return share ? data : data.clone();
	}
}
