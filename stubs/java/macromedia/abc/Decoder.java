// Stand-in for the ABC library's Decoder: reads a whole ABC block; each section hands its entries to an Encoder.
package macromedia.abc;

import java.util.ArrayList;

public class Decoder
{
	public int majorVersion = 46, minorVersion = 16;
	public ConstantPool constantPool = new ConstantPool();
	public MethodInfo methodInfo = new MethodInfo();
	public MetaDataInfo metadataInfo = new MetaDataInfo();
	public ClassInfo classInfo = new ClassInfo();
	public ScriptInfo scriptInfo = new ScriptInfo();
	public MethodBodies methodBodies = new MethodBodies();

	// a trait: kind byte (kind | attributes << 4), slot or disp id, index (type, class or method), default value
	public static class Trait
	{
		public int name, kind, id, index, vindex, vkind;
		public int[] metadata = new int[0];
	}

	public static class Method
	{
		public int returnType, name, flags;
		public int[] paramTypes, options = new int[0], paramNames;	// options: value index, value kind pairs
	}

	public static class MetaData
	{
		public int name;
		public int[] keys, values;
	}

	public static class Instance
	{
		public int name, superName, flags, protectedNs, iinit;
		public int[] interfaces;
		public Trait[] traits;
	}

	// a class's static part or a script: init method and traits
	public static class Init
	{
		public int method;
		public Trait[] traits;
	}

	public static class Body
	{
		public int method, maxStack, localCount, initScopeDepth, maxScopeDepth;
		public byte[] code;
		public int[] exceptions = new int[0];	// from, to, target, type, name per handler
		public Trait[] traits = new Trait[0];
	}

	public static class Section
	{
		public final ArrayList list = new ArrayList();

		public int size()
		{
			return list.size();
		}
	}

	public static class MethodInfo extends Section
	{
		public void decode(int i, Encoder e)
		{
			e.method((Method)list.get(i));
		}
	}

	public static class MetaDataInfo extends Section
	{
		public void decode(int i, Encoder e)
		{
			e.metadata(i, (MetaData)list.get(i));
		}
	}

	public static class ClassInfo extends Section
	{
		public final ArrayList<Init> statics = new ArrayList<Init>();

		public void decodeInstance(int i, Encoder e)
		{
			e.instance((Instance)list.get(i));
		}

		public void decodeClass(int i, int pass, Encoder e)
		{
			e.init(Encoder.CLASSES, statics.get(i));
		}
	}

	public static class ScriptInfo extends Section
	{
		public void decode(int i, Encoder e)
		{
			e.init(Encoder.SCRIPTS, (Init)list.get(i));
		}
	}

	public static class MethodBodies extends Section
	{
		public void decode(int i, int pass, Encoder e)
		{
			e.body((Body)list.get(i));
		}
	}

	public Decoder()
	{
	}

	public Decoder(BytecodeBuffer in)
	{
		minorVersion = in.readU16();
		majorVersion = in.readU16();
		constantPool = new ConstantPool(in);
		for (int n = in.readU30(), i = 0; i < n; i++)
		{
			Method m = new Method();
			int count = in.readU30();
			m.returnType = in.readU30();
			m.paramTypes = in.readU30s(count);
			m.name = in.readU30();
			m.flags = in.readU8();
			if ((m.flags & 0x08) != 0)
			{
				m.options = new int[2 * in.readU30()];
				for (int j = 0; j < m.options.length; j += 2)
				{
					m.options[j] = in.readU30();
					m.options[j + 1] = in.readU8();
				}
			}
			if ((m.flags & 0x80) != 0)
				m.paramNames = in.readU30s(count);
			methodInfo.list.add(m);
		}
		for (int n = in.readU30(), i = 0; i < n; i++)
		{
			MetaData md = new MetaData();
			md.name = in.readU30();
			int count = in.readU30();
			md.keys = in.readU30s(count);
			md.values = in.readU30s(count);
			metadataInfo.list.add(md);
		}
		int classes = in.readU30();
		for (int i = 0; i < classes; i++)
		{
			Instance c = new Instance();
			c.name = in.readU30();
			c.superName = in.readU30();
			c.flags = in.readU8();
			if ((c.flags & 0x08) != 0)
				c.protectedNs = in.readU30();
			c.interfaces = in.readU30s(in.readU30());
			c.iinit = in.readU30();
			c.traits = traits(in);
			classInfo.list.add(c);
		}
		for (int i = 0; i < classes; i++)
			classInfo.statics.add(init(in));
		for (int n = in.readU30(), i = 0; i < n; i++)
			scriptInfo.list.add(init(in));
		for (int n = in.readU30(), i = 0; i < n; i++)
		{
			Body b = new Body();
			b.method = in.readU30();
			b.maxStack = in.readU30();
			b.localCount = in.readU30();
			b.initScopeDepth = in.readU30();
			b.maxScopeDepth = in.readU30();
			b.code = in.readBytes(in.readU30());
			b.exceptions = in.readU30s(5 * in.readU30());
			b.traits = traits(in);
			methodBodies.list.add(b);
		}
	}

	private static Init init(BytecodeBuffer in)
	{
		Init s = new Init();
		s.method = in.readU30();
		s.traits = traits(in);
		return s;
	}

	private static Trait[] traits(BytecodeBuffer in)
	{
		Trait[] traits = new Trait[in.readU30()];
		for (int i = 0; i < traits.length; i++)
		{
			Trait t = traits[i] = new Trait();
			t.name = in.readU30();
			t.kind = in.readU8();
			t.id = in.readU30();
			t.index = in.readU30();
			int k = t.kind & 0x0f;
			if (k == 0 || k == 6)
			{
				t.vindex = in.readU30();
				if (t.vindex != 0)
					t.vkind = in.readU8();
			}
			if ((t.kind & 0x40) != 0)
				t.metadata = in.readU30s(in.readU30());
		}
		return traits;
	}
}
