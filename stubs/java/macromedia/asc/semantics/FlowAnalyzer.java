// Stand-in for the ASC compiler's FlowAnalyzer. First half: builds the program's frame (its definitions
// by name and namespace) and a ClassBuilder per class, and records the base classes, interfaces and
// namespaces it cannot resolve. Second half (once inheritContextSlots made dependencies visible):
// resolves base classes and interfaces, and records the unresolved type annotations and names used in code.
package macromedia.asc.semantics;

import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import flash.swf.tools.as3.EvaluatorAdapter;
import macromedia.asc.embedding.avmplus.Builder;
import macromedia.asc.embedding.avmplus.ClassBuilder;
import macromedia.asc.embedding.avmplus.GlobalBuilder;
import macromedia.asc.parser.*;
import macromedia.asc.util.Context;
import macromedia.asc.util.Names;
import macromedia.asc.util.Namespaces;
import macromedia.asc.util.ObjectList;

public class FlowAnalyzer extends EvaluatorAdapter
{
	private static final Set<String> ACCESS = new HashSet<String>(java.util.Arrays.asList("public", "private",
		"protected", "internal", "static", "final", "override", "dynamic", "native", "virtual", "intrinsic", "prototype"));

	private ProgramNode program;
	private ObjectValue frame;
	private ObjectList<String[]> imports = new ObjectList<String[]>();	// {package, name or "*"}
	private IdentityHashMap<ClassDefinitionNode, ObjectList<ReferenceValue>> bases = new IdentityHashMap<ClassDefinitionNode, ObjectList<ReferenceValue>>();
	private String pkg = "";
	private Scope scope;
	// the context whose input the positions of the nodes being walked refer to (frame scripts have their own)
	private Context srcCx;

	// a class or function body: the names it declares and the names its code uses
	private static class Scope
	{
		Scope parent;
		ClassBuilder cls;
		HashSet<String> declared = new HashSet<String>();
		ObjectList<ReferenceValue> used = new ObjectList<ReferenceValue>();
	}

	/**
	 * The emitter argument is ignored here, whereas the ASC FlowAnalyzer builds its flow graph
	 * through it.
	 */
	public FlowAnalyzer(FlowGraphEmitter emitter)
	{
	}

	/** Makes the definitions of defFrame visible in depFrame. */
	public static void inheritContextSlots(ObjectValue defFrame, ObjectValue depFrame, Builder depBuilder, Context cx)
	{
		// This only links defFrame into depFrame.inherited and ignores depBuilder and cx, whereas
		// the ASC FlowAnalyzer copies the names and slots of defFrame into the dependent frame.
		if (defFrame != depFrame && !depFrame.inherited.contains(defFrame))
			depFrame.inherited.add(defFrame);
	}

	public Value evaluate(Context cx, ProgramNode node)
	{
		program = node;
		srcCx = cx;
		if (node.state == 1)
		{
			frame = node.frame = cx.scope();
			ObjectList<Node> items = directives(node.statements);
			for (Node n : items)
				if (n instanceof ImportDirectiveNode)
					addImport(cx, (ImportDirectiveNode)n);
			for (Node n : items)
			{
				if (n instanceof UseDirectiveNode)
					nsRef(cx, ((UseDirectiveNode)n).expr);
				else if (n instanceof DefinitionNode && !(n instanceof PackageDefinitionNode) && !(n instanceof ImportDirectiveNode))
					define(cx, (DefinitionNode)n);
			}
			for (ClassDefinitionNode c : node.clsdefs)
			{
				pkg = pkgOf(c);
				ObjectList<ReferenceValue> refs = new ObjectList<ReferenceValue>();
				refs.add(c.baseclass == null ? null : typeRef(cx, c.baseclass, null));
				for (int i = 0; c.interfaces != null && i < c.interfaces.items.size(); i++)
					refs.add(typeRef(cx, c.interfaces.items.get(i), null));
				for (ReferenceValue r : refs)
					if (r != null && !r.resolve(frame))
						node.fa_unresolved.add(r);
				bases.put(c, refs);
			}
			node.state = 2;
		}
		else if (node.state == 2)
		{
			for (ClassDefinitionNode c : node.clsdefs)
				resolveBases(cx, c, true);
			scope = new Scope();
			pkg = "";
			for (Node n : directives(node.statements))
			{
				if (n instanceof PackageDefinitionNode)
					pkg = pkgName((PackageDefinitionNode)n);
				else if (!(n instanceof ImportDirectiveNode) && !(n instanceof UseDirectiveNode))
				{
					if (n instanceof DefinitionNode)
						pkg = pkgOf((DefinitionNode)n);
					n.evaluate(cx, this);
				}
			}
			HashSet<String> seen = new HashSet<String>();
			for (ReferenceValue r : scope.used)
				if (!r.resolve(frame) && seen.add(r.toMultiName()))
					node.rt_unresolved.add(r);
			node.state = 3;
		}
		return null;
	}

