// Stand-in for swfutils' EvaluatorAdapter: visits the child nodes of every node in source order and returns null.
package flash.swf.tools.as3;

import java.util.List;

import macromedia.asc.parser.*;
import macromedia.asc.semantics.Value;
import macromedia.asc.util.Context;

public class EvaluatorAdapter implements Evaluator
{
	public boolean checkFeature(Context cx, Node node)
	{
		return true;
	}

	// evaluates each node that is not null; returns null
	protected Value visit(Context cx, Node... nodes)
	{
		for (Node n : nodes)
			if (n != null)
				n.evaluate(cx, this);
		return null;
	}

	protected Value visit(Context cx, List<? extends Node> nodes)
	{
		if (nodes != null)
			for (int i = 0; i < nodes.size(); i++)
				visit(cx, nodes.get(i));
		return null;
	}

	public Value evaluate(Context cx, ApplyTypeExprNode node)
	{
		return visit(cx, node.expr, node.typeArgs);
	}

	public Value evaluate(Context cx, ArgumentListNode node)
	{
		return visit(cx, node.items);
	}

	public Value evaluate(Context cx, AttributeListNode node)
	{
		return visit(cx, node.items);
	}

	public Value evaluate(Context cx, BinaryClassDefNode node)
	{
		return evaluate(cx, (ClassDefinitionNode)node);
	}

	public Value evaluate(Context cx, BinaryExpressionNode node)
	{
		return visit(cx, node.lhs, node.rhs);
	}

	public Value evaluate(Context cx, BinaryFunctionDefinitionNode node)
	{
		return evaluate(cx, (FunctionDefinitionNode)node);
	}

	public Value evaluate(Context cx, BinaryInterfaceDefinitionNode node)
	{
		return evaluate(cx, (ClassDefinitionNode)node);
	}

	public Value evaluate(Context cx, BinaryProgramNode node)
	{
		return evaluate(cx, (ProgramNode)node);
	}

	public Value evaluate(Context cx, BoxNode node)
	{
		return visit(cx, node.expr);
	}

	public Value evaluate(Context cx, BreakStatementNode node)
	{
		return visit(cx, node.id);
	}

	public Value evaluate(Context cx, CallExpressionNode node)
	{
		return visit(cx, node.expr, node.args);
	}

	public Value evaluate(Context cx, CaseLabelNode node)
	{
		return visit(cx, node.label);
	}

	public Value evaluate(Context cx, CatchClauseNode node)
	{
		return visit(cx, node.parameter, node.statements);
	}

	public Value evaluate(Context cx, ClassDefinitionNode node)
	{
		return visit(cx, node.attrs, node.name, node.baseclass, node.interfaces, node.statements);
	}

	public Value evaluate(Context cx, ClassNameNode node)
	{
		return visit(cx, node.pkgname, node.ident);
	}

	public Value evaluate(Context cx, CoerceNode node)
	{
		return visit(cx, node.expr);
	}

	public Value evaluate(Context cx, ConditionalExpressionNode node)
	{
		return visit(cx, node.condition, node.thenexpr, node.elseexpr);
	}

	public Value evaluate(Context cx, ConfigNamespaceDefinitionNode node)
	{
		return visit(cx, node.attrs, node.name, node.value);
	}

	public Value evaluate(Context cx, ContinueStatementNode node)
	{
		return visit(cx, node.id);
	}

	public Value evaluate(Context cx, DefaultXMLNamespaceNode node)
	{
		return visit(cx, node.expr);
	}

	public Value evaluate(Context cx, DeleteExpressionNode node)
	{
		return visit(cx, node.expr);
	}

	public Value evaluate(Context cx, DoStatementNode node)
	{
		return visit(cx, node.statements, node.expr);
	}

	public Value evaluate(Context cx, DocCommentNode node)
	{
		return visit(cx, node.data);
	}

	public Value evaluate(Context cx, EmptyElementNode node)
	{
		return null;
	}

	public Value evaluate(Context cx, EmptyStatementNode node)
	{
		return null;
	}

	public Value evaluate(Context cx, ErrorNode node)
	{
		return null;
	}

	public Value evaluate(Context cx, ExpressionStatementNode node)
	{
		return visit(cx, node.expr);
	}

