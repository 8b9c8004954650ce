// Stand-in for the ASC compiler's ActionBlockEmitter: collects one script's classes, traits and metadata and writes
// them as an ABC block; method bodies are trivial (the stand-in translates no statements).
package macromedia.asc.embedding.avmplus;

import java.util.ArrayList;

import macromedia.abc.BytecodeBuffer;
import macromedia.abc.ConstantPool;
import macromedia.abc.Decoder;
import macromedia.abc.Encoder;
import macromedia.asc.semantics.Emitter;
import macromedia.asc.util.ByteList;
import macromedia.asc.util.Context;
import macromedia.asc.util.StringPrintWriter;

public class ActionBlockEmitter extends Emitter
{
	// class flags (ABC instance flags): no SEALED means dynamic
	public static final int CLASS_SEALED = 0x01, CLASS_FINAL = 0x02, CLASS_INTERFACE = 0x04;
	// trait namespaces
	public static final int NS_PUBLIC = 0, NS_PRIVATE = 1, NS_PROTECTED = 2, NS_INTERNAL = 3, NS_USER = 4;
	// method kinds (ABC trait kinds) and trait attributes
	public static final int CONSTRUCTOR = 0, METHOD = 1, GETTER = 2, SETTER = 3;
	public static final int TRAIT_FINAL = 0x10, TRAIT_OVERRIDE = 0x20;
	// default values that are neither Boolean, Number nor String
	public static final Object NULL = new Object(), UNDEFINED = new Object();

	private static final int[] NS_KINDS = {0x16, 0x05, 0x18, 0x17, 0x08};
	private static final byte[] TRIVIAL = {(byte)0xD0, 0x30, 0x47}, CONSTRUCT = {(byte)0xD0, 0x30, (byte)0xD0, 0x49, 0x00, 0x47};

	private final String file;
	private final Decoder abc = new Decoder();
	private final ConstantPool pool = abc.constantPool;
	private final ArrayList<Decoder.Trait> scriptTraits = new ArrayList<Decoder.Trait>();
	// the class being defined
	private Decoder.Instance instance;
	private Decoder.Init statics;
	private ArrayList<Decoder.Trait> instanceTraits, staticTraits;
	private String className, pkg;
	// the definition addMetadata annotates
	private Decoder.Trait last;

	/**
	 * In this stub, cx, the code and header writers and the show and debug flags are ignored;
	 * ASC's emitter uses the writers and show flags for its instruction listing and emitDebugInfo
	 * for debug opcodes.
	 */
	public ActionBlockEmitter(Context cx, String name, StringPrintWriter code, StringPrintWriter header, boolean showLineNumbers, boolean showMachineCode, boolean showDebugInfo, boolean emitDebugInfo)
	{
		file = name;
	}

	public ActionBlockEmitter(Context cx, String name)
	{
		file = name;
	}

	private int string(String s)
	{
		return pool.add(ConstantPool.STRING, s);
	}

	private int namespace(int kind, String name)
	{
		return pool.add(ConstantPool.NS, new int[] {kind, string(name)});
	}

	private int qname(int ns, String local)
	{
		return pool.add(ConstantPool.MULTINAME, new int[] {0x07, ns, string(local)});
	}

	// "pkg:Name", "Name", "void", "__AS3__.vec:Vector.<T>"; null or "*" for any
	private int type(String name)
	{
		if (name == null || name.equals("*"))
			return 0;
		int lt = name.indexOf(".<");
		if (lt > 0 && name.endsWith(">"))
			return pool.add(ConstantPool.MULTINAME, new int[] {0x1D, type(name.substring(0, lt)), type(name.substring(lt + 2, name.length() - 1))});
		int c = name.lastIndexOf(':');
		return qname(namespace(0x16, c < 0 ? "" : name.substring(0, c)), name.substring(c + 1));
	}