	// classes read from ABC: their definitions and classes; base classes resolve without errors
	public Value evaluate(Context cx, BinaryProgramNode node)
	{
		program = node;
		if (node.state == 1)
		{
			frame = node.frame = cx.scope();
			for (QName q : node.toplevelDefinitions)
				frame.builder.getNames().put(q.name, cx.getNamespace(q.ns == null ? "" : q.ns.name), 0, q);
			for (Node n : node.statements.items)
				if (n instanceof NamespaceDefinitionNode)
				{
					String name = ((NamespaceDefinitionNode)n).name.name;
					frame.builder.getNames().put(name, binaryNamespace(cx, node, name), 0, n);
				}
			for (ClassDefinitionNode c : node.clsdefs)
			{
				NamespaceValue ns = c.pkgdef != null ? cx.getNamespace(pkgName(c.pkgdef)) : binaryNamespace(cx, node, c.name.name);
				ClassBuilder cb = defineClass(cx, c, ns);
				frame.builder.getNames().put(c.name.name, ns, 0, c.cframe);
				if (c.instanceinits != null)
					for (Node m : c.instanceinits)
						defineMember(cb, m);
				for (Node m : directives(c.statements))
					defineMember(cb, m);
				ObjectList<ReferenceValue> refs = new ObjectList<ReferenceValue>();
				String base = c.baseclass instanceof LiteralStringNode ? ((LiteralStringNode)c.baseclass).value : null;
				if (base != null)
				{
					int colon = base.lastIndexOf(':');
					refs.add(new ReferenceValue(cx, null, base.substring(colon + 1), cx.getNamespace(colon < 0 ? "" : base.substring(0, colon))));
				}
				else
					refs.add(null);
				bases.put(c, refs);
			}
			node.state = 2;
		}
		else if (node.state == 2)
		{
			for (ClassDefinitionNode c : node.clsdefs)
				resolveBases(cx, c, false);
			node.state = 3;
		}
		return null;
	}

	private static NamespaceValue binaryNamespace(Context cx, BinaryProgramNode node, String name)
	{
		for (QName q : node.toplevelDefinitions)
			if (q.name.equals(name) && q.ns != null)
				return cx.getNamespace(q.ns.name);
		return cx.getNamespace("");
	}

	private void resolveBases(Context cx, ClassDefinitionNode c, boolean report)
	{
		ObjectList<ReferenceValue> refs = bases.get(c);
		ClassBuilder cb = (ClassBuilder)c.cframe.builder;
		for (int i = 0; refs != null && i < refs.size(); i++)
		{
			ReferenceValue r = refs.get(i);
			if (r == null)
				continue;
			if (r.resolve(frame) && r.slot instanceof TypeValue)
			{
				Builder b = ((TypeValue)r.slot).builder;
				if (i == 0)
					cb.basebui = b;
				else
					cb.interface_refs.add((ClassBuilder)b);
			}
			else if (report)
				r.cx.error(r.pos, i == 0 ? "1017: The definition of base class " + r.name + " was not found."
					: "1045: Interface " + r.name + " was not found.");
		}
	}

