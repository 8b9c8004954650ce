// Stand-in for the ABC library's AbcParser: reads any ABC block into a BinaryProgramNode whose tree has the shapes
// the parser gives source definitions (classes, interfaces, functions, getters/setters, vars, namespaces, metadata).
package macromedia.abc;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import macromedia.asc.parser.*;
import macromedia.asc.semantics.NamespaceValue;
import macromedia.asc.semantics.QName;
import macromedia.asc.semantics.ReferenceValue;
import macromedia.asc.util.Context;
import macromedia.asc.util.ObjectList;

public class AbcParser
{
	private final Context cx;
	private final byte[] bytes;
	private Decoder abc;
	private ConstantPool pool;

	public AbcParser(Context cx, byte[] bytes)
	{
		this.cx = cx;
		this.bytes = bytes;
	}

	public AbcParser(Context cx, String filename) throws IOException
	{
		this(cx, Files.readAllBytes(Paths.get(filename)));
	}

	public BinaryProgramNode parseAbc()
	{
		abc = new Decoder(new BytecodeBuffer(bytes));
		pool = abc.constantPool;
		BinaryProgramNode program = new BinaryProgramNode(cx, new StatementListNode());
		for (int s = 0; s < abc.scriptInfo.size(); s++)
		{
			for (Decoder.Trait t : ((Decoder.Init)abc.scriptInfo.list.get(s)).traits)
			{
				program.toplevelDefinitions.add(qname(t.name));
				Node def = definition(t, null, false);
				program.statements.items.add(def);
				if (def instanceof ClassDefinitionNode)
					program.clsdefs.add((ClassDefinitionNode)def);
			}
		}
		return program;
	}

	private static byte nsKind(int kind)
	{
		switch (kind)
		{
			case 0x16: return NamespaceValue.PUBLIC;
			case 0x17: return NamespaceValue.INTERNAL;
			case 0x18: case 0x1A: return NamespaceValue.PROTECTED;
			case 0x05: return NamespaceValue.PRIVATE;
		}
		return NamespaceValue.USER;
	}

	// the namespace of a multiname: its own, or one of its set (a package namespace if there is one)
	private int[] namespace(int[] mn)
	{
		int[] set = new int[0];
		for (int j = 1; j < mn.length; j++)
		{
			int p = ConstantPool.fieldPool(mn[0], j);
			if (p == ConstantPool.NS)
				return pool.ints(p, mn[j]);
			if (p == ConstantPool.NSSET)
				set = pool.ints(p, mn[j]);
		}
		for (int i = 0; i < set.length; i++)
			if (pool.ints(ConstantPool.NS, set[i])[0] == 0x16)
				return pool.ints(ConstantPool.NS, set[i]);
		return set.length > 0 ? pool.ints(ConstantPool.NS, set[0]) : new int[] {0x16, 0};
	}

	private QName qname(int index)
	{
		int[] mn = pool.ints(ConstantPool.MULTINAME, index), ns = namespace(mn);
		String uri = pool.string(ns[1]);
		return new QName(new NamespaceValue(uri == null ? "" : uri, nsKind(ns[0])), name(mn));
	}

	private String name(int[] mn)
	{
		if (mn[0] == 0x1D)
		{
			String s = qname(mn[1]).name + ".<";
			for (int i = 2; i < mn.length; i++)
				s += (i > 2 ? "," : "") + (mn[i] == 0 ? "*" : qname(mn[i]).toString().replace(':', '.'));
			return s + ">";
		}
		String s = null;
		for (int j = 1; j < mn.length; j++)
			if (ConstantPool.fieldPool(mn[0], j) == ConstantPool.STRING)
				s = pool.string(mn[j]);
		return s == null ? "*" : s;
	}

	// a type annotation: a name whose ref is the resolved type; null for any (*)
	private MemberExpressionNode type(int index)
	{
		if (index == 0)
			return null;
		QName q = qname(index);
		MemberExpressionNode m = new MemberExpressionNode(null, new GetExpressionNode(new IdentifierNode(q.name)));
		m.ref = new ReferenceValue(cx, null, q.name, q.ns);
		return m;
	}

