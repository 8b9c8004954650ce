// Stand-in for the ASC compiler's IntList: a growable list of ints.
package macromedia.asc.util;

public class IntList
{
	private int[] data = new int[16];
	private int size;

	public void add(int v)
	{
		if (size == data.length)
		{
			int[] d = new int[size * 2];
			System.arraycopy(data, 0, d, 0, size);
			data = d;
		}
		data[size++] = v;
	}

	public int get(int i)
	{
		return data[i];
	}

	public int size()
	{
		return size;
	}
}