	private int traitName(int ns, String uri, String name, boolean isStatic)
	{
		if (instance == null)
		{
			int c = name.lastIndexOf(':');
			String p = c < 0 ? "" : name.substring(0, c);
			return qname(namespace(NS_KINDS[ns], ns == NS_PRIVATE ? file : ns == NS_USER ? uri : p), name.substring(c + 1));
		}
		if ((instance.flags & CLASS_INTERFACE) != 0)
			return qname(namespace(0x08, className), name);
		String[] names = {"", className, className, pkg, uri};
		return qname(namespace(isStatic && ns == NS_PROTECTED ? 0x1A : NS_KINDS[ns], names[ns]), name);
	}

	// vindex and vkind of a default value
	private int[] value(Object v, String type)
	{
		if (v == NULL)
			return new int[] {0x0C, 0x0C};
		if (v instanceof Boolean)
			return ((Boolean)v).booleanValue() ? new int[] {0x0B, 0x0B} : new int[] {0x0A, 0x0A};
		if (v instanceof Integer)
			return new int[] {pool.add(ConstantPool.INT, v), 0x03};
		if (v instanceof Number)
			return new int[] {pool.add(ConstantPool.DOUBLE, Double.valueOf(((Number)v).doubleValue())), 0x06};
		if (v instanceof String)
			return "Namespace".equals(type) ? new int[] {namespace(0x08, (String)v), 0x08} : new int[] {string((String)v), 0x01};
		return new int[] {0, 0};
	}

	private int method(String name, String[] paramNames, String[] paramTypes, Object[] defaults, boolean rest, String returnType, byte[] code)
	{
		Decoder.Method m = new Decoder.Method();
		int n = paramTypes == null ? 0 : paramTypes.length;
		m.paramTypes = new int[n];
		for (int i = 0; i < n; i++)
			m.paramTypes[i] = type(paramTypes[i]);
		m.returnType = type(returnType);
		m.name = string(name);
		m.flags = rest ? 0x04 : 0;
		int first = n;
		while (defaults != null && first > 0 && defaults[first - 1] != null)
			first--;
		if (first < n)
		{
			m.flags |= 0x08;
			m.options = new int[2 * (n - first)];
			for (int i = first; i < n; i++)
			{
				int[] v = value(defaults[i], paramTypes[i]);
				m.options[2 * (i - first)] = v[0];
				m.options[2 * (i - first) + 1] = v[1];
			}
		}
		if (paramNames != null)
		{
			m.flags |= 0x80;
			m.paramNames = new int[n];
			for (int i = 0; i < n; i++)
				m.paramNames[i] = string(paramNames[i]);
		}
		int index = abc.methodInfo.list.size();
		abc.methodInfo.list.add(m);
		if (code != null)
		{
			Decoder.Body b = new Decoder.Body();
			b.method = index;
			b.maxStack = 2;
			b.localCount = n + (rest ? 2 : 1);
			b.maxScopeDepth = 1;
			b.code = code;
			abc.methodBodies.list.add(b);
		}
		return index;
	}

	private Decoder.Trait trait(int name, int kind, int index, boolean isStatic, int pos)
	{
		Decoder.Trait t = new Decoder.Trait();
		t.name = name;
		t.kind = kind;
		t.index = index;
		(instance == null ? scriptTraits : isStatic ? staticTraits : instanceTraits).add(t);
		last = t;
		if (pos >= 0)
			addMetadata("__go_to_definition_help", new String[] {"file", "pos"}, new String[] {file, String.valueOf(pos)});
		return t;
	}

	public void beginClass(String name, String superName, String[] interfaces, int flags, int pos)
	{
		endClass();
		int c = name.lastIndexOf(':');
		className = name;
		pkg = c < 0 ? "" : name.substring(0, c);
		boolean isInterface = (flags & CLASS_INTERFACE) != 0;
		Decoder.Instance i = new Decoder.Instance();
		i.name = qname(namespace(0x16, pkg), name.substring(c + 1));
		i.superName = isInterface || name.equals("Object") ? 0 : type(superName == null ? "Object" : superName);
		i.flags = isInterface ? flags : flags | 0x08;
		i.protectedNs = namespace(0x18, name);
		i.interfaces = new int[interfaces == null ? 0 : interfaces.length];
		for (int j = 0; j < i.interfaces.length; j++)
			i.interfaces[j] = type(interfaces[j]);
		i.iinit = -1;
		statics = new Decoder.Init();
		statics.method = method("", null, null, null, false, null, TRIVIAL);
		trait(i.name, 4, abc.classInfo.list.size(), false, pos);
		abc.classInfo.list.add(i);
		abc.classInfo.statics.add(statics);
		instance = i;
		instanceTraits = new ArrayList<Decoder.Trait>();
		staticTraits = new ArrayList<Decoder.Trait>();
	}

