// Stand-in for the ABC library's Encoder: writes one ABC block from the entries of several decoded blocks, merging
// their constant pools and remapping every index (traits, methods, classes, metadata and instruction operands).
package macromedia.abc;

import java.util.ArrayList;
import java.util.HashSet;

public class Encoder
{
	static final int METHODS = 0, METADATA = 1, INSTANCES = 2, CLASSES = 3, SCRIPTS = 4, BODIES = 5;
	private static final int MN = ConstantPool.MULTINAME;

	// operands per opcode: m multiname, s string, i int, u uint, d double, n namespace, M method, c class,
	// x plain u30, b u8, j branch offset (s24); lookupswitch (0x1B) is handled apart
	private static final String[] OPS = new String[256];
	static
	{
		String spec = "04m 05m 06s 08x 24b 25x 2Cs 2Di 2Eu 2Fd 31n 32xx 40M 41x 42x 43xx 44Mx 45mx 46mx 49x 4Amx 4Cmx 4Emx "
			+ "4Fmx 53x 55x 56x 58c 59m 5Ax 5Dm 5Em 5Fm 60m 61m 62x 63x 65b 66m 67x 68m 6Am 6Cx 6Dx 6Ex 6Fx 80m 86m 92x 94x "
			+ "B2m C2x C3x EFbsbx F0x F1s F2x";
		for (int op = 0; op < 256; op++)
			OPS[op] = op >= 0x0C && op <= 0x1A ? "j" : "";
		for (String s : spec.split(" "))
			OPS[Integer.parseInt(s.substring(0, 2), 16)] = s.substring(2);
	}

	private final int majorVersion, minorVersion;
	private final ConstantPool pool = new ConstantPool();
	private int[][][] maps;	// [block][pool][index in block] -> index in pool
	private int[] methodBase, classBase;
	private int[][] metadataMap;	// [block][metadata] -> new index, -1 if removed
	private boolean debugging = true, removeMetadata;
	private final HashSet<String> keep = new HashSet<String>();
	private int cur;
	private final BytecodeBuffer[] out = new BytecodeBuffer[6];
	private final int[] count = new int[6];

	public Encoder(int majorVersion, int minorVersion)
	{
		this.majorVersion = majorVersion;
		this.minorVersion = minorVersion;
		for (int i = 0; i < 6; i++)
			out[i] = new BytecodeBuffer();
	}

	// writes one decoded (or built) block as it is
	public static byte[] encode(Decoder d)
	{
		Encoder e = new Encoder(d.majorVersion, d.minorVersion);
		Decoder[] ds = {d};
		e.addConstantPools(new ConstantPool[] {d.constantPool});
		e.configure(ds);
		e.useConstantPool(0);
		for (int i = 0; i < d.methodInfo.size(); i++)
			d.methodInfo.decode(i, e);
		for (int i = 0; i < d.metadataInfo.size(); i++)
			d.metadataInfo.decode(i, e);
		for (int i = 0; i < d.classInfo.size(); i++)
			d.classInfo.decodeInstance(i, e);
		for (int i = 0; i < d.classInfo.size(); i++)
			d.classInfo.decodeClass(i, 0, e);
		for (int i = 0; i < d.scriptInfo.size(); i++)
			d.scriptInfo.decode(i, e);
		for (int i = 0; i < d.methodBodies.size(); i++)
			d.methodBodies.decode(i, 2, e);
		return e.toABC();
	}

	public void addConstantPools(ConstantPool[] cps)
	{
		maps = new int[cps.length][7][];
		for (int p = 0; p < cps.length; p++)
		{
			ConstantPool cp = cps[p];
			for (int k = 0; k < 7; k++)
			{
				int[] m = maps[p][k] = new int[cp.entries[k].size()];
				for (int i = 1; k < MN && i < m.length; i++)
				{
					Object v = cp.get(k, i);
					if (k == ConstantPool.NS)
					{
						int[] ns = (int[])v;
						v = new int[] {ns[0], maps[p][ConstantPool.STRING][ns[1]]};
						// private namespaces stay distinct from every other block's
						m[i] = ns[0] == 0x05 ? pool.add(k, v, "private " + p + " " + i) : pool.add(k, v);
						continue;
					}
					if (k == ConstantPool.NSSET)
						v = remap((int[])v, 0, maps[p][ConstantPool.NS]);
					m[i] = pool.add(k, v);
				}
			}
			for (int i = 1; i < maps[p][MN].length; i++)
				multiname(p, cp, i);
		}
	}

	private static int[] remap(int[] a, int from, int[] map)
	{
		int[] r = a.clone();
		for (int i = from; i < r.length; i++)
			r[i] = map[r[i]];
		return r;
	}

