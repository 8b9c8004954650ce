// Stand-in for the ASC compiler's NodeFactory: creates syntax tree nodes in the shapes the parser builds.
package macromedia.asc.parser;

import macromedia.asc.util.Context;
import macromedia.asc.util.ObjectList;

public class NodeFactory
{
	private Context cx;
	// the packages started in this context and their dotted names
	public ObjectList<PackageDefinitionNode> pkg_defs = new ObjectList<PackageDefinitionNode>();
	public ObjectList<String> compound_names = new ObjectList<String>();
	public boolean has_unnamed_package;
	// the package being parsed, the pkgdef of the definitions made meanwhile
	private PackageDefinitionNode current_package;

	public NodeFactory(Context cx)
	{
		this.cx = cx;
	}

	private static <T extends Node> T at(T node, int pos)
	{
		node.position = pos;
		return node;
	}

	public IdentifierNode identifier(String name)
	{
		return identifier(name, -1);
	}

	public IdentifierNode identifier(String name, int pos)
	{
		return at(new IdentifierNode(name), pos);
	}

	public QualifiedIdentifierNode qualifiedIdentifier(Node qualifier, IdentifierNode id)
	{
		return at(new QualifiedIdentifierNode(qualifier, id.name), id.position);
	}

	public LiteralStringNode literalString(String value)
	{
		return literalString(value, -1);
	}

	public LiteralStringNode literalString(String value, int pos)
	{
		return at(new LiteralStringNode(value, '"'), pos);
	}

	public GetExpressionNode getExpression(Node expr)
	{
		return at(new GetExpressionNode(expr), expr.position);
	}

	/**
	 * In this stub, is_constinit is ignored and the node keeps its default; ASC's NodeFactory
	 * stores it on the SetExpressionNode.
	 */
	public SetExpressionNode setExpression(Node expr, ArgumentListNode args, boolean is_constinit, int pos)
	{
		return at(new SetExpressionNode(expr, args), pos);
	}

	public MemberExpressionNode memberExpression(Node base, Node selector)
	{
		return at(new MemberExpressionNode(base, (SelectorNode)selector), base != null ? base.position : selector.position);
	}

	public ArgumentListNode argumentList(ArgumentListNode list, Node item)
	{
		if (list == null)
			list = at(new ArgumentListNode(), item.position);
		list.items.add(item);
		return list;
	}

	public ListNode list(ListNode list, Node item)
	{
		return list(list, item, item.position);
	}

	public ListNode list(ListNode list, Node item, int pos)
	{
		if (list == null)
			list = at(new ListNode(), pos);
		list.items.add(item);
		return list;
	}

	public StatementListNode statementList(StatementListNode list, Node item)
	{
		if (list == null)
			list = at(new StatementListNode(), item != null ? item.position : -1);
		if (item != null)
			list.items.add(item);
		return list;
	}

	public EmptyStatementNode emptyStatement()
	{
		return new EmptyStatementNode();
	}

	public ExpressionStatementNode expressionStatement(Node expr)
	{
		return at(new ExpressionStatementNode(expr), expr.position);
	}

	public AttributeListNode attributeList(Node item, AttributeListNode list)
	{
		return attributeList(item, list, item.position);
	}

	public AttributeListNode attributeList(Node item, AttributeListNode list, int pos)
	{
		if (list == null)
			list = new AttributeListNode();
		list.position = pos;
		list.addFirst(item);
		return list;
	}

	public TypedIdentifierNode typedIdentifier(IdentifierNode id, Node type)
	{
		return at(new TypedIdentifierNode(id, type), id.position);
	}

	public VariableBindingNode variableBinding(AttributeListNode attrs, int kind, TypedIdentifierNode variable, Node init)
	{
		return at(new VariableBindingNode(attrs, kind, variable, init), variable.position);
	}

	public VariableDefinitionNode variableDefinition(AttributeListNode attrs, int kind, ListNode list)
	{
		VariableDefinitionNode def = at(new VariableDefinitionNode(attrs, kind, list), list.position);
		def.pkgdef = current_package;
		return def;
	}

	public FunctionNameNode functionName(int kind, IdentifierNode id)
	{
		return at(new FunctionNameNode(kind, id), id.position);
	}