	private Node value(int vkind, int vindex)
	{
		switch (vkind)
		{
			case 0x01: return new LiteralStringNode(pool.string(vindex), '"');
			case 0x03: return new LiteralNumberNode(String.valueOf(pool.get(ConstantPool.INT, vindex)));
			case 0x04: return new LiteralNumberNode(String.valueOf(pool.get(ConstantPool.UINT, vindex)));
			case 0x06:
				double d = ((Double)pool.get(ConstantPool.DOUBLE, vindex)).doubleValue();
				return new LiteralNumberNode(d == Math.rint(d) && Math.abs(d) < 1e15 ? String.valueOf((long)d) : String.valueOf(d));
			case 0x0A: case 0x0B: return new LiteralBooleanNode(vkind == 0x0B);
			case 0x0C: return new LiteralNullNode();
			case 0x00: return new MemberExpressionNode(null, new GetExpressionNode(new IdentifierNode("undefined")));
		}
		return new LiteralStringNode(pool.string(pool.ints(ConstantPool.NS, vindex)[1]), '"');
	}

	private AttributeListNode attrs(QName name, String owner, boolean isStatic, int kind)
	{
		AttributeListNode attrs = new AttributeListNode();
		String[] words = {"dynamic", "static", "final", "override"};
		boolean[] has = {(kind & 0x100) != 0, isStatic, (kind & 0x10) != 0, (kind & 0x20) != 0};
		for (int i = 0; i < words.length; i++)
			if (has[i])
				attrs.addFirst(new IdentifierNode(words[i]));
		byte k = ((NamespaceValue)name.ns).getNamespaceKind();
		// an interface's methods are in its own namespace: public in the source
		if (k != NamespaceValue.USER || name.ns.name.equals(owner))
			attrs.addFirst(new IdentifierNode(new String[] {"public", "internal", "protected", "private", "public"}[k]));
		return attrs;
	}

	// the definition a trait makes; owner is the class's name ("pkg:Name"), null at script level
	private DefinitionNode definition(Decoder.Trait t, String owner, boolean isStatic)
	{
		QName name = qname(t.name);
		int k = t.kind & 0x0f;
		DefinitionNode def;
		if (k == 4)
			def = classDefinition(t.index, name);
		else if ((k == 0 || k == 6) && t.vindex != 0 && ConstantPool.valuePool(t.vkind) == ConstantPool.NS)
			def = new NamespaceDefinitionNode(attrs(name, owner, isStatic, 0), new IdentifierNode(name.name), value(t.vkind, t.vindex));
		else if (k == 0 || k == 6)
		{
			int token = k == 6 ? Tokens.CONST_TOKEN : Tokens.VAR_TOKEN;
			AttributeListNode attrs = attrs(name, owner, isStatic, 0);
			ListNode list = new ListNode();
			list.items.add(new VariableBindingNode(attrs, token, new TypedIdentifierNode(new IdentifierNode(name.name), type(t.index)), t.vindex == 0 ? null : value(t.vkind, t.vindex)));
			def = new VariableDefinitionNode(attrs, token, list);
		}
		else
			def = function(t.index, name.name, k == 2 ? Tokens.GET_TOKEN : k == 3 ? Tokens.SET_TOKEN : Tokens.EMPTY_TOKEN, attrs(name, owner, isStatic, t.kind >> 4 << 4));
		for (int i = 0; i < t.metadata.length; i++)
		{
			Decoder.MetaData md = (Decoder.MetaData)abc.metadataInfo.list.get(t.metadata[i]);
			MetaDataNode node = new MetaDataNode(null);
			node.id = pool.string(md.name);
			node.values = new macromedia.asc.semantics.Value[md.keys.length];
			for (int j = 0; j < md.keys.length; j++)
			{
				String key = pool.string(md.keys[j]), value = pool.string(md.values[j]);
				node.values[j] = key == null || key.length() == 0 ? new MetaDataEvaluator.KeylessValue(value) : new MetaDataEvaluator.KeyValuePair(key, value);
				if ("__go_to_definition_help".equals(node.id) && "pos".equals(key) && value.matches("\\d{1,9}"))
					def.position = Integer.parseInt(value);
			}
			node.def = def;
			def.addMetaDataNode(node);
		}
		return def;
	}