	public Value evaluate(Context cx, FinallyClauseNode node)
	{
		return visit(cx, node.statements);
	}

	public Value evaluate(Context cx, ForStatementNode node)
	{
		return visit(cx, node.initialize, node.test, node.increment, node.statement);
	}

	public Value evaluate(Context cx, FunctionCommonNode node)
	{
		return visit(cx, node.identifier, node.signature, node.body);
	}

	public Value evaluate(Context cx, FunctionDefinitionNode node)
	{
		return visit(cx, node.attrs, node.name, node.fexpr);
	}

	public Value evaluate(Context cx, FunctionNameNode node)
	{
		return visit(cx, node.identifier);
	}

	public Value evaluate(Context cx, FunctionSignatureNode node)
	{
		return visit(cx, node.parameter, node.result);
	}

	public Value evaluate(Context cx, GetExpressionNode node)
	{
		return visit(cx, node.expr);
	}

	public Value evaluate(Context cx, HasNextNode node)
	{
		return null;
	}

	public Value evaluate(Context cx, IdentifierNode node)
	{
		return null;
	}

	public Value evaluate(Context cx, IfStatementNode node)
	{
		return visit(cx, node.condition, node.thenactions, node.elseactions);
	}

	public Value evaluate(Context cx, ImportDirectiveNode node)
	{
		return visit(cx, node.attrs, node.name);
	}

	public Value evaluate(Context cx, ImportNode node)
	{
		return null;
	}

	public Value evaluate(Context cx, IncludeDirectiveNode node)
	{
		return visit(cx, node.filespec, node.program);
	}

	public Value evaluate(Context cx, IncrementNode node)
	{
		return visit(cx, node.expr);
	}

	public Value evaluate(Context cx, InheritanceNode node)
	{
		return visit(cx, node.baseclass, node.interfaces);
	}

	public Value evaluate(Context cx, InterfaceDefinitionNode node)
	{
		return visit(cx, node.attrs, node.name, node.interfaces, node.statements);
	}

	public Value evaluate(Context cx, InvokeNode node)
	{
		return visit(cx, node.args);
	}

	public Value evaluate(Context cx, LabeledStatementNode node)
	{
		return visit(cx, node.label, node.statement);
	}

	public Value evaluate(Context cx, ListNode node)
	{
		return visit(cx, node.items);
	}

	public Value evaluate(Context cx, LiteralArrayNode node)
	{
		return visit(cx, node.elementlist);
	}

	public Value evaluate(Context cx, LiteralBooleanNode node)
	{
		return null;
	}

	public Value evaluate(Context cx, LiteralFieldNode node)
	{
		return visit(cx, node.name, node.value);
	}

	public Value evaluate(Context cx, LiteralNullNode node)
	{
		return null;
	}

	public Value evaluate(Context cx, LiteralNumberNode node)
	{
		return null;
	}

	public Value evaluate(Context cx, LiteralObjectNode node)
	{
		return visit(cx, node.fieldlist);
	}

	public Value evaluate(Context cx, LiteralRegExpNode node)
	{
		return null;
	}

	public Value evaluate(Context cx, LiteralStringNode node)
	{
		return null;
	}

	public Value evaluate(Context cx, LiteralXMLNode node)
	{
		return visit(cx, node.list);
	}

	public Value evaluate(Context cx, LoadRegisterNode node)
	{
		return null;
	}

	public Value evaluate(Context cx, MemberExpressionNode node)
	{
		return visit(cx, node.base, node.selector);
	}

	public Value evaluate(Context cx, MetaDataNode node)
	{
		return visit(cx, node.data);
	}

	public Value evaluate(Context cx, NamespaceDefinitionNode node)
	{
		return visit(cx, node.attrs, node.name, node.value);
	}

	public Value evaluate(Context cx, Node node)
	{
		return null;
	}

	public Value evaluate(Context cx, PackageDefinitionNode node)
	{
		return visit(cx, node.attrs, node.name);
	}

	public Value evaluate(Context cx, PackageIdentifiersNode node)
	{
		return visit(cx, node.list);
	}

	public Value evaluate(Context cx, PackageNameNode node)
	{
		return visit(cx, node.id);
	}