	// first half: a definition of the program
	private void define(Context cx, DefinitionNode d)
	{
		pkg = pkgOf(d);
		NamespaceValue ns = d.attrs != null && d.attrs.hasPublic ? cx.getNamespace(pkg) : new NamespaceValue(pkg, NamespaceValue.INTERNAL);
		Names names = frame.builder.getNames();
		nsAttributes(cx, d);
		if (d instanceof ClassDefinitionNode)
		{
			ClassDefinitionNode c = (ClassDefinitionNode)d;
			ClassBuilder cb = defineClass(cx, c, cx.getNamespace(pkg));
			program.clsdefs.add(c);
			names.put(c.name.name, ns, 0, c.cframe);
			for (Node m : directives(c.statements))
			{
				defineMember(cb, m);
				if (m instanceof DefinitionNode)
					nsAttributes(cx, (DefinitionNode)m);
			}
		}
		else if (d instanceof FunctionDefinitionNode)
			names.put(((FunctionDefinitionNode)d).name.identifier.name, ns, ((FunctionDefinitionNode)d).name.kind == -99 ? 1 : 0, d);
		else if (d instanceof VariableDefinitionNode)
		{
			for (Node b : ((VariableDefinitionNode)d).list.items)
				if (b instanceof VariableBindingNode)
					names.put(((VariableBindingNode)b).variable.identifier.name, ns, 0, b);
		}
		else if (d instanceof NamespaceDefinitionNode && !(d instanceof ConfigNamespaceDefinitionNode))
			names.put(((NamespaceDefinitionNode)d).name.name, ns, 0, d);
	}

	private static ClassBuilder defineClass(Context cx, ClassDefinitionNode c, NamespaceValue ns)
	{
		ClassBuilder cb = new ClassBuilder(new QName(ns, c.name.name));
		c.cframe = new TypeValue(cx, cb, cb.classname.toString());
		return cb;
	}

	// a member of a class, by name only
	private static void defineMember(ClassBuilder cb, Node m)
	{
		if (m instanceof FunctionDefinitionNode)
		{
			FunctionDefinitionNode f = (FunctionDefinitionNode)m;
			cb.getNames().put(f.name.identifier.name, null, f.name.kind == -99 ? 1 : 0, f);
		}
		else if (m instanceof VariableDefinitionNode)
		{
			for (Node b : ((VariableDefinitionNode)m).list.items)
				if (b instanceof VariableBindingNode)
					cb.getNames().put(((VariableBindingNode)b).variable.identifier.name, null, 0, b);
		}
	}

	// user namespaces among the attributes of a definition
	private void nsAttributes(Context cx, DefinitionNode d)
	{
		for (int i = 0; d.attrs != null && i < d.attrs.items.size(); i++)
		{
			String name = dotted(d.attrs.items.get(i));
			if (name != null && !ACCESS.contains(name))
				nsRef(cx, d.attrs.items.get(i));
		}
	}

	private void nsRef(Context cx, Node n)
	{
		String name = dotted(n);
		if (name == null)
			return;
		ReferenceValue r = ref(cx, name, n.pos());
		setRef(n, r);
		if (!r.resolve(frame))
			program.ns_unresolved.add(r);
	}

	private void addImport(Context cx, ImportDirectiveNode n)
	{
		StringBuilder p = new StringBuilder();
		List<IdentifierNode> ids = n.name.id.list;
		for (int i = 0; i < ids.size() - 1; i++)
			p.append(i > 0 ? "." : "").append(ids.get(i).name);
		String name = ids.get(ids.size() - 1).name;
		imports.add(new String[] {p.toString(), name});
		ReferenceValue r = name.equals("*") ? new ReferenceValue(cx, null, p.toString(), new Namespaces())
			: new ReferenceValue(cx, null, name, cx.getNamespace(p.toString()));
		r.pos = n.pos();
		(name.equals("*") ? program.package_unresolved : program.import_def_unresolved).add(r);
	}

	// a reference to a name as written: a.b.C looks in package a.b, C in the namespaces open here
	private ReferenceValue ref(Context cx, String name, int pos)
	{
		ReferenceValue r;
		int dot = name.lastIndexOf('.');
		if (dot > 0)
			r = new ReferenceValue(srcCx, null, name.substring(dot + 1), cx.getNamespace(name.substring(0, dot)));
		else
		{
			Namespaces nss = new Namespaces();
			nss.add(cx.getNamespace(pkg));
			nss.add(new NamespaceValue(pkg, NamespaceValue.INTERNAL));
			for (String[] imp : imports)
				if ((imp[1].equals("*") || imp[1].equals(name)) && !nss.contains(cx.getNamespace(imp[0])))
					nss.add(cx.getNamespace(imp[0]));
			if (!nss.contains(cx.getNamespace("")))
				nss.add(cx.getNamespace(""));
			r = new ReferenceValue(srcCx, null, name, nss);
		}
		r.pos = pos;
		return r;
	}

