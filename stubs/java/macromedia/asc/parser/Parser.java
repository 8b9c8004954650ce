// Stand-in for the ASC compiler's Parser: a recursive-descent AS3 parser building the ASC syntax tree.
// A node's position is the offset of its first token + 1 (UIAction uses pos() - 1 as the start); a
// statement that opens with a keyword is positioned after it, where the authoring code searches back for it.
// Shapes: a reference x is MemberExpressionNode(base, GetExpressionNode(x)) (mode -18 a.x, -19 a..x, -29 a[args]);
// calls, assignments (x += 1 is x = x + 1 with origToken +=), ++/-- and delete turn its selector into a
// Call/Set/Increment/DeleteExpressionNode. Types are such references (* is the name "*"; a parameter typed * has
// no type and identifier.origTypeToken -15); ":void" is a null result with void_anno. Definition names are
// QualifiedIdentifierNodes qualified by the AttributeListNode (null without attributes), whose items are the
// attributes last first, each a reference (NS::x a QualifiedIdentifierNode with origTypeToken -25).
// CONFIG::x { } is a StatementListNode with config_attrs (the CONFIG::x reference); conditions, statement and return expressions are ListNodes.
package macromedia.asc.parser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;

import macromedia.asc.embedding.ConfigVar;
import macromedia.asc.util.Context;

public class Parser implements Tokens
{
	// thrown after a syntax error was reported; the directive loop skips to the next statement
	private static class SyntaxError extends RuntimeException
	{
		SyntaxError()
		{
			super(null, null, false, false);
		}
	}

	private final Context cx;
	private final NodeFactory nf;
	private Scanner sc;
	private final boolean emitDocInfo;
	private PackageDefinitionNode currentPackage;
	// metadata waiting for the definition that follows it
	private final ArrayList<MetaDataNode> pendingMeta = new ArrayList<MetaDataNode>();
	// the var of a for-in head, emitted just before the for statement
	private Node preStatement;
	private Node preParsed;

	/**
	 * The saveComments argument is ignored in this stub, so no comment nodes are kept, unlike the
	 * ASC parser, which saves the source's comments when this flag is true.
	 */
	public Parser(Context cx, InputStream in, String origin, String encoding, boolean emitDocInfo, boolean saveComments)
	{
		this(cx, read(in, encoding), origin, emitDocInfo);
	}

	/**
	 * Here too saveComments is ignored, so the flag has no effect on what the parse keeps.
	 */
	public Parser(Context cx, InputStream in, String origin, boolean emitDocInfo, boolean saveComments)
	{
		this(cx, read(in, null), origin, emitDocInfo);
	}

	public Parser(Context cx, InputStream in, String origin)
	{
		this(cx, read(in, null), origin, false);
	}

	public Parser(Context cx, String text, String origin)
	{
		this(cx, text, origin, false);
	}

	private Parser(Context cx, String text, String origin, boolean emitDocInfo)
	{
		this.cx = cx;
		this.nf = cx.getNodeFactory();
		this.emitDocInfo = emitDocInfo;
		if (text.startsWith("\ufeff"))
			text = text.substring(1);
		cx.input = new InputBuffer(text, origin);
	}