	public Value evaluate(Context cx, ParameterListNode node)
	{
		return visit(cx, node.items);
	}

	public Value evaluate(Context cx, ParameterNode node)
	{
		return visit(cx, node.identifier, node.type, node.init);
	}

	public Value evaluate(Context cx, ParenExpressionNode node)
	{
		return visit(cx, node.expr);
	}

	public Value evaluate(Context cx, ParenListExpressionNode node)
	{
		return visit(cx, node.expr);
	}

	public Value evaluate(Context cx, PragmaExpressionNode node)
	{
		return visit(cx, node.identifier);
	}

	public Value evaluate(Context cx, PragmaNode node)
	{
		return visit(cx, node.list);
	}

	public Value evaluate(Context cx, ProgramNode node)
	{
		return visit(cx, node.statements);
	}

	public Value evaluate(Context cx, QualifiedExpressionNode node)
	{
		return visit(cx, node.qualifier, node.expr);
	}

	public Value evaluate(Context cx, QualifiedIdentifierNode node)
	{
		return visit(cx, node.qualifier);
	}

	public Value evaluate(Context cx, RegisterNode node)
	{
		return null;
	}

	public Value evaluate(Context cx, RestExpressionNode node)
	{
		return visit(cx, node.expr);
	}

	public Value evaluate(Context cx, RestParameterNode node)
	{
		return visit(cx, node.parameter);
	}

	public Value evaluate(Context cx, ReturnStatementNode node)
	{
		return visit(cx, node.expr);
	}

	public Value evaluate(Context cx, SetExpressionNode node)
	{
		return visit(cx, node.expr, node.args);
	}

	public Value evaluate(Context cx, StatementListNode node)
	{
		visit(cx, node.config_attrs);
		return visit(cx, node.items);
	}

	public Value evaluate(Context cx, StoreRegisterNode node)
	{
		return visit(cx, node.reg, node.expr);
	}

	public Value evaluate(Context cx, SuperExpressionNode node)
	{
		return visit(cx, node.expr);
	}

	public Value evaluate(Context cx, SuperStatementNode node)
	{
		return visit(cx, node.call);
	}

	public Value evaluate(Context cx, SwitchStatementNode node)
	{
		return visit(cx, node.expr, node.statements);
	}

	public Value evaluate(Context cx, ThisExpressionNode node)
	{
		return null;
	}

	public Value evaluate(Context cx, ThrowStatementNode node)
	{
		return visit(cx, node.expr);
	}

	public Value evaluate(Context cx, ToObjectNode node)
	{
		return visit(cx, node.expr);
	}

	public Value evaluate(Context cx, TryStatementNode node)
	{
		return visit(cx, node.tryblock, node.catchlist, node.finallyblock);
	}

	public Value evaluate(Context cx, TypeExpressionNode node)
	{
		return visit(cx, node.expr);
	}

	public Value evaluate(Context cx, TypedIdentifierNode node)
	{
		return visit(cx, node.identifier, node.type);
	}

	public Value evaluate(Context cx, UnaryExpressionNode node)
	{
		return visit(cx, node.expr);
	}

	public Value evaluate(Context cx, UntypedVariableBindingNode node)
	{
		return visit(cx, node.identifier, node.initializer);
	}

	public Value evaluate(Context cx, UseDirectiveNode node)
	{
		return visit(cx, node.expr);
	}

	public Value evaluate(Context cx, UseNumericNode node)
	{
		return null;
	}

	public Value evaluate(Context cx, UsePrecisionNode node)
	{
		return null;
	}

	public Value evaluate(Context cx, UseRoundingNode node)
	{
		return null;
	}

	public Value evaluate(Context cx, VariableBindingNode node)
	{
		return visit(cx, node.attrs, node.variable, node.initializer);
	}

	public Value evaluate(Context cx, VariableDefinitionNode node)
	{
		return visit(cx, node.attrs, node.list);
	}

	public Value evaluate(Context cx, WhileStatementNode node)
	{
		return visit(cx, node.expr, node.statement);
	}

	public Value evaluate(Context cx, WithStatementNode node)
	{
		return visit(cx, node.expr, node.statement);
	}
}