	public FunctionSignatureNode functionSignature(ParameterListNode params, Node result, int pos)
	{
		return at(new FunctionSignatureNode(params, result), pos);
	}

	public ParameterNode parameter(int kind, IdentifierNode id, Node type)
	{
		return at(new ParameterNode(kind, id, type, null), id.position);
	}

	public ParameterListNode parameterList(ParameterListNode list, Node item)
	{
		if (list == null)
			list = at(new ParameterListNode(), item.position);
		list.items.add((ParameterNode)item);
		return list;
	}

	public FunctionCommonNode functionCommon(Context cx, IdentifierNode id, FunctionSignatureNode signature, StatementListNode body)
	{
		return functionCommon(cx, id, signature, body, id != null ? id.position : signature.position);
	}

	public FunctionCommonNode functionCommon(Context cx, IdentifierNode id, FunctionSignatureNode signature, StatementListNode body, int pos)
	{
		return at(new FunctionCommonNode(cx, id, signature, body), pos);
	}

	public FunctionDefinitionNode functionDefinition(Context cx, AttributeListNode attrs, FunctionNameNode name, FunctionCommonNode fexpr)
	{
		FunctionDefinitionNode def = at(new FunctionDefinitionNode(cx, attrs, name, fexpr), name.position);
		def.pkgdef = current_package;
		return def;
	}

	public ClassNameNode className(PackageNameNode pkgname, IdentifierNode id)
	{
		return at(new ClassNameNode(pkgname, id), id.position);
	}

	public InheritanceNode inheritance(Node baseclass, ListNode interfaces)
	{
		return at(new InheritanceNode(baseclass, interfaces), baseclass != null ? baseclass.position : interfaces.position);
	}

	// class definitions are collected by flow analysis; there is nothing to start here
	public void StartClassDefs()
	{
	}

	public ClassDefinitionNode classDefinition(Context cx, AttributeListNode attrs, IdentifierNode name, InheritanceNode inheritance, StatementListNode statements)
	{
		ClassDefinitionNode def = at(new ClassDefinitionNode(cx, attrs, name, inheritance != null ? inheritance.baseclass : null,
			inheritance != null ? inheritance.interfaces : null, statements), name.position);
		def.pkgdef = current_package;
		return def;
	}

	public PackageIdentifiersNode packageIdentifiers(PackageIdentifiersNode list, IdentifierNode id, boolean isDefinition)
	{
		if (list == null)
			list = at(new PackageIdentifiersNode(), id.position);
		list.list.add(id);
		return list;
	}

	public PackageNameNode packageName(PackageIdentifiersNode id)
	{
		return at(new PackageNameNode(id), id.position);
	}

	public PackageDefinitionNode startPackage(Context cx, AttributeListNode attrs, PackageNameNode name, int pos)
	{
		PackageDefinitionNode pkg = at(new PackageDefinitionNode(attrs, name), pos);
		StringBuilder b = new StringBuilder();
		for (IdentifierNode id : name.id.list)
			b.append(b.length() > 0 ? "." : "").append(id.name);
		if (b.length() == 0)
			has_unnamed_package = true;
		compound_names.add(b.toString());
		pkg_defs.add(pkg);
		current_package = pkg;
		return pkg;
	}

	// ends the package last started: its statements are the package node, the directives, the package node again
	public PackageDefinitionNode finishPackage(Context cx, StatementListNode block)
	{
		PackageDefinitionNode pkg = pkg_defs.back();
		StatementListNode stmts = at(new StatementListNode(), pkg.position);
		stmts.items.add(pkg);
		if (block != null)
			stmts.items.addAll(block.items);
		stmts.items.add(pkg);
		pkg.statements = stmts;
		current_package = null;
		return pkg;
	}

	public IncludeDirectiveNode includeDirective(Context cx, LiteralStringNode filespec, ProgramNode program)
	{
		return at(new IncludeDirectiveNode(filespec, program), filespec.position);
	}

	// metadata [Name(...)] read as an array literal; its id and values are filled at once
	public MetaDataNode metaData(LiteralArrayNode data, int pos)
	{
		MetaDataNode node = at(new MetaDataNode(data), pos);
		node.evaluate(cx, new MetaDataEvaluator());
		return node;
	}
}