	// a type annotation: its reference goes on the node and to the program's type list
	private ReferenceValue typeRef(Context cx, Node t, java.util.Set<ReferenceValue> unresolved)
	{
		if (t instanceof TypeExpressionNode)
			t = ((TypeExpressionNode)t).expr;
		if (t instanceof MemberExpressionNode && ((MemberExpressionNode)t).selector instanceof ApplyTypeExprNode)
		{
			ApplyTypeExprNode a = (ApplyTypeExprNode)((MemberExpressionNode)t).selector;
			for (int i = 0; a.typeArgs != null && i < a.typeArgs.items.size(); i++)
				typeRef(cx, a.typeArgs.items.get(i), unresolved);
			return null;
		}
		String name = dotted(t);
		if (name == null || name.equals("*") || name.equals("void"))
			return null;
		ReferenceValue r = ref(cx, name, t.pos());
		setRef(t, r);
		((GlobalBuilder)frame.builder).typeRefs.add(r);
		if (unresolved != null && !r.resolve(frame))
			unresolved.add(r);
		return r;
	}

	// second half: the code of the program

	public Value evaluate(Context cx, ClassDefinitionNode node)
	{
		if (node.cframe == null)
			return null;	// not a definition of the program (e.g. a class in a function)
		Context outer = enter(node.cx);
		Scope s = push();
		s.cls = (ClassBuilder)node.cframe.builder;
		for (Node m : directives(node.statements))
			if (!(m instanceof ImportDirectiveNode) && !(m instanceof UseDirectiveNode))
				m.evaluate(cx, this);
		scope = s.parent;
		for (ReferenceValue r : s.used)
		{
			boolean member = false;
			for (Builder b = s.cls; b != null && !member; b = b instanceof ClassBuilder ? ((ClassBuilder)b).basebui : null)
				member = b.getNames().get(r.name, null) != null;
			if (!member)
				scope.used.add(r);
		}
		srcCx = outer;
		return null;
	}

	public Value evaluate(Context cx, InterfaceDefinitionNode node)
	{
		return evaluate(cx, (ClassDefinitionNode)node);
	}

	public Value evaluate(Context cx, FunctionDefinitionNode node)
	{
		scope.declared.add(node.name.identifier.name);
		visit(cx, node.fexpr);
		return null;
	}

	public Value evaluate(Context cx, FunctionCommonNode node)
	{
		boolean inBody = scope.cls == null && scope.parent != null;
		Context outer = enter(node.cx);
		Scope s = push();
		s.declared.add("arguments");
		if (node.signature != null)
		{
			if (node.signature.parameter != null)
				for (ParameterNode p : node.signature.parameter.items)
					param(cx, p, inBody);
			typeRef(cx, node.signature.result, inBody ? program.body_unresolved : program.ce_unresolved);
		}
		visit(cx, node.body);
		pop(s);
		srcCx = outer;
		return null;
	}

	public Value evaluate(Context cx, ParameterNode node)
	{
		param(cx, node, true);
		return null;
	}

	private void param(Context cx, ParameterNode p, boolean inBody)
	{
		if (p.identifier != null)
			scope.declared.add(p.identifier.name);
		p.typeref = typeRef(cx, p.type, inBody ? program.body_unresolved : program.ce_unresolved);
		visit(cx, p.init);
	}

	public Value evaluate(Context cx, VariableDefinitionNode node)
	{
		Context outer = enter(node.cx);
		visit(cx, node.list);
		srcCx = outer;
		return null;
	}

	public Value evaluate(Context cx, VariableBindingNode node)
	{
		boolean inBody = scope.cls == null && scope.parent != null;
		scope.declared.add(node.variable.identifier.name);
		typeRef(cx, node.variable.type, inBody ? program.body_unresolved : program.ce_unresolved);
		visit(cx, node.initializer);
		return null;
	}

	public Value evaluate(Context cx, IncludeDirectiveNode node)
	{
		if (node.program != null)
			visit(cx, node.program.statements);
		return null;
	}

	public Value evaluate(Context cx, NamespaceDefinitionNode node)
	{
		return null;
	}

	public Value evaluate(Context cx, ConfigNamespaceDefinitionNode node)
	{
		return null;
	}