	private int multiname(int p, ConstantPool cp, int i)
	{
		int[] m = maps[p][MN];
		if (i == 0 || m[i] > 0)
			return m[i];
		int[] a = cp.ints(MN, i).clone();
		for (int j = 1; j < a.length; j++)
			a[j] = a[0] == 0x1D ? multiname(p, cp, a[j]) : maps[p][ConstantPool.fieldPool(a[0], j)][a[j]];
		return m[i] = pool.add(MN, a);
	}

	public void disableDebugging()
	{
		debugging = false;
	}

	public void removeMetadata()
	{
		removeMetadata = true;
	}

	public void addMetadataToKeep(String name)
	{
		keep.add(name);
	}

	// the stand-in does no peephole optimization
	public void enablePeepHole()
	{
	}

	public void configure(Decoder[] decoders)
	{
		int n = decoders.length, methods = 0, classes = 0, metadata = 0;
		methodBase = new int[n];
		classBase = new int[n];
		metadataMap = new int[n][];
		for (int p = 0; p < n; p++)
		{
			Decoder d = decoders[p];
			methodBase[p] = methods;
			methods += d.methodInfo.size();
			classBase[p] = classes;
			classes += d.classInfo.size();
			metadataMap[p] = new int[d.metadataInfo.size()];
			for (int j = 0; j < metadataMap[p].length; j++)
			{
				String name = d.constantPool.string(((Decoder.MetaData)d.metadataInfo.list.get(j)).name);
				metadataMap[p][j] = !removeMetadata || keep.contains(name) ? metadata++ : -1;
			}
		}
	}

	public void useConstantPool(int index)
	{
		cur = index;
	}

	private int map(int k, int i)
	{
		return maps[cur][k][i];
	}

	// the pool index of a default value of the given kind
	private int value(int vkind, int vindex)
	{
		int p = ConstantPool.valuePool(vkind);
		return p < 0 ? vindex : map(p, vindex);
	}

	private BytecodeBuffer section(int s)
	{
		count[s]++;
		return out[s];
	}

	void method(Decoder.Method m)
	{
		BytecodeBuffer o = section(METHODS);
		o.writeU30(m.paramTypes.length);
		o.writeU30(map(MN, m.returnType));
		for (int i = 0; i < m.paramTypes.length; i++)
			o.writeU30(map(MN, m.paramTypes[i]));
		o.writeU30(map(ConstantPool.STRING, m.name));
		o.writeU8(m.flags);
		if ((m.flags & 0x08) != 0)
		{
			o.writeU30(m.options.length / 2);
			for (int i = 0; i < m.options.length; i += 2)
			{
				o.writeU30(value(m.options[i + 1], m.options[i]));
				o.writeU8(m.options[i + 1]);
			}
		}
		for (int i = 0; (m.flags & 0x80) != 0 && i < m.paramNames.length; i++)
			o.writeU30(map(ConstantPool.STRING, m.paramNames[i]));
	}

	void metadata(int index, Decoder.MetaData md)
	{
		if (metadataMap[cur][index] < 0)
			return;
		BytecodeBuffer o = section(METADATA);
		o.writeU30(map(ConstantPool.STRING, md.name));
		o.writeU30(md.keys.length);
		for (int i = 0; i < 2 * md.keys.length; i++)
			o.writeU30(map(ConstantPool.STRING, i < md.keys.length ? md.keys[i] : md.values[i - md.keys.length]));
	}

	void instance(Decoder.Instance c)
	{
		BytecodeBuffer o = section(INSTANCES);
		o.writeU30(map(MN, c.name));
		o.writeU30(map(MN, c.superName));
		o.writeU8(c.flags);
		if ((c.flags & 0x08) != 0)
			o.writeU30(map(ConstantPool.NS, c.protectedNs));
		o.writeU30(c.interfaces.length);
		for (int i = 0; i < c.interfaces.length; i++)
			o.writeU30(map(MN, c.interfaces[i]));
		o.writeU30(c.iinit + methodBase[cur]);
		traits(o, c.traits);
	}

	void init(int s, Decoder.Init init)
	{
		BytecodeBuffer o = section(s);
		o.writeU30(init.method + methodBase[cur]);
		traits(o, init.traits);
	}

	void body(Decoder.Body b)
	{
		BytecodeBuffer o = section(BODIES);
		o.writeU30(b.method + methodBase[cur]);
		o.writeU30(b.maxStack);
		o.writeU30(b.localCount);
		o.writeU30(b.initScopeDepth);
		o.writeU30(b.maxScopeDepth);
		int[] exceptions = b.exceptions.clone();
		byte[] code = code(b.code, exceptions);
		o.writeU30(code.length);
		o.writeBytes(code);
		o.writeU30(exceptions.length / 5);
		for (int i = 0; i < exceptions.length; i++)
			o.writeU30(exceptions[i]);
		traits(o, b.traits);
	}

