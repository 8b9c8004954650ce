// Stand-in for the ABC library's ConstantPool: the seven ABC constant pools, read from a block or built (interned) for writing.
package macromedia.abc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class ConstantPool
{
	public static final int INT = 0, UINT = 1, DOUBLE = 2, STRING = 3, NS = 4, NSSET = 5, MULTINAME = 6;

	// entries[pool].get(i): Integer, Long, Double, String, int[]{kind, name}, int[]{ns...}, int[]{kind, fields...}; entry 0 is null
	final ArrayList<Object>[] entries = new ArrayList[7];
	private final HashMap<Object, Integer> index = new HashMap<Object, Integer>();

	ConstantPool()
	{
		for (int k = 0; k < 7; k++)
		{
			entries[k] = new ArrayList<Object>();
			entries[k].add(null);
		}
	}

	ConstantPool(BytecodeBuffer in)
	{
		this();
		for (int k = 0; k < 7; k++)
		{
			int n = in.readU30();
			for (int i = 1; i < n; i++)
			{
				Object v;
				switch (k)
				{
					case INT: v = Integer.valueOf(in.readU30()); break;
					case UINT: v = Long.valueOf(in.readU30() & 0xffffffffL); break;
					case DOUBLE: v = Double.valueOf(in.readDouble()); break;
					case STRING: v = in.readString(); break;
					case NS: v = new int[] {in.readU8(), in.readU30()}; break;
					case NSSET: v = in.readU30s(in.readU30()); break;
					default: v = readMultiname(in);
				}
				entries[k].add(v);
			}
		}
	}

	private static int[] readMultiname(BytecodeBuffer in)
	{
		int kind = in.readU8();
		int[] head = in.readU30s(kind == 0x1D ? 1 : fields(kind));
		int[] params = kind == 0x1D ? in.readU30s(in.readU30()) : new int[0];
		int[] m = new int[1 + head.length + params.length];
		m[0] = kind;
		System.arraycopy(head, 0, m, 1, head.length);
		System.arraycopy(params, 0, m, 1 + head.length, params.length);
		return m;
	}

	// number of u30 fields of a multiname kind (TypeName 0x1D: variable)
	private static int fields(int kind)
	{
		switch (kind)
		{
			case 0x07: case 0x0D: case 0x09: case 0x0E: return 2;
			case 0x0F: case 0x10: case 0x1B: case 0x1C: return 1;
			case 0x11: case 0x12: return 0;
		}
		throw new IllegalStateException("bad multiname kind " + kind);
	}

	// the pool a multiname field refers to
	static int fieldPool(int kind, int field)
	{
		switch (kind)
		{
			case 0x07: case 0x0D: return field == 1 ? NS : STRING;
			case 0x09: case 0x0E: return field == 1 ? STRING : NSSET;
			case 0x0F: case 0x10: return STRING;
			case 0x1B: case 0x1C: return NSSET;
		}
		return MULTINAME;
	}

	// the pool of a default value of the given kind, -1 for none (true, false, null, undefined)
	static int valuePool(int vkind)
	{
		switch (vkind)
		{
			case 0x01: return STRING;
			case 0x03: return INT;
			case 0x04: return UINT;
			case 0x06: return DOUBLE;
			case 0x05: case 0x08: case 0x16: case 0x17: case 0x18: case 0x19: case 0x1A: return NS;
		}
		return -1;
	}

	public int add(int pool, Object v)
	{
		return add(pool, v, v instanceof int[] ? Arrays.toString((int[])v) : v);
	}

	// interns v under key; entries with equal keys share one index
	int add(int pool, Object v, Object key)
	{
		if (v == null)
			return 0;
		Object k = Arrays.asList(Integer.valueOf(pool), key);
		Integer i = index.get(k);
		if (i == null)
		{
			i = Integer.valueOf(entries[pool].size());
			entries[pool].add(v);
			index.put(k, i);
		}
		return i.intValue();
	}

	Object get(int pool, int i)
	{
		return entries[pool].get(i);
	}

	String string(int i)
	{
		return (String)entries[STRING].get(i);
	}

	int[] ints(int pool, int i)
	{
		return (int[])entries[pool].get(i);
	}

	void write(BytecodeBuffer out)
	{
		for (int k = 0; k < 7; k++)
		{
			int n = entries[k].size();
			out.writeU30(n == 1 ? 0 : n);
			for (int i = 1; i < n; i++)
			{
				Object v = entries[k].get(i);
				if (k == UINT)
					out.writeU30((int)((Long)v).longValue());
				else if (k == INT)
					out.writeU30(((Integer)v).intValue());
				else if (k == DOUBLE)
					out.writeDouble(((Double)v).doubleValue());
				else if (k == STRING)
					out.writeString((String)v);
				else
				{
					// namespace: kind, name; set: count, namespaces; multiname: kind, fields (TypeName: name, count, params)
					int[] a = (int[])v;
					if (k == NSSET)
						out.writeU30(a.length);
					else
						out.writeU8(a[0]);
					for (int j = k == NSSET ? 0 : 1; j < a.length; j++)
					{
						out.writeU30(a[j]);
						if (k == MULTINAME && a[0] == 0x1D && j == 1)
							out.writeU30(a.length - 2);
					}
				}
			}
		}
	}
}
