// Stand-in for the ASC compiler's CodeGenerator: hands the program's classes, interfaces, traits, method
// signatures and metadata, with fully resolved names, to the ActionBlockEmitter. Method bodies are left
// to the emitter (the stand-in translates no statements).
package macromedia.asc.semantics;

import java.util.HashSet;

import flash.swf.tools.as3.EvaluatorAdapter;
import macromedia.asc.embedding.avmplus.ActionBlockEmitter;
import macromedia.asc.embedding.avmplus.ClassBuilder;
import macromedia.asc.parser.*;
import macromedia.asc.util.Context;
import macromedia.asc.util.ObjectList;

public class CodeGenerator extends EvaluatorAdapter
{
	private ActionBlockEmitter emitter;
	private ObjectValue frame;
	private HashSet<ClassDefinitionNode> emitted = new HashSet<ClassDefinitionNode>();

	public CodeGenerator(Emitter emitter)
	{
		this.emitter = (ActionBlockEmitter)emitter;
	}

	public Value evaluate(Context cx, ProgramNode node)
	{
		frame = node.frame;
		for (Node n : FlowAnalyzer.directives(node.statements))
		{
			if (n instanceof ClassDefinitionNode)
				emitClass(node, (ClassDefinitionNode)n);
			else if (n instanceof DefinitionNode && !(n instanceof PackageDefinitionNode))
			{
				String pkg = FlowAnalyzer.pkgOf((DefinitionNode)n);
				member((DefinitionNode)n, pkg.length() > 0 ? pkg + ":" : "", null, false);
			}
		}
		return null;
	}

	// a class after the classes of the same program it extends or implements
	private void emitClass(ProgramNode program, ClassDefinitionNode c)
	{
		if (!emitted.add(c))
			return;
		ClassBuilder cb = (ClassBuilder)c.cframe.builder;
		boolean isInterface = c.isInterface();
		ObjectList<ClassBuilder> supers = new ObjectList<ClassBuilder>();
		supers.addAll(cb.interface_refs);
		String superName = null;
		if (cb.basebui instanceof ClassBuilder && isInterface)
			supers.add(0, (ClassBuilder)cb.basebui);
		else if (cb.basebui instanceof ClassBuilder)
			superName = ((ClassBuilder)cb.basebui).classname.toString();
		for (ClassDefinitionNode c2 : program.clsdefs)
			if (c2.cframe.builder == cb.basebui || supers.contains(c2.cframe.builder))
				emitClass(program, c2);
		String[] interfaces = new String[supers.size()];
		for (int i = 0; i < interfaces.length; i++)
			interfaces[i] = supers.get(i).classname.toString();
		AttributeListNode a = c.attrs;
		int flags = isInterface ? ActionBlockEmitter.CLASS_INTERFACE | ActionBlockEmitter.CLASS_SEALED
			: (a != null && a.hasDynamic ? 0 : ActionBlockEmitter.CLASS_SEALED) | (a != null && a.hasFinal ? ActionBlockEmitter.CLASS_FINAL : 0);
		emitter.beginClass(cb.classname.toString(), superName, interfaces.length > 0 ? interfaces : null, flags, c.pos());
		metadata(c);
		for (Node m : FlowAnalyzer.directives(c.statements))
			if (m instanceof DefinitionNode)
				member((DefinitionNode)m, "", c.name.name, isInterface);
		emitter.endClass();
	}

	// a var, const, function or namespace, of a class (classname set) or of the package (prefix "pkg:")
	private void member(DefinitionNode d, String prefix, String classname, boolean inInterface)
	{
		AttributeListNode a = d.attrs;
		boolean isStatic = a != null && a.hasStatic;
		int ns = inInterface ? ActionBlockEmitter.NS_PUBLIC : namespace(a);
		String uri = ns == ActionBlockEmitter.NS_USER ? namespaceUri(a) : null;
		if (d instanceof VariableDefinitionNode)
		{
			VariableDefinitionNode v = (VariableDefinitionNode)d;
			for (Node n : v.list.items)
			{
				VariableBindingNode b = (VariableBindingNode)n;
				emitter.addVar(isStatic, ns, uri, prefix + b.variable.identifier.name, v.kind == -65, typeName(b.variable.type), value(b.initializer), b.pos());
				metadata(d);
			}
		}
		else if (d instanceof FunctionDefinitionNode)
		{
			FunctionDefinitionNode f = (FunctionDefinitionNode)d;
			String name = f.name.identifier.name;
			int kind = f.name.kind == -79 ? ActionBlockEmitter.GETTER : f.name.kind == -99 ? ActionBlockEmitter.SETTER
				: name.equals(classname) && !isStatic ? ActionBlockEmitter.CONSTRUCTOR : ActionBlockEmitter.METHOD;
			if (a != null && a.hasFinal)
				kind |= ActionBlockEmitter.TRAIT_FINAL;
			if (a != null && a.hasOverride)
				kind |= ActionBlockEmitter.TRAIT_OVERRIDE;
			FunctionSignatureNode sig = f.fexpr.signature;
			ObjectList<ParameterNode> params = sig.parameter != null ? sig.parameter.items : new ObjectList<ParameterNode>();
			boolean rest = params.size() > 0 && params.get(params.size() - 1) instanceof RestParameterNode;
			int count = rest ? params.size() - 1 : params.size();
			String[] names = new String[count], types = new String[count];
			Object[] defaults = null;
			for (int i = 0; i < count; i++)
			{
				ParameterNode p = params.get(i);
				names[i] = p.identifier.name;
				types[i] = typeName(p.type);
				if (p.init != null)
				{
					if (defaults == null)
						defaults = new Object[count];
					Object v = value(p.init);
					defaults[i] = v != null ? v : ActionBlockEmitter.UNDEFINED;
				}
			}
			String result = sig.void_anno ? "void" : typeName(sig.result);
			emitter.addMethod(isStatic, ns, uri, prefix + name, kind, names, types, defaults, rest, result, f.pos());
			metadata(d);
		}
		else if (d instanceof NamespaceDefinitionNode && !(d instanceof ConfigNamespaceDefinitionNode))
		{
			NamespaceDefinitionNode n = (NamespaceDefinitionNode)d;
			String value = n.value instanceof LiteralStringNode ? ((LiteralStringNode)n.value).value : FlowAnalyzer.pkgOf(d) + ":" + n.name.name;
			emitter.addVar(isStatic, ns, uri, prefix + n.name.name, true, "Namespace", value, d.pos());
			metadata(d);
		}
	}