	private static String read(InputStream in, String encoding)
	{
		if (in == null)
			return "";
		try
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] b = new byte[8192];
			for (int n; (n = in.read(b)) > 0; )
				out.write(b, 0, n);
			return out.toString(encoding != null && encoding.length() > 0 ? encoding : "UTF-8");
		}
		catch (IOException e)
		{
			return "";
		}
	}

	public ProgramNode parseProgram()
	{
		InputBuffer main = cx.input;
		StatementListNode stmts = new StatementListNode();
		stmts.position = 1;
		configVars(stmts, main.origin);
		cx.input = main;
		sc = new Scanner(cx, main, emitDocInfo);
		sc.next();
		ProgramNode program = new ProgramNode(cx, stmts);
		program.position = 1;
		while (sc.type != EOS_TOKEN)
		{
			if (sc.type == RIGHTBRACE_TOKEN)
			{
				cx.error(sc.start + 1, "Syntax error: extra characters found after end of program.");
				sc.next();
			}
			else if (sc.type == PACKAGE_TOKEN)
				packageDefinition(program);
			else
				directive(stmts);
		}
		// the end of the program: a synthetic return, as at the end of each function body
		stmts.items.add(new ReturnStatementNode(null));
		return program;
	}

	// each config var becomes "config namespace NS;" and "NS const name = value;" ahead of the program
	private void configVars(StatementListNode stmts, String origin)
	{
		HashSet<String> namespaces = new HashSet<String>();
		for (int i = 0, n = cx.config_vars == null ? 0 : cx.config_vars.size(); i < n; i++)
		{
			ConfigVar v = cx.config_vars.get(i);
			if (namespaces.add(v.ns))
				stmts.items.add(new ConfigNamespaceDefinitionNode(null, new IdentifierNode(v.ns), null));
			Parser p = new Parser(cx, v.value, origin + " (" + v.ns + "::" + v.name + ")");
			p.sc = new Scanner(cx, cx.input, false);
			p.sc.next();
			Node value;
			try
			{
				value = p.assignment(false);
				if (p.sc.type != EOS_TOKEN)
					p.expected("end of program");
			}
			catch (SyntaxError e)
			{
				value = null;
			}
			AttributeListNode attrs = new AttributeListNode();
			attrs.addFirst(name(new IdentifierNode(v.ns), -1));
			ListNode list = new ListNode();
			list.items.add(new VariableBindingNode(attrs, CONST_TOKEN, new TypedIdentifierNode(new QualifiedIdentifierNode(attrs, v.name), null), value));
			stmts.items.add(new VariableDefinitionNode(attrs, CONST_TOKEN, list));
		}
	}

	// ---- helpers

	private static <T extends Node> T at(T node, int offset)
	{
		node.position = offset + 1;
		return node;
	}

	private int next()
	{
		return sc.next();
	}

	private boolean lookahead(int t)
	{
		return sc.type == t;
	}

	private boolean accept(int t)
	{
		if (sc.type != t)
			return false;
		sc.next();
		return true;
	}

	private void match(int t)
	{
		if (!accept(t))
			expected(tokenName(t));
	}

	private SyntaxError expected(String what)
	{
		cx.error(sc.start + 1, "Syntax error: expecting " + what + " before " + tokenName(sc.type) + ".");
		throw new SyntaxError();
	}

	private String tokenName(int t)
	{
		switch (t)
		{
		case LEFTPAREN_TOKEN: return "leftparen";
		case RIGHTPAREN_TOKEN: return "rightparen";
		case LEFTBRACE_TOKEN: return "leftbrace";
		case RIGHTBRACE_TOKEN: return "rightbrace";
		case LEFTBRACKET_TOKEN: return "leftbracket";
		case RIGHTBRACKET_TOKEN: return "rightbracket";
		case SEMICOLON_TOKEN: return "semicolon";
		case COMMA_TOKEN: return "comma";
		case COLON_TOKEN: return "colon";
		case DOT_TOKEN: return "dot";
		case ASSIGN_TOKEN: return "assign";
		case EOS_TOKEN: return "end of program";
		case IDENTIFIER_TOKEN: return sc != null && sc.type == t ? sc.text : "identifier";
		case STRINGLITERAL_TOKEN: case NUMBERLITERAL_TOKEN: case REGEXPLITERAL_TOKEN: case XMLLITERAL_TOKEN:
			return sc.type == t ? sc.text : tokenToString[-t];
		default: return tokenToString[-t].trim();
		}
	}

	// names that are only keywords in some places
	private static boolean isIdentifier(int t)
	{
		return t == IDENTIFIER_TOKEN || t == GET_TOKEN || t == SET_TOKEN || t == NAMESPACE_TOKEN || t == INCLUDE_TOKEN
			|| t == STATIC_TOKEN || t == FINAL_TOKEN || t == NATIVE_TOKEN;
	}

	private IdentifierNode identifier()
	{
		if (!isIdentifier(sc.type))
			throw expected("identifier");
		IdentifierNode id = at(new IdentifierNode(sc.text), sc.start);
		next();
		return id;
	}

	// a name as a reference: x is MemberExpressionNode(null, GetExpressionNode(x))
	private static MemberExpressionNode name(IdentifierNode id, int pos)
	{
		GetExpressionNode get = new GetExpressionNode(id);
		get.position = pos;
		MemberExpressionNode m = new MemberExpressionNode(null, get);
		m.position = pos;
		return m;
	}

	private void semicolon()
	{
		if (!accept(SEMICOLON_TOKEN) && !sc.newlineBefore && sc.type != RIGHTBRACE_TOKEN && sc.type != EOS_TOKEN)
			expected("semicolon");
	}

	// the position of a statement opened by a keyword of length len at offset kw: after the keyword
	private int afterKeyword(int kw, int len)
	{
		return Math.max(sc.start, kw + len + 1);
	}

	// consumes the keyword that opens a statement; returns the statement's position
	private int keyword()
	{
		int kw = sc.start, len = sc.end - sc.start;
		next();
		return afterKeyword(kw, len);
	}

	// ---- directives

	private void directive(StatementListNode list)
	{
		int start = sc.start, d0 = depthBefore();
		try
		{
			// the metadata ahead of this directive; nested directives collect their own
			ArrayList<MetaDataNode> meta = new ArrayList<MetaDataNode>(pendingMeta);
			pendingMeta.clear();
			Node n = statement(true);
			if (preStatement != null)
			{
				list.items.add(preStatement);
				preStatement = null;
			}
			if (n != null)
				list.items.add(n);
			if (n instanceof MetaDataNode)
			{
				pendingMeta.addAll(0, meta);
				return;
			}
			if (n instanceof DefinitionNode && !(n instanceof ImportDirectiveNode))
				for (MetaDataNode md : meta)
				{
					((DefinitionNode)n).addMetaDataNode(md);
					md.def = (DefinitionNode)n;
				}
			pendingMeta.clear();
		}
		catch (SyntaxError e)
		{
			preStatement = null;
			pendingMeta.clear();
			recover(start, d0);
		}
	}

	// the brace depth before the current token
	private int depthBefore()
	{
		return sc.depth - (sc.type == LEFTBRACE_TOKEN ? 1 : sc.type == RIGHTBRACE_TOKEN ? -1 : 0);
	}

	// skips the rest of a statement in error (starting at start, at brace depth d0) with the blocks it opens
	private void recover(int start, int d0)
	{
		while (sc.type != EOS_TOKEN)
		{
			int d = depthBefore();
			if (d == d0 + 1 && sc.type == RIGHTBRACE_TOKEN)
			{
				next();
				return;
			}
			if (d <= d0 && (sc.type == SEMICOLON_TOKEN || sc.type == RIGHTBRACE_TOKEN || sc.newlineBefore && sc.start > start))
				break;
			next();
		}
		accept(SEMICOLON_TOKEN);
		if (sc.start == start && sc.type != EOS_TOKEN && sc.type != RIGHTBRACE_TOKEN)
			next();
	}

	// '{' directives '}'
	private StatementListNode block(StatementListNode list)
	{
		int pos = sc.start;
		match(LEFTBRACE_TOKEN);
		if (list == null)
			list = at(new StatementListNode(), pos);
		while (sc.type != RIGHTBRACE_TOKEN && sc.type != EOS_TOKEN)
			directive(list);
		match(RIGHTBRACE_TOKEN);
		return list;
	}

	// a statement as the body of if, for, while...: always a statement list
	private StatementListNode substatement()
	{
		if (lookahead(LEFTBRACE_TOKEN))
			return block(null);
		StatementListNode list = at(new StatementListNode(), sc.start);
		directive(list);
		return list;
	}

	private void packageDefinition(ProgramNode program)
	{
		int kw = sc.start;
		int pos = keyword();
		PackageIdentifiersNode ids = null;
		if (isIdentifier(sc.type))
			ids = packageIdentifiers(null, false);
		else
			ids = at(new PackageIdentifiersNode(), sc.start);
		PackageDefinitionNode pkg = nf.startPackage(cx, null, nf.packageName(ids), pos);
		pkg.position = pos + 1;
		currentPackage = pkg;
		StatementListNode body = new StatementListNode();
		try
		{
			block(body);
		}
		catch (SyntaxError e)
		{
			// the package is closed at the end of the program
		}
		nf.finishPackage(cx, body);
		currentPackage = null;
		// the program holds the package's directives again, but not its metadata (read once, through the package)
		for (Node n : pkg.statements.items)
			if (!(n instanceof MetaDataNode))
				program.statements.items.add(n);
		program.pkgdefs.add(pkg);
		program.has_unnamed_package |= ids.list.isEmpty();
	}

	private PackageIdentifiersNode packageIdentifiers(PackageIdentifiersNode ids, boolean wildcard)
	{
		while (true)
		{
			if (wildcard && lookahead(MULT_TOKEN))
			{
				ids = nf.packageIdentifiers(ids, at(new IdentifierNode("*"), sc.start), true);
				next();
				return ids;
			}
			if (!isIdentifier(sc.type) && !(ids != null && sc.text != null && Character.isJavaIdentifierStart(sc.text.charAt(0))))
				throw expected("identifier");
			ids = nf.packageIdentifiers(ids, at(new IdentifierNode(sc.text), sc.start), true);
			next();
			if (!accept(DOT_TOKEN))
				return ids;
		}
	}

	private Node statement(boolean directive)
	{
		int start = sc.start;
		if (directive && emitDocInfo && sc.docComment != null)
		{
			ArgumentListNode text = at(new ArgumentListNode(), sc.docPos);
			text.items.add(at(new LiteralStringNode(sc.docComment, '"'), sc.docPos));
			sc.docComment = null;
			return at(new DocCommentNode(at(new LiteralArrayNode(text), sc.docPos)), sc.docPos);
		}
		switch (sc.type)
		{
		case SEMICOLON_TOKEN:
			next();
			return at(new EmptyStatementNode(), start);
		case LEFTBRACE_TOKEN:
			return block(null);
		case VAR_TOKEN: case CONST_TOKEN: case FUNCTION_TOKEN: case CLASS_TOKEN: case INTERFACE_TOKEN:
			if (sc.type != FUNCTION_TOKEN || isIdentifier(sc.peek()))
				return definition(null, start);
			break;
		case PUBLIC_TOKEN: case PRIVATE_TOKEN: case PROTECTED_TOKEN: case INTERNAL_TOKEN:
			if (sc.peek() != DOUBLECOLON_TOKEN)
				return definition(attributes(), start);
			break;
		case IMPORT_TOKEN:
			return importDirective(start);
		case USE_TOKEN:
		{
			next();
			match(NAMESPACE_TOKEN);
			ListNode names = at(new ListNode(), sc.start);
			do
				names.items.add(postfix(primary()));
			while (accept(COMMA_TOKEN));
			semicolon();
			return at(new UseDirectiveNode(names), start);
		}
		case IF_TOKEN:
		{
			int pos = keyword();
			Node cond = parenList();
			StatementListNode then = substatement();
			StatementListNode otherwise = null;
			if (accept(ELSE_TOKEN))
				otherwise = substatement();
			return at(new IfStatementNode(cond, then, otherwise), pos);
		}
		case WHILE_TOKEN: case WITH_TOKEN:
		{
			boolean isWhile = sc.type == WHILE_TOKEN;
			int pos = keyword();
			Node expr = parenList();
			StatementListNode body = substatement();
			return at(isWhile ? new WhileStatementNode(expr, body) : new WithStatementNode(expr, body), pos);
		}
		case DO_TOKEN:
		{
			int pos = keyword();
			StatementListNode body = substatement();
			match(WHILE_TOKEN);
			Node cond = parenList();
			accept(SEMICOLON_TOKEN);
			return at(new DoStatementNode(body, cond), pos);
		}
		case SWITCH_TOKEN:
			return switchStatement(start);
		case FOR_TOKEN:
			return forStatement(start);
		case TRY_TOKEN:
			return tryStatement(start);
		case RETURN_TOKEN: case THROW_TOKEN:
		{
			int t = sc.type;
			int pos = keyword();
			Node expr = null;
			if (t == THROW_TOKEN || !lookahead(SEMICOLON_TOKEN) && !lookahead(RIGHTBRACE_TOKEN) && !lookahead(EOS_TOKEN) && !sc.newlineBefore)
				expr = list(false);
			semicolon();
			return at(t == RETURN_TOKEN ? new ReturnStatementNode(expr) : new ThrowStatementNode(expr), pos);
		}
		case BREAK_TOKEN: case CONTINUE_TOKEN:
		{
			boolean isBreak = sc.type == BREAK_TOKEN;
			next();
			IdentifierNode label = null;
			if (isIdentifier(sc.type) && !sc.newlineBefore)
				label = identifier();
			semicolon();
			return at(isBreak ? new BreakStatementNode(label) : new ContinueStatementNode(label), start);
		}
		case DEFAULT_TOKEN:
		{
			// default xml namespace = expr
			next();
			if (!"xml".equals(sc.text))
				throw expected("xml");
			next();
			match(NAMESPACE_TOKEN);
			match(ASSIGN_TOKEN);
			Node expr = assignment(false);
			semicolon();
			return at(new DefaultXMLNamespaceNode(expr), start);
		}
		case SUPER_TOKEN:
			if (sc.peek() == LEFTPAREN_TOKEN)
			{
				next();
				CallExpressionNode call = at(new CallExpressionNode(null, arguments()), start);
				semicolon();
				return at(new SuperStatementNode(call), start);
			}
			break;
		case INCLUDE_TOKEN:
			if (sc.peek() == STRINGLITERAL_TOKEN)
			{
				next();
				LiteralStringNode file = at(new LiteralStringNode(sc.text, sc.quote), sc.start);
				next();
				semicolon();
				return at(new IncludeDirectiveNode(file, cx.scriptAssistParsing ? null : include(file)), start);
			}
			break;
		case LEFTBRACKET_TOKEN:
			if (directive)
				return metaDataOrExpression(start);
			break;
		case PACKAGE_TOKEN:
			cx.error(start + 1, "Syntax error: package is unexpected.");
			throw new SyntaxError();
		case RIGHTBRACE_TOKEN:
			cx.error(start + 1, "Syntax error: rightbrace is unexpected.");
			throw new SyntaxError();
		default:
			break;
		}
		if (isIdentifier(sc.type))
		{
			int t = sc.peek();
			boolean sameLine = !sc.peekNewline;
			if (t == COLON_TOKEN)
			{
				IdentifierNode label = identifier();
				next();
				return at(new LabeledStatementNode(label, statement(false)), start);
			}
			if ("config".equals(sc.text) && t == NAMESPACE_TOKEN && sameLine)
			{
				next();
				next();
				IdentifierNode id = identifier();
				semicolon();
				return at(new ConfigNamespaceDefinitionNode(null, id, null), id.position - 1);
			}
			if (sc.type == NAMESPACE_TOKEN && isIdentifier(t) && sameLine)
				return definition(null, start);
			if (sameLine && (isDefinitionStart(t) || isIdentifier(t) && attributeFollows()))
				return definition(attributes(), start);
			if (t == DOUBLECOLON_TOKEN && sameLine && qualifiedAttributeFollows())
				return definition(attributes(), start);
		}
		Node expr = list(false);
		semicolon();
		return at(new ExpressionStatementNode(expr), start);
	}

	private static boolean isDefinitionStart(int t)
	{
		return t == VAR_TOKEN || t == CONST_TOKEN || t == FUNCTION_TOKEN || t == CLASS_TOKEN || t == INTERFACE_TOKEN
			|| t == NAMESPACE_TOKEN || t == PUBLIC_TOKEN || t == PRIVATE_TOKEN || t == PROTECTED_TOKEN || t == INTERNAL_TOKEN;
	}

	// at "name name2": attributes if more names then a definition keyword follow on the line
	private boolean attributeFollows()
	{
		Object[] s = sc.save();
		try
		{
			while (isIdentifier(sc.type))
			{
				next();
				if (sc.newlineBefore)
					return false;
				if (isDefinitionStart(sc.type))
					return true;
			}
			return false;
		}
		finally
		{
			sc.restore(s);
		}
	}

	// at "NS::name": an attribute if '{' or a definition follows on the line
	private boolean qualifiedAttributeFollows()
	{
		Object[] s = sc.save();
		try
		{
			next();
			next();
			if (!isIdentifier(sc.type))
				return false;
			next();
			return lookahead(LEFTBRACE_TOKEN) || !sc.newlineBefore && (isDefinitionStart(sc.type) || isIdentifier(sc.type));
		}
		finally
		{
			sc.restore(s);
		}
	}

	// attributes in source order; the list holds them last first (NodeFactory.attributeList adds at the front)
	private AttributeListNode attributes()
	{
		AttributeListNode attrs = null;
		while (true)
		{
			int t = sc.type, pos = sc.start;
			if (t == PUBLIC_TOKEN || t == PRIVATE_TOKEN || t == PROTECTED_TOKEN || t == INTERNAL_TOKEN || isIdentifier(t) && t != NAMESPACE_TOKEN)
			{
				IdentifierNode id = at(new IdentifierNode(sc.text), pos);
				next();
				if (lookahead(DOUBLECOLON_TOKEN))
				{
					next();
					QualifiedIdentifierNode q = at(new QualifiedIdentifierNode(name(id, id.position), sc.text), pos);
					q.origTypeToken = DOUBLECOLON_TOKEN;
					identifier();
					id = q;
				}
				attrs = nf.attributeList(name(id, pos + 1), attrs);
				attrs.position = pos + 1;
			}
			else
				return attrs;
			if (isDefinitionStart(sc.type) && sc.type != PUBLIC_TOKEN && sc.type != PRIVATE_TOKEN && sc.type != PROTECTED_TOKEN && sc.type != INTERNAL_TOKEN || lookahead(LEFTBRACE_TOKEN))
				return attrs;
		}
	}

	// a name of a definition: qualified by the attributes when there are any
	private static QualifiedIdentifierNode definitionName(AttributeListNode attrs, IdentifierNode id)
	{
		QualifiedIdentifierNode q = new QualifiedIdentifierNode(attrs, id.name);
		q.position = id.position;
		return q;
	}

	private Node definition(AttributeListNode attrs, int start)
	{
		int kw = sc.start;
		switch (sc.type)
		{
		case VAR_TOKEN: case CONST_TOKEN:
		{
			int kind = sc.type;
			next();
			VariableDefinitionNode def = nf.variableDefinition(attrs, kind, variableBindings(attrs, kind, false));
			def.position = def.list.position;
			def.pkgdef = currentPackage;
			semicolon();
			return def;
		}
		case FUNCTION_TOKEN:
			return functionDefinition(attrs, kw);
		case CLASS_TOKEN: case INTERFACE_TOKEN:
		{
			boolean isClass = sc.type == CLASS_TOKEN;
			next();
			IdentifierNode id = identifier();
			Node base = null;
			ListNode interfaces = null;
			if (isClass && accept(EXTENDS_TOKEN))
				base = typeName();
			if (accept(isClass ? IMPLEMENTS_TOKEN : EXTENDS_TOKEN))
			{
				interfaces = at(new ListNode(), sc.start);
				do
					interfaces.items.add(typeName());
				while (accept(COMMA_TOKEN));
			}
			StatementListNode body = at(new StatementListNode(), sc.start);
			block(body);
			ClassDefinitionNode def = isClass
				? nf.classDefinition(cx, attrs, id, base != null || interfaces != null ? nf.inheritance(base, interfaces) : null, body)
				: new InterfaceDefinitionNode(cx, attrs, id, interfaces, body);
			def.position = id.position;
			def.pkgdef = currentPackage;
			return def;
		}
		case NAMESPACE_TOKEN:
		{
			next();
			IdentifierNode id = identifier();
			Node value = null;
			if (accept(ASSIGN_TOKEN))
				value = assignment(false);
			semicolon();
			NamespaceDefinitionNode def = at(new NamespaceDefinitionNode(attrs, id, value), start);
			def.pkgdef = currentPackage;
			return def;
		}
		case LEFTBRACE_TOKEN:
			if (attrs != null)
			{
				StatementListNode list = at(new StatementListNode(), start);
				list.config_attrs = attrs.items.get(0);
				return block(list);
			}
			break;
		default:
			break;
		}
		throw expected("definition keyword");
	}

	private ListNode variableBindings(AttributeListNode attrs, int kind, boolean noIn)
	{
		ListNode list = null;
		do
		{
			IdentifierNode id = identifier();
			Node type = accept(COLON_TOKEN) ? type() : null;
			Node init = accept(ASSIGN_TOKEN) ? assignment(noIn) : null;
			TypedIdentifierNode typed = new TypedIdentifierNode(definitionName(attrs, id), type);
			typed.position = id.position;
			VariableBindingNode binding = new VariableBindingNode(attrs, kind, typed, init);
			binding.position = id.position;
			if (list == null)
			{
				list = new ListNode();
				list.position = id.position;
			}
			list.items.add(binding);
		}
		while (accept(COMMA_TOKEN));
		return list;
	}

	// a type annotation: a (dotted) name, Vector.<T> or *
	private Node type()
	{
		if (lookahead(MULT_TOKEN))
		{
			int pos = sc.start;
			next();
			return name(at(new IdentifierNode("*"), pos), pos + 1);
		}
		return typeName();
	}

	private Node typeName()
	{
		IdentifierNode id = identifier();
		Node n = name(id, id.position);
		while (true)
		{
			if (lookahead(DOT_TOKEN))
			{
				next();
				n = member(n, DOT_TOKEN, identifierOrKeyword());
			}
			else if (lookahead(DOTLESSTHAN_TOKEN))
				n = applyType(n);
			else
				return n;
		}
	}

	private Node functionDefinition(AttributeListNode attrs, int kw)
	{
		next();
		int kind = EMPTY_TOKEN;
		if ((lookahead(GET_TOKEN) || lookahead(SET_TOKEN)) && isIdentifier(sc.peek()))
		{
			kind = sc.type;
			next();
		}
		IdentifierNode id = identifier();
		QualifiedIdentifierNode qname = definitionName(attrs, id);
		FunctionNameNode fname = new FunctionNameNode(kind, qname);
		fname.position = id.position;
		FunctionCommonNode fexpr = functionCommon(qname, id.position - 1);
		FunctionDefinitionNode def = nf.functionDefinition(cx, attrs, fname, fexpr);
		def.position = id.position;
		def.pkgdef = currentPackage;
		return def;
	}

	// (parameters) : result { body } ; the node is positioned at pos (after the function keyword)
	private FunctionCommonNode functionCommon(IdentifierNode id, int pos)
	{
		int sigPos = sc.start;
		match(LEFTPAREN_TOKEN);
		ParameterListNode params = null;
		if (!lookahead(RIGHTPAREN_TOKEN))
		{
			do
			{
				params = nf.parameterList(params, parameter());
			}
			while (accept(COMMA_TOKEN));
		}
		match(RIGHTPAREN_TOKEN);
		Node result = null;
		boolean isVoid = false;
		if (accept(COLON_TOKEN))
		{
			if (lookahead(VOID_TOKEN))
			{
				isVoid = true;
				next();
			}
			else
				result = type();
		}
		FunctionSignatureNode sig = at(new FunctionSignatureNode(params, result), sigPos);
		sig.void_anno = isVoid;
		StatementListNode body = null;
		if (lookahead(LEFTBRACE_TOKEN))
		{
			body = block(null);
			body.items.add(new ReturnStatementNode(null));
		}
		else
			semicolon();
		return at(new FunctionCommonNode(cx, id, sig, body), pos);
	}

	private ParameterNode parameter()
	{
		boolean rest = accept(TRIPLEDOT_TOKEN);
		IdentifierNode id = identifier();
		Node type = null;
		if (accept(COLON_TOKEN))
		{
			if (lookahead(MULT_TOKEN))
			{
				next();
				id.origTypeToken = MULT_TOKEN;
			}
			else
				type = type();
		}
		Node init = !rest && accept(ASSIGN_TOKEN) ? assignment(false) : null;
		ParameterNode p = new ParameterNode(VAR_TOKEN, id, type, init);
		p.position = id.position;
		if (!rest)
			return p;
		RestParameterNode r = new RestParameterNode(p);
		r.position = id.position;
		return r;
	}

	// the included file, parsed in a context of its own; found beside the including file or on the path
	private ProgramNode include(LiteralStringNode spec)
	{
		File f = new File(spec.value);
		if (!f.isAbsolute())
		{
			File dir = new File(cx.input.origin).getAbsoluteFile().getParentFile();
			f = dir != null && new File(dir, spec.value).isFile() ? new File(dir, spec.value) : new File(cx.path(), spec.value);
		}
		try
		{
			Context icx = new Context(cx.statics);
			icx.setHandler(cx.handler);
			icx.setPath(cx.path());
			return new Parser(icx, new FileInputStream(f), f.getPath()).parseProgram();
		}
		catch (IOException e)
		{
			cx.error(spec.position, "Error: Unable to open included file: " + spec.value + ".");
			return null;
		}
	}

	private Node importDirective(int start)
	{
		next();
		PackageIdentifiersNode ids = packageIdentifiers(null, true);
		semicolon();
		return at(new ImportDirectiveNode(null, nf.packageName(ids)), start);
	}

	// [Name(...)] ahead of a definition is metadata; otherwise an array literal starting an expression
	private Node metaDataOrExpression(int start)
	{
		LiteralArrayNode array = arrayLiteral();
		if (sc.newlineBefore || lookahead(SEMICOLON_TOKEN) || lookahead(EOS_TOKEN) || lookahead(RIGHTBRACE_TOKEN)
			|| isDefinitionStart(sc.type) || lookahead(LEFTBRACKET_TOKEN) || isIdentifier(sc.type))
		{
			accept(SEMICOLON_TOKEN);
			MetaDataNode md = nf.metaData(array, start + 1);
			pendingMeta.add(md);
			return md;
		}
		preParsed = array;
		Node expr = list(false);
		semicolon();
		return at(new ExpressionStatementNode(expr), start);
	}

	private Node switchStatement(int start)
	{
		int pos = keyword();
		Node expr = parenList();
		StatementListNode body = at(new StatementListNode(), sc.start);
		match(LEFTBRACE_TOKEN);
		while (!lookahead(RIGHTBRACE_TOKEN) && !lookahead(EOS_TOKEN))
		{
			int p = sc.start, d0 = depthBefore();
			if (accept(CASE_TOKEN))
			{
				try
				{
					Node label = list(false);
					match(COLON_TOKEN);
					body.items.add(at(new CaseLabelNode(label), p));
				}
				catch (SyntaxError e)
				{
					recover(p, d0);
				}
			}
			else if (lookahead(DEFAULT_TOKEN) && sc.peek() == COLON_TOKEN)
			{
				next();
				next();
				body.items.add(at(new CaseLabelNode(null), p));
			}
			else
				directive(body);
		}
		match(RIGHTBRACE_TOKEN);
		return at(new SwitchStatementNode(expr, body), pos);
	}

	private Node tryStatement(int start)
	{
		int pos = keyword();
		StatementListNode tryblock = block(null);
		StatementListNode catches = null;
		while (lookahead(CATCH_TOKEN))
		{
			int kw = sc.start;
			int cpos = keyword();
			match(LEFTPAREN_TOKEN);
			ParameterNode param = parameter();
			match(RIGHTPAREN_TOKEN);
			if (catches == null)
				catches = at(new StatementListNode(), kw);
			catches.items.add(at(new CatchClauseNode(param, block(null)), cpos));
		}
		FinallyClauseNode fin = null;
		if (lookahead(FINALLY_TOKEN))
		{
			int fpos = keyword();
			fin = at(new FinallyClauseNode(block(null)), fpos);
		}
		if (catches == null && fin == null)
			throw expected("catch");
		return at(new TryStatementNode(tryblock, catches, fin), pos);
	}

	private Node forStatement(int start)
	{
		next();
		boolean each = false;
		if (lookahead(IDENTIFIER_TOKEN) && "each".equals(sc.text))
		{
			each = true;
			next();
		}
		int pos = afterKeyword(start, 3);
		match(LEFTPAREN_TOKEN);
		Node init = null;
		if (lookahead(VAR_TOKEN) || lookahead(CONST_TOKEN))
		{
			int kind = sc.type;
			next();
			ListNode bindings = variableBindings(null, kind, true);
			VariableDefinitionNode def = nf.variableDefinition(null, kind, bindings);
			def.position = bindings.position;
			init = def;
		}
		else if (!lookahead(SEMICOLON_TOKEN))
			init = list(true);
		if (each || lookahead(IN_TOKEN))
		{
			match(IN_TOKEN);
			Node object = list(false);
			match(RIGHTPAREN_TOKEN);
			StatementListNode body = substatement();
			if (init instanceof VariableDefinitionNode)
			{
				// the variable is defined ahead of the loop, which reads it as its head
				preStatement = init;
				init = null;
			}
			return at(new ForStatementNode(init, object, null, body, true), pos);
		}
		match(SEMICOLON_TOKEN);
		Node test = lookahead(SEMICOLON_TOKEN) ? null : list(false);
		match(SEMICOLON_TOKEN);
		Node incr = lookahead(RIGHTPAREN_TOKEN) ? null : list(false);
		match(RIGHTPAREN_TOKEN);
		return at(new ForStatementNode(init, test, incr, substatement(), false), pos);
	}

	// ---- expressions

	private Node parenList()
	{
		match(LEFTPAREN_TOKEN);
		Node n = list(false);
		match(RIGHTPAREN_TOKEN);
		return n;
	}

	// expr, expr... as a ListNode
	private ListNode list(boolean noIn)
	{
		ListNode list = new ListNode();
		do
			list.items.add(assignment(noIn));
		while (accept(COMMA_TOKEN));
		list.position = list.items.get(0).position;
		return list;
	}

	private static int compoundOp(int t)
	{
		switch (t)
		{
		case PLUSASSIGN_TOKEN: return PLUS_TOKEN;
		case MINUSASSIGN_TOKEN: return MINUS_TOKEN;
		case MULTASSIGN_TOKEN: return MULT_TOKEN;
		case DIVASSIGN_TOKEN: return DIV_TOKEN;
		case MODULUSASSIGN_TOKEN: return MODULUS_TOKEN;
		case BITWISEANDASSIGN_TOKEN: return BITWISEAND_TOKEN;
		case BITWISEORASSIGN_TOKEN: return BITWISEOR_TOKEN;
		case BITWISEXORASSIGN_TOKEN: return BITWISEXOR_TOKEN;
		case LOGICALANDASSIGN_TOKEN: return LOGICALAND_TOKEN;
		case LOGICALORASSIGN_TOKEN: return LOGICALOR_TOKEN;
		case LOGICALXORASSIGN_TOKEN: return LOGICALXOR_TOKEN;
		case LEFTSHIFTASSIGN_TOKEN: return LEFTSHIFT_TOKEN;
		case RIGHTSHIFTASSIGN_TOKEN: return RIGHTSHIFT_TOKEN;
		case UNSIGNEDRIGHTSHIFTASSIGN_TOKEN: return UNSIGNEDRIGHTSHIFT_TOKEN;
		default: return 0;
		}
	}

	// the get selector of a reference (x, a.x, a[x]), or null
	private static GetExpressionNode reference(Node n)
	{
		if (n instanceof MemberExpressionNode && ((MemberExpressionNode)n).selector instanceof GetExpressionNode
			&& ((MemberExpressionNode)n).selector.mode != LEFTPAREN_TOKEN)
			return (GetExpressionNode)((MemberExpressionNode)n).selector;
		return null;
	}

	// x = v is MemberExpressionNode(base, SetExpressionNode(x, [v])); x += v is x = x + v with origToken +=
	private Node assignment(boolean noIn)
	{
		Node lhs = conditional(noIn);
		int t = sc.type, op = compoundOp(t);
		if (t != ASSIGN_TOKEN && op == 0)
			return lhs;
		GetExpressionNode get = reference(lhs);
		if (get == null)
		{
			cx.error(sc.start + 1, "Syntax error: invalid assignment target.");
			throw new SyntaxError();
		}
		next();
		Node rhs = assignment(noIn);
		MemberExpressionNode m = (MemberExpressionNode)lhs;
		if (op != 0)
			rhs = at(new BinaryExpressionNode(op, member(m.base, get.mode, get.expr), rhs), lhs.position - 1);
		ArgumentListNode args = new ArgumentListNode();
		args.items.add(rhs);
		args.position = rhs.position;
		SetExpressionNode set = new SetExpressionNode(get.expr, args);
		set.mode = get.mode;
		set.position = get.position;
		MemberExpressionNode result = new MemberExpressionNode(m.base, set);
		result.position = m.position;
		if (op != 0)
			result.origToken = t;
		return result;
	}

	private Node conditional(boolean noIn)
	{
		Node cond = binary(0, noIn);
		if (!accept(QUESTIONMARK_TOKEN))
			return cond;
		Node then = assignment(noIn);
		match(COLON_TOKEN);
		Node otherwise = assignment(noIn);
		ConditionalExpressionNode n = new ConditionalExpressionNode(cond, then, otherwise);
		n.position = cond.position;
		return n;
	}

	// binary operators by precedence level, lowest first
	private static final int[][] levels = {
		{LOGICALOR_TOKEN}, {LOGICALXOR_TOKEN}, {LOGICALAND_TOKEN}, {BITWISEOR_TOKEN}, {BITWISEXOR_TOKEN}, {BITWISEAND_TOKEN},
		{EQUALS_TOKEN, NOTEQUALS_TOKEN, STRICTEQUALS_TOKEN, STRICTNOTEQUALS_TOKEN},
		{LESSTHAN_TOKEN, GREATERTHAN_TOKEN, LESSTHANOREQUALS_TOKEN, GREATERTHANOREQUALS_TOKEN, INSTANCEOF_TOKEN, IS_TOKEN, AS_TOKEN, IN_TOKEN},
		{LEFTSHIFT_TOKEN, RIGHTSHIFT_TOKEN, UNSIGNEDRIGHTSHIFT_TOKEN},
		{PLUS_TOKEN, MINUS_TOKEN},
		{MULT_TOKEN, DIV_TOKEN, MODULUS_TOKEN}};

	private Node binary(int level, boolean noIn)
	{
		if (level == levels.length)
			return unary();
		Node lhs = binary(level + 1, noIn);
		while (true)
		{
			int t = sc.type;
			boolean found = false;
			for (int op : levels[level])
				found |= op == t && !(noIn && t == IN_TOKEN);
			if (!found)
				return lhs;
			next();
			Node rhs = binary(level + 1, noIn);
			BinaryExpressionNode n = new BinaryExpressionNode(t, lhs, rhs);
			n.position = lhs.position;
			lhs = n;
		}
	}

	private Node unary()
	{
		int t = sc.type, pos = sc.start;
		switch (t)
		{
		case DELETE_TOKEN:
		{
			next();
			Node expr = postfix(unaryOperand());
			GetExpressionNode get = reference(expr);
			if (get == null)
				return at(new UnaryExpressionNode(t, expr), pos);
			DeleteExpressionNode d = new DeleteExpressionNode(t, get.expr);
			d.mode = get.mode;
			d.position = get.position;
			return at(new MemberExpressionNode(((MemberExpressionNode)expr).base, d), pos);
		}
		case PLUSPLUS_TOKEN: case MINUSMINUS_TOKEN:
		{
			next();
			return increment(unary(), t, false, pos);
		}
		case VOID_TOKEN: case TYPEOF_TOKEN: case PLUS_TOKEN: case MINUS_TOKEN: case BITWISENOT_TOKEN: case NOT_TOKEN:
		{
			next();
			Node expr = unary();
			// a negative number literal is one literal
			if (t == MINUS_TOKEN && expr instanceof LiteralNumberNode && !((LiteralNumberNode)expr).value.startsWith("-"))
				return at(new LiteralNumberNode("-" + ((LiteralNumberNode)expr).value), pos);
			return at(new UnaryExpressionNode(t, expr), pos);
		}
		default:
			return postfix(unaryOperand());
		}
	}

	private Node unaryOperand()
	{
		return lookahead(NEW_TOKEN) ? newExpression() : primary();
	}

	// x++ is MemberExpressionNode(base, IncrementNode(x))
	private Node increment(Node expr, int op, boolean postfix, int pos)
	{
		GetExpressionNode get = reference(expr);
		if (get == null)
		{
			cx.error(pos + 1, "Syntax error: invalid increment operand.");
			throw new SyntaxError();
		}
		IncrementNode inc = new IncrementNode(op, get.expr, postfix);
		inc.mode = get.mode;
		inc.position = get.position;
		MemberExpressionNode m = new MemberExpressionNode(((MemberExpressionNode)expr).base, inc);
		m.position = expr.position;
		return m;
	}

	private Node postfix(Node n)
	{
		while (true)
		{
			switch (sc.type)
			{
			case DOT_TOKEN:
				next();
				if (lookahead(LEFTPAREN_TOKEN))
				{
					// e4x filter x.(cond); Script Assist reads it as .(cond) with the parentheses kept
					Node cond = primary();
					n = member(n, cx.scriptAssistParsing ? DOT_TOKEN : LEFTPAREN_TOKEN, cond);
				}
				else
					n = member(n, DOT_TOKEN, propertyName());
				break;
			case DOUBLEDOT_TOKEN:
				next();
				n = member(n, DOUBLEDOT_TOKEN, propertyName());
				break;
			case LEFTBRACKET_TOKEN:
				n = member(n, LEFTBRACKET_TOKEN, brackets());
				break;
			case DOTLESSTHAN_TOKEN:
				n = applyType(n);
				break;
			case LEFTPAREN_TOKEN:
				n = call(n, arguments(), false, -1);
				break;
			case PLUSPLUS_TOKEN: case MINUSMINUS_TOKEN:
				if (sc.newlineBefore)
					return n;
				n = increment(n, sc.type, true, sc.start);
				next();
				return n;
			default:
				return n;
			}
		}
	}

	// a[x]: the index is an argument list
	private ArgumentListNode brackets()
	{
		int pos = sc.start;
		match(LEFTBRACKET_TOKEN);
		ArgumentListNode args = at(new ArgumentListNode(), pos);
		do
			args.items.add(assignment(false));
		while (accept(COMMA_TOKEN));
		match(RIGHTBRACKET_TOKEN);
		return args;
	}

	private MemberExpressionNode member(Node base, int mode, Node expr)
	{
		GetExpressionNode get = new GetExpressionNode(expr);
		get.mode = mode;
		get.position = expr.position;
		MemberExpressionNode m = new MemberExpressionNode(base, get);
		m.position = base != null ? base.position : expr.position;
		return m;
	}

	// f(args) turns the reference f into a call selector; pos >= 0 positions a new expression at its '('
	private Node call(Node callee, ArgumentListNode args, boolean isNew, int pos)
	{
		GetExpressionNode get = reference(callee);
		CallExpressionNode c = new CallExpressionNode(get != null ? get.expr : callee, args);
		c.is_new = isNew;
		if (get != null)
			c.mode = get.mode;
		c.position = pos >= 0 ? pos : callee.position;
		MemberExpressionNode m = new MemberExpressionNode(get != null ? ((MemberExpressionNode)callee).base : null, c);
		m.position = callee.position;
		return m;
	}

	// (args): null when empty
	private ArgumentListNode arguments()
	{
		int pos = sc.start;
		match(LEFTPAREN_TOKEN);
		ArgumentListNode args = null;
		if (!lookahead(RIGHTPAREN_TOKEN))
		{
			args = at(new ArgumentListNode(), sc.start);
			do
				args.items.add(assignment(false));
			while (accept(COMMA_TOKEN));
		}
		match(RIGHTPAREN_TOKEN);
		return args;
	}

	private Node newExpression()
	{
		int pos = sc.start;
		next();
		Node callee = lookahead(NEW_TOKEN) ? newExpression() : primary();
		while (lookahead(DOT_TOKEN) || lookahead(LEFTBRACKET_TOKEN) || lookahead(DOTLESSTHAN_TOKEN) || lookahead(DOUBLEDOT_TOKEN))
		{
			if (lookahead(LEFTBRACKET_TOKEN))
				callee = member(callee, LEFTBRACKET_TOKEN, brackets());
			else if (lookahead(DOTLESSTHAN_TOKEN))
				callee = applyType(callee);
			else
			{
				int mode = sc.type;
				next();
				callee = member(callee, mode, propertyName());
			}
		}
		int paren = sc.start;
		ArgumentListNode args = lookahead(LEFTPAREN_TOKEN) ? arguments() : null;
		Node n = call(callee, args, true, paren);
		n.position = pos + 1;
		return n;
	}

	// Vector.<T>
	private Node applyType(Node n)
	{
		match(DOTLESSTHAN_TOKEN);
		ListNode types = at(new ListNode(), sc.start);
		do
			types.items.add(type());
		while (accept(COMMA_TOKEN));
		if (lookahead(RIGHTSHIFT_TOKEN) || lookahead(UNSIGNEDRIGHTSHIFT_TOKEN))
			sc.splitGreater();
		match(GREATERTHAN_TOKEN);
		GetExpressionNode get = reference(n);
		ApplyTypeExprNode a = new ApplyTypeExprNode(get != null ? get.expr : n, types);
		if (get != null)
			a.mode = get.mode;
		a.position = n.position;
		MemberExpressionNode m = new MemberExpressionNode(get != null ? ((MemberExpressionNode)n).base : null, a);
		m.position = n.position;
		return m;
	}

	// the name after '.', '..' or '::': any word, @attribute, * or a qualified name
	private Node propertyName()
	{
		int pos = sc.start;
		if (accept(AT_TOKEN))
		{
			IdentifierNode id;
			if (lookahead(LEFTBRACKET_TOKEN))
			{
				id = at(new IdentifierNode(""), pos);
				brackets();
			}
			else
				id = (IdentifierNode)propertyName();
			id.attr = true;
			id.position = pos + 1;
			return id;
		}
		IdentifierNode id;
		if (lookahead(MULT_TOKEN))
		{
			id = at(new IdentifierNode("*"), pos);
			next();
		}
		else
			id = identifierOrKeyword();
		if (lookahead(DOUBLECOLON_TOKEN))
		{
			next();
			QualifiedIdentifierNode q = at(new QualifiedIdentifierNode(name(id, id.position), lookahead(MULT_TOKEN) ? "*" : sc.text), pos);
			q.origTypeToken = DOUBLECOLON_TOKEN;
			if (!accept(MULT_TOKEN))
				identifierOrKeyword();
			return q;
		}
		return id;
	}

	private IdentifierNode identifierOrKeyword()
	{
		if (!isIdentifier(sc.type) && (sc.type > ABSTRACT_TOKEN || sc.type < IS_TOKEN))
			throw expected("identifier");
		IdentifierNode id = at(new IdentifierNode(sc.text), sc.start);
		next();
		return id;
	}

	private Node primary()
	{
		int pos = sc.start;
		if (preParsed != null)
		{
			Node n = preParsed;
			preParsed = null;
			return n;
		}
		switch (sc.type)
		{
		case THIS_TOKEN:
			next();
			return at(new ThisExpressionNode(), pos);
		case SUPER_TOKEN:
		{
			next();
			Node expr = null;
			if (lookahead(LEFTPAREN_TOKEN))
				expr = parenList();
			return at(new SuperExpressionNode(expr), pos);
		}
		case NULL_TOKEN:
			next();
			return at(new LiteralNullNode(), pos);
		case TRUE_TOKEN: case FALSE_TOKEN:
		{
			boolean v = sc.type == TRUE_TOKEN;
			next();
			return at(new LiteralBooleanNode(v), pos);
		}
		case NUMBERLITERAL_TOKEN:
		{
			LiteralNumberNode n = at(new LiteralNumberNode(sc.text), pos);
			next();
			return n;
		}
		case STRINGLITERAL_TOKEN:
		{
			// Script Assist reads the text as written (escapes kept) from the source
			String value = cx.scriptAssistParsing ? cx.input.source().substring(pos + 1, Math.max(pos + 1, sc.end - 1)) : sc.text;
			LiteralStringNode n = at(new LiteralStringNode(value, sc.quote), pos);
			next();
			return n;
		}
		case REGEXPLITERAL_TOKEN:
		{
			LiteralRegExpNode n = at(new LiteralRegExpNode(sc.text), pos);
			next();
			return n;
		}
		case XMLLITERAL_TOKEN:
		{
			// positioned at its last character
			ListNode parts = at(new ListNode(), pos);
			parts.items.add(at(new LiteralStringNode(sc.text, '"'), pos));
			LiteralXMLNode n = new LiteralXMLNode(parts, sc.text.startsWith("<>"));
			n.position = sc.end - 1;
			next();
			return n;
		}
		case LEFTPAREN_TOKEN:
		{
			ListNode inner = (ListNode)parenList();
			if (!cx.scriptAssistParsing)
				return inner;
			// Script Assist keeps the parentheses as written: a (...) selector
			MemberExpressionNode m = member(null, LEFTPAREN_TOKEN, inner);
			m.position = m.selector.position = pos + 1;
			return m;
		}
		case LEFTBRACKET_TOKEN:
			return arrayLiteral();
		case LEFTBRACE_TOKEN:
			return objectLiteral();
		case FUNCTION_TOKEN:
		{
			next();
			IdentifierNode id = isIdentifier(sc.type) ? identifier() : null;
			return functionCommon(id, afterKeyword(pos, 8));
		}
		case AT_TOKEN: case MULT_TOKEN:
			return name((IdentifierNode)propertyName(), pos + 1);
		case PUBLIC_TOKEN: case PRIVATE_TOKEN: case PROTECTED_TOKEN: case INTERNAL_TOKEN:
			if (sc.peek() == DOUBLECOLON_TOKEN)
				return name((IdentifierNode)propertyName(), pos + 1);
			break;
		default:
			if (isIdentifier(sc.type))
				return name((IdentifierNode)propertyName(), pos + 1);
			break;
		}
		throw expected("expression");
	}

	private LiteralArrayNode arrayLiteral()
	{
		int pos = sc.start;
		match(LEFTBRACKET_TOKEN);
		ArgumentListNode elements = null;
		while (!lookahead(RIGHTBRACKET_TOKEN))
		{
			if (elements == null)
				elements = at(new ArgumentListNode(), sc.start);
			if (lookahead(COMMA_TOKEN))
				elements.items.add(at(new EmptyElementNode(), sc.start));
			else
				elements.items.add(assignment(false));
			if (!accept(COMMA_TOKEN))
				break;
		}
		match(RIGHTBRACKET_TOKEN);
		return at(new LiteralArrayNode(elements), pos);
	}

	private LiteralObjectNode objectLiteral()
	{
		int pos = sc.start;
		match(LEFTBRACE_TOKEN);
		ArgumentListNode fields = null;
		while (!lookahead(RIGHTBRACE_TOKEN))
		{
			int p = sc.start;
			Node fieldName;
			if (lookahead(STRINGLITERAL_TOKEN))
				fieldName = at(new LiteralStringNode(sc.text, sc.quote), p);
			else if (lookahead(NUMBERLITERAL_TOKEN))
				fieldName = at(new LiteralNumberNode(sc.text), p);
			else
			{
				fieldName = identifierOrKeyword();
				p = -1;
			}
			if (p >= 0)
				next();
			match(COLON_TOKEN);
			Node value = assignment(false);
			if (fields == null)
				fields = at(new ArgumentListNode(), fieldName.position - 1);
			LiteralFieldNode field = new LiteralFieldNode(fieldName, value);
			field.position = fieldName.position;
			fields.items.add(field);
			if (!accept(COMMA_TOKEN))
				break;
		}
		match(RIGHTBRACE_TOKEN);
		return at(new LiteralObjectNode(fields), pos);
	}
}