	private void traits(BytecodeBuffer o, Decoder.Trait[] traits)
	{
		o.writeU30(traits.length);
		for (int i = 0; i < traits.length; i++)
		{
			Decoder.Trait t = traits[i];
			int[] md = new int[t.metadata.length];
			int n = 0;
			for (int j = 0; j < md.length; j++)
				if (metadataMap[cur][t.metadata[j]] >= 0)
					md[n++] = metadataMap[cur][t.metadata[j]];
			int kind = t.kind & ~0x40 | (n > 0 ? 0x40 : 0), k = kind & 0x0f;
			o.writeU30(map(MN, t.name));
			o.writeU8(kind);
			o.writeU30(t.id);
			o.writeU30(k == 0 || k == 6 ? map(MN, t.index) : k == 4 ? t.index + classBase[cur] : t.index + methodBase[cur]);
			if (k == 0 || k == 6)
			{
				o.writeU30(value(t.vkind, t.vindex));
				if (t.vindex != 0)
					o.writeU8(t.vkind);
			}
			if (n > 0)
				o.writeU30(n);
			for (int j = 0; j < n; j++)
				o.writeU30(md[j]);
		}
	}

	// rewrites a method body's code: operands remapped, debug instructions dropped unless debugging,
	// branch offsets and exception ranges (from, to, target, type, name) moved to match
	private byte[] code(byte[] code, int[] exceptions)
	{
		BytecodeBuffer in = new BytecodeBuffer(code), o = new BytecodeBuffer();
		int[] at = new int[code.length + 1];
		ArrayList<int[]> jumps = new ArrayList<int[]>();	// patch position, base, old target
		while (in.pos < in.size)
		{
			int start = in.pos, op = in.readU8();
			at[start] = o.size;
			boolean drop = !debugging && op >= 0xEF && op <= 0xF1;
			if (!drop)
				o.writeU8(op);
			if (op == 0x1B)
			{
				int base = o.size - 1;
				for (int i = -1, n = 0; i <= n; i++)
				{
					jumps.add(new int[] {o.size, base, start + in.readS24()});
					o.writeS24(0);
					if (i < 0)
					{
						n = in.readU30();
						o.writeU30(n);
					}
				}
				continue;
			}
			String operands = OPS[op];
			for (int i = 0; i < operands.length(); i++)
			{
				char c = operands.charAt(i);
				int v = c == 'b' ? in.readU8() : c == 'j' ? in.readS24() : in.readU30();
				if (drop)
					continue;
				if (c == 'b')
					o.writeU8(v);
				else if (c == 'j')
				{
					jumps.add(new int[] {o.size, o.size + 3, in.pos + v});
					o.writeS24(0);
				}
				else
					o.writeU30(operand(c, v));
			}
		}
		at[code.length] = o.size;
		for (int[] j : jumps)
		{
			int d = at[j[2]] - j[1];
			o.data[j[0]] = (byte)d;
			o.data[j[0] + 1] = (byte)(d >> 8);
			o.data[j[0] + 2] = (byte)(d >> 16);
		}
		for (int i = 0; i < exceptions.length; i += 5)
		{
			for (int j = 0; j < 3; j++)
				exceptions[i + j] = at[exceptions[i + j]];
			exceptions[i + 3] = map(MN, exceptions[i + 3]);
			exceptions[i + 4] = map(MN, exceptions[i + 4]);
		}
		return o.toByteArray();
	}

	private int operand(char c, int v)
	{
		switch (c)
		{
			case 'm': return map(MN, v);
			case 's': return map(ConstantPool.STRING, v);
			case 'i': return map(ConstantPool.INT, v);
			case 'u': return map(ConstantPool.UINT, v);
			case 'd': return map(ConstantPool.DOUBLE, v);
			case 'n': return map(ConstantPool.NS, v);
			case 'M': return v + methodBase[cur];
			case 'c': return v + classBase[cur];
		}
		return v;
	}

	public byte[] toABC()
	{
		BytecodeBuffer o = new BytecodeBuffer();
		o.writeU16(minorVersion);
		o.writeU16(majorVersion);
		pool.write(o);
		for (int s = 0; s < 6; s++)
		{
			if (s != CLASSES)
				o.writeU30(count[s]);
			o.writeBytes(out[s].toByteArray());
		}
		return o.toByteArray();
	}
}