	private static int namespace(AttributeListNode a)
	{
		if (a == null)
			return ActionBlockEmitter.NS_INTERNAL;
		if (a.hasPrivate)
			return ActionBlockEmitter.NS_PRIVATE;
		if (a.hasProtected)
			return ActionBlockEmitter.NS_PROTECTED;
		if (a.hasPublic)
			return ActionBlockEmitter.NS_PUBLIC;
		for (Node n : a.items)
			if (FlowAnalyzer.refOf(n) != null)
				return ActionBlockEmitter.NS_USER;
		return ActionBlockEmitter.NS_INTERNAL;
	}

	// the URI of the user namespace attribute (FlowAnalyzer put its reference on the attribute)
	private String namespaceUri(AttributeListNode a)
	{
		for (Node n : a.items)
		{
			ReferenceValue r = FlowAnalyzer.refOf(n);
			if (r == null)
				continue;
			r.resolve(frame);
			if (r.slot instanceof NamespaceDefinitionNode)
			{
				NamespaceDefinitionNode d = (NamespaceDefinitionNode)r.slot;
				if (d.value instanceof LiteralStringNode)
					return ((LiteralStringNode)d.value).value;
			}
			return r.resolvedNs != null && r.resolvedNs.name.length() > 0 ? r.resolvedNs.name + ":" + r.name : r.name;
		}
		return null;
	}

	private void metadata(DefinitionNode d)
	{
		for (int i = 0; d.metaData != null && i < d.metaData.items.size(); i++)
		{
			MetaDataNode m = (MetaDataNode)d.metaData.items.get(i);
			if (m.id == null)
				continue;
			int n = m.values == null ? 0 : m.values.length;
			String[] keys = new String[n], values = new String[n];
			for (int j = 0; j < n; j++)
			{
				if (m.values[j] instanceof MetaDataEvaluator.KeyValuePair)
				{
					keys[j] = ((MetaDataEvaluator.KeyValuePair)m.values[j]).key;
					values[j] = ((MetaDataEvaluator.KeyValuePair)m.values[j]).obj;
				}
				else if (m.values[j] instanceof MetaDataEvaluator.KeylessValue)
					values[j] = ((MetaDataEvaluator.KeylessValue)m.values[j]).obj;
			}
			emitter.addMetadata(m.id, keys, values);
		}
	}

	/** The resolved name of a type annotation: "pkg:Name", "void", a vector, or null for none or "*". */
	public static String typeName(Node t)
	{
		if (t instanceof TypeExpressionNode)
			t = ((TypeExpressionNode)t).expr;
		if (t instanceof MemberExpressionNode && ((MemberExpressionNode)t).selector instanceof ApplyTypeExprNode)
		{
			ListNode args = ((ApplyTypeExprNode)((MemberExpressionNode)t).selector).typeArgs;
			String arg = args != null && args.items.size() > 0 ? typeName(args.items.get(0)) : null;
			return "__AS3__.vec:Vector.<" + (arg != null ? arg : "*") + ">";
		}
		ReferenceValue r = FlowAnalyzer.refOf(t);
		if (r != null && r.getQName() != null)
			return r.getQName().toString();
		String name = FlowAnalyzer.dotted(t);
		if (name == null || name.equals("*"))
			return null;
		int dot = name.lastIndexOf('.');
		return dot < 0 ? name : name.substring(0, dot) + ":" + name.substring(dot + 1);
	}

	// the compile-time constant an initializer is, or null
	private static Object value(Node n)
	{
		if (n instanceof LiteralBooleanNode)
			return ((LiteralBooleanNode)n).value;
		if (n instanceof LiteralStringNode)
			return ((LiteralStringNode)n).value;
		if (n instanceof LiteralNullNode)
			return ActionBlockEmitter.NULL;
		if (n instanceof ListNode && ((ListNode)n).items.size() == 1)
			return value(((ListNode)n).items.get(0));
		boolean negative = n instanceof UnaryExpressionNode && "-".equals(Tokens.tokenToString[-((UnaryExpressionNode)n).op]);
		if (negative)
			n = ((UnaryExpressionNode)n).expr;
		if (n instanceof LiteralNumberNode)
		{
			String s = ((LiteralNumberNode)n).value;
			Double v = ((LiteralNumberNode)n).number();
			if (v == null)
				return null;
			double d = negative ? -v : v;
			return d == (int)d && !s.contains(".") && !s.contains("e") ? (Object)(int)d : (Object)d;
		}
		String name = FlowAnalyzer.dotted(n);
		if ("undefined".equals(name) && !negative)
			return ActionBlockEmitter.UNDEFINED;
		if ("NaN".equals(name))
			return Double.NaN;
		if ("Infinity".equals(name))
			return negative ? Double.NEGATIVE_INFINITY : Double.POSITIVE_INFINITY;
		return null;
	}
}