	private FunctionDefinitionNode function(int method, String name, int token, AttributeListNode attrs)
	{
		Decoder.Method m = (Decoder.Method)abc.methodInfo.list.get(method);
		ParameterListNode params = new ParameterListNode();
		int n = m.paramTypes.length, optional = n - m.options.length / 2;
		for (int i = 0; i < n; i++)
		{
			String pname = m.paramNames != null ? pool.string(m.paramNames[i]) : "param" + (i + 1);
			Node init = i < optional ? null : value(m.options[2 * (i - optional) + 1], m.options[2 * (i - optional)]);
			MemberExpressionNode type = type(m.paramTypes[i]);
			ParameterNode p = new ParameterNode(Tokens.VAR_TOKEN, new IdentifierNode(pname), type, init);
			p.typeref = type == null ? null : type.ref;
			params.items.add(p);
		}
		if ((m.flags & 0x04) != 0)
			params.items.add(new RestParameterNode(new ParameterNode(Tokens.VAR_TOKEN, new IdentifierNode("rest"), null, null)));
		MemberExpressionNode result = type(m.returnType);
		boolean isVoid = result != null && result.ref.name.equals("void") && result.ref.namespaces.get(0).name.length() == 0;
		FunctionSignatureNode signature = new FunctionSignatureNode(params, isVoid ? null : result);
		signature.void_anno = isVoid;
		IdentifierNode id = new IdentifierNode(name);
		return new BinaryFunctionDefinitionNode(cx, attrs, new FunctionNameNode(token, id), new FunctionCommonNode(cx, id, signature, null));
	}

	// a class or interface with its instance traits (and constructor) and static traits
	private ClassDefinitionNode classDefinition(int index, QName name)
	{
		Decoder.Instance c = (Decoder.Instance)abc.classInfo.list.get(index);
		boolean isInterface = (c.flags & 0x04) != 0;
		String owner = name.toString();
		ListNode interfaces = new ListNode();
		for (int i = 0; i < c.interfaces.length; i++)
		{
			MemberExpressionNode type = type(c.interfaces[i]);
			interfaces.items.add(type);
			interfaces.values.add(type.ref);
		}
		StatementListNode statics = new StatementListNode();
		for (Decoder.Trait t : abc.classInfo.statics.get(index).traits)
			statics.items.add(definition(t, owner, true));
		AttributeListNode attrs = attrs(name, null, false, ((c.flags & 0x05) == 0 ? 0x100 : 0) | (c.flags & 0x02) << 3);
		IdentifierNode id = new IdentifierNode(name.name);
		ClassDefinitionNode def;
		if (isInterface)
			def = new BinaryInterfaceDefinitionNode(cx, attrs, id, interfaces, statics);
		else
			def = new BinaryClassDefNode(cx, attrs, id, c.superName == 0 ? null : new LiteralStringNode(qname(c.superName).toString(), '"'), interfaces, statics);
		def.instanceinits = new ObjectList<Node>();
		for (Decoder.Trait t : c.traits)
			def.instanceinits.add(definition(t, owner, false));
		if (!isInterface)
			def.instanceinits.add(function(c.iinit, "$construct", Tokens.EMPTY_TOKEN, attrs(name, null, false, 0)));
		if (name.ns.name.length() > 0)
		{
			PackageIdentifiersNode pkg = new PackageIdentifiersNode();
			for (String part : name.ns.name.split("\\."))
				pkg.list.add(new IdentifierNode(part));
			def.pkgdef = new PackageDefinitionNode(null, new PackageNameNode(pkg));
		}
		return def;
	}
}