	public void endClass()
	{
		if (instance == null)
			return;
		if (instance.iinit < 0)
			instance.iinit = method("", null, null, null, false, null, (instance.flags & CLASS_INTERFACE) != 0 ? TRIVIAL : CONSTRUCT);
		instance.traits = instanceTraits.toArray(new Decoder.Trait[0]);
		statics.traits = staticTraits.toArray(new Decoder.Trait[0]);
		instance = null;
	}

	public void addVar(boolean isStatic, int ns, String nsUri, String name, boolean isConst, String type, Object value, int pos)
	{
		Decoder.Trait t = trait(traitName(ns, nsUri, name, isStatic), isConst ? 6 : 0, type(type), isStatic, pos);
		if (value != null)
		{
			int[] v = value(value, type);
			t.vindex = v[0];
			t.vkind = v[1];
		}
	}

	public void addMethod(boolean isStatic, int ns, String nsUri, String name, int kind, String[] paramNames, String[] paramTypes, Object[] defaults, boolean rest, String returnType, int pos)
	{
		int k = kind & 0x0f;
		boolean isInterface = instance != null && (instance.flags & CLASS_INTERFACE) != 0;
		int m = method(name, paramNames, paramTypes, defaults, rest, returnType, k == CONSTRUCTOR ? CONSTRUCT : isInterface ? null : TRIVIAL);
		if (k == CONSTRUCTOR)
		{
			instance.iinit = m;
			last = null;
		}
		else
			trait(traitName(ns, nsUri, name, isStatic), kind, m, isStatic, pos);
	}

	public void addMetadata(String name, String[] keys, String[] values)
	{
		if (last == null)
			return;
		Decoder.MetaData md = new Decoder.MetaData();
		md.name = string(name);
		int n = values == null ? 0 : values.length;
		md.keys = new int[n];
		md.values = new int[n];
		for (int i = 0; i < n; i++)
		{
			md.keys[i] = keys == null ? 0 : string(keys[i]);
			md.values[i] = string(values[i]);
		}
		int[] a = new int[last.metadata.length + 1];
		System.arraycopy(last.metadata, 0, a, 0, a.length - 1);
		a[a.length - 1] = abc.metadataInfo.list.size();
		abc.metadataInfo.list.add(md);
		last.metadata = a;
		last.kind |= 0x40;
	}

	// the script init defines each class: getscopeobject 0, base class (null for interfaces), newclass, initproperty
	public void emit(ByteList bytes)
	{
		endClass();
		if (abc.scriptInfo.size() == 0)
		{
			BytecodeBuffer code = new BytecodeBuffer();
			code.writeU8(0xD0);
			code.writeU8(0x30);
			for (int c = 0; c < abc.classInfo.size(); c++)
			{
				Decoder.Instance i = (Decoder.Instance)abc.classInfo.list.get(c);
				code.writeU8(0x65);
				code.writeU8(0);
				if (i.superName == 0)
					code.writeU8(0x20);
				else
				{
					code.writeU8(0x60);
					code.writeU30(i.superName);
				}
				code.writeU8(0x58);
				code.writeU30(c);
				code.writeU8(0x68);
				code.writeU30(i.name);
			}
			code.writeU8(0x47);
			Decoder.Init script = new Decoder.Init();
			script.method = method("", null, null, null, false, null, code.toByteArray());
			script.traits = scriptTraits.toArray(new Decoder.Trait[0]);
			abc.scriptInfo.list.add(script);
		}
		bytes.addAll(Encoder.encode(abc));
	}
}