	// a name used in code: the first name of a member chain, and a.b.C also as C of package a.b
	public Value evaluate(Context cx, MemberExpressionNode node)
	{
		SelectorNode s = node.selector;
		IdentifierNode id = s.getIdentifier();
		if (node.base != null)
		{
			String base = dotted(node.base);
			if (base != null && id != null && !(id instanceof QualifiedIdentifierNode))
				scope.used.add(ref(cx, base + "." + id.name, node.pos()));
			visit(cx, node.base);
		}
		else if (id != null && !(id instanceof QualifiedIdentifierNode))
			scope.used.add(ref(cx, id.name, node.pos()));
		if (id == null)
			visit(cx, s.expr);
		if (s instanceof CallExpressionNode)
			visit(cx, ((CallExpressionNode)s).args);
		else if (s instanceof SetExpressionNode)
			visit(cx, ((SetExpressionNode)s).args);
		return null;
	}

	private Context enter(Context nodeCx)
	{
		Context outer = srcCx;
		if (nodeCx != null)
			srcCx = nodeCx;
		return outer;
	}

	private Scope push()
	{
		Scope s = new Scope();
		s.parent = scope;
		scope = s;
		return s;
	}

	// names a function body does not declare are used by the enclosing one
	private void pop(Scope s)
	{
		scope = s.parent;
		for (ReferenceValue r : s.used)
			if (!s.declared.contains(r.name))
				scope.used.add(r);
	}

	// helpers shared by the semantic stand-ins

	/** The directives of a list, with those of nested blocks, included files and packages, each once. */
	public static ObjectList<Node> directives(StatementListNode list)
	{
		ObjectList<Node> out = new ObjectList<Node>();
		addDirectives(list, out, java.util.Collections.newSetFromMap(new IdentityHashMap<Node, Boolean>()));
		return out;
	}

	private static void addDirectives(StatementListNode list, ObjectList<Node> out, Set<Node> seen)
	{
		for (int i = 0; list != null && i < list.items.size(); i++)
		{
			Node n = list.items.get(i);
			if (n instanceof StatementListNode)
				addDirectives((StatementListNode)n, out, seen);
			else if (n instanceof IncludeDirectiveNode)
			{
				if (((IncludeDirectiveNode)n).program != null)
					addDirectives(((IncludeDirectiveNode)n).program.statements, out, seen);
			}
			else if (n != null && seen.add(n))
			{
				out.add(n);
				if (n instanceof PackageDefinitionNode)
					addDirectives(((PackageDefinitionNode)n).statements, out, seen);
			}
		}
	}

	public static String pkgName(PackageDefinitionNode p)
	{
		StringBuilder b = new StringBuilder();
		for (int i = 0; p != null && p.name != null && i < p.name.id.list.size(); i++)
			b.append(i > 0 ? "." : "").append(p.name.id.list.get(i).name);
		return b.toString();
	}

	public static String pkgOf(DefinitionNode d)
	{
		return pkgName(d.pkgdef);
	}

	/** The dotted name a.b.C written by a name or member chain, else null. */
	public static String dotted(Node n)
	{
		if (n instanceof TypeExpressionNode)
			return dotted(((TypeExpressionNode)n).expr);
		if (n instanceof QualifiedIdentifierNode)
		{
			// "pkg"::Name, as MovieClipMaker writes a base class
			Node q = ((QualifiedIdentifierNode)n).qualifier;
			String name = ((QualifiedIdentifierNode)n).name;
			if (q == null || q instanceof LiteralStringNode && ((LiteralStringNode)q).value.length() == 0)
				return name;
			return q instanceof LiteralStringNode ? ((LiteralStringNode)q).value + "." + name : null;
		}
		if (n instanceof IdentifierNode)
			return ((IdentifierNode)n).name;
		if (n instanceof MemberExpressionNode && ((MemberExpressionNode)n).selector instanceof GetExpressionNode)
		{
			MemberExpressionNode m = (MemberExpressionNode)n;
			String name = dotted(m.selector.expr);
			if (name == null || m.base == null)
				return name;
			String base = dotted(m.base);
			return base == null ? null : base + "." + name;
		}
		return null;
	}

	public static ReferenceValue refOf(Node n)
	{
		if (n instanceof TypeExpressionNode)
			return refOf(((TypeExpressionNode)n).expr);
		if (n instanceof MemberExpressionNode)
			return ((MemberExpressionNode)n).ref;
		return n instanceof IdentifierNode ? ((IdentifierNode)n).ref : null;
	}

	private static void setRef(Node n, ReferenceValue r)
	{
		if (n instanceof MemberExpressionNode)
			((MemberExpressionNode)n).ref = r;
		else if (n instanceof IdentifierNode)
			((IdentifierNode)n).ref = r;
	}
}
