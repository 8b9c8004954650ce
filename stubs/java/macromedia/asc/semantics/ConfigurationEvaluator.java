// Stand-in for the ASC compiler's ConfigurationEvaluator (conditional compilation): evaluates
// `config namespace` and `NS const` definitions, keeps or drops `NS::name { ... }` blocks and definitions
// with an `NS::name` attribute, and folds initializers made of configuration constants into literals.
// A configuration constant that refers to an undefined one is an error.
package macromedia.asc.semantics;

import java.util.HashMap;
import java.util.HashSet;

import flash.swf.tools.as3.EvaluatorAdapter;
import macromedia.asc.parser.*;
import macromedia.asc.util.Context;
import macromedia.asc.util.ObjectList;

public class ConfigurationEvaluator extends EvaluatorAdapter
{
	private HashSet<String> namespaces = new HashSet<String>();
	// "NS::name" -> Boolean, Double or String
	private HashMap<String, Object> values = new HashMap<String, Object>();

	public Value evaluate(Context cx, StatementListNode node)
	{
		if (node.config_attrs != null)
		{
			if (!isTrue(eval(cx, node.config_attrs, true)))
				node.items.clear();
			node.config_attrs = null;
		}
		ObjectList<Node> items = node.items;
		for (int i = 0; i < items.size(); )
		{
			Node n = items.get(i);
			if (n instanceof ConfigNamespaceDefinitionNode)
			{
				namespaces.add(((ConfigNamespaceDefinitionNode)n).name.name);
				items.remove(i);
				continue;
			}
			AttributeListNode attrs = n instanceof DefinitionNode ? ((DefinitionNode)n).attrs : null;
			if (n instanceof VariableDefinitionNode && attrs != null && attrs.items.size() == 1 && namespaces.contains(FlowAnalyzer.dotted(attrs.items.get(0))))
			{
				String ns = FlowAnalyzer.dotted(attrs.items.get(0));
				for (Node b : ((VariableDefinitionNode)n).list.items)
				{
					VariableBindingNode vb = (VariableBindingNode)b;
					values.put(ns + "::" + vb.variable.identifier.name, eval(cx, vb.initializer != null ? vb.initializer : vb, true));
				}
				items.remove(i);
				continue;
			}
			if (n instanceof ExpressionStatementNode && i + 1 < items.size() && items.get(i + 1) instanceof DefinitionNode
				&& configName(((ExpressionStatementNode)n).expr) != null)
			{
				// NS::name on the line before a definition is its attribute
				boolean keep = isTrue(eval(cx, ((ExpressionStatementNode)n).expr, true));
				items.remove(i);
				if (!keep)
					items.remove(i);
				continue;
			}
			Node cond = null;
			if (n instanceof StatementListNode)
				cond = ((StatementListNode)n).config_attrs;
			for (int j = 0; attrs != null && j < attrs.items.size() && cond == null; j++)
				if (configName(attrs.items.get(j)) != null)
					cond = attrs.items.get(j);
			if (cond != null)
			{
				boolean keep = isTrue(eval(cx, cond, true));
				if (n instanceof StatementListNode || !keep)
				{
					items.remove(i);
					if (keep)
						items.addAll(i, ((StatementListNode)n).items);
					continue;
				}
				attrs.items.remove(cond);
			}
			n.evaluate(cx, this);
			i++;
		}
		return null;
	}

	public Value evaluate(Context cx, VariableBindingNode node)
	{
		node.initializer = fold(cx, node.initializer);
		return super.evaluate(cx, node);
	}

	public Value evaluate(Context cx, ParameterNode node)
	{
		node.init = fold(cx, node.init);
		return super.evaluate(cx, node);
	}

	// an initializer made of configuration constants becomes the literal of its value
	private Node fold(Context cx, Node n)
	{
		if (n == null || !refersToConfig(n))
			return n;
		Object v = eval(cx, n, false);
		Node lit = v instanceof Boolean ? new LiteralBooleanNode((Boolean)v) : v instanceof Double ? new LiteralNumberNode(number((Double)v))
			: v instanceof String ? new LiteralStringNode((String)v, '"') : n;
		lit.position = n.position;
		return lit;
	}

	private boolean refersToConfig(Node n)
	{
		if (n instanceof UnaryExpressionNode)
			return refersToConfig(((UnaryExpressionNode)n).expr);
		if (n instanceof BinaryExpressionNode)
			return refersToConfig(((BinaryExpressionNode)n).lhs) || refersToConfig(((BinaryExpressionNode)n).rhs);
		if (n instanceof ListNode)
			return ((ListNode)n).items.size() == 1 && refersToConfig(((ListNode)n).items.get(0));
		return configName(n) != null;
	}

	// "NS::name" for a reference qualified by a configuration namespace, else null
	private String configName(Node n)
	{
		if (n instanceof ListNode && ((ListNode)n).items.size() == 1)
			n = ((ListNode)n).items.get(0);
		if (n instanceof MemberExpressionNode && ((MemberExpressionNode)n).base == null)
			n = ((MemberExpressionNode)n).selector.expr;
		if (!(n instanceof QualifiedIdentifierNode))
			return null;
		String ns = FlowAnalyzer.dotted(((QualifiedIdentifierNode)n).qualifier);
		return namespaces.contains(ns) ? ns + "::" + ((QualifiedIdentifierNode)n).name : null;
	}

	// the value of a constant expression, or null (reported if asked) when it is not one
	private Object eval(Context cx, Node n, boolean report)
	{
		Object v = null;
		if (n instanceof LiteralBooleanNode)
			v = ((LiteralBooleanNode)n).value;
		else if (n instanceof LiteralNumberNode)
			v = ((LiteralNumberNode)n).number();
		else if (n instanceof LiteralStringNode)
			v = ((LiteralStringNode)n).value;
		else if (n instanceof ListNode && ((ListNode)n).items.size() == 1)
			return eval(cx, ((ListNode)n).items.get(0), report);
		else if (n instanceof AttributeListNode && ((AttributeListNode)n).items.size() == 1)
			return eval(cx, ((AttributeListNode)n).items.get(0), report);
		else if (n instanceof UnaryExpressionNode)
		{
			Object a = eval(cx, ((UnaryExpressionNode)n).expr, report);
			String op = Tokens.tokenToString[-((UnaryExpressionNode)n).op];
			if (a != null)
				v = op.equals("!") ? (Object)!isTrue(a) : op.equals("-") ? (Object)(-num(a)) : op.equals("+") ? (Object)num(a) : null;
		}
		else if (n instanceof BinaryExpressionNode)
		{
			BinaryExpressionNode b = (BinaryExpressionNode)n;
			Object l = eval(cx, b.lhs, report);
			Object r = eval(cx, b.rhs, report);
			if (l == null || r == null)
				return null;
			v = binary(Tokens.tokenToString[-b.op], l, r);
		}
		else if (configName(n) != null)
		{
			v = values.get(configName(n));
			if (v == null && report)
				cx.error(n.pos(), "1120: Access of undefined property " + configName(n) + ".");
			return v;
		}
		else if (FlowAnalyzer.dotted(n) != null)
		{
			if (report)
				cx.error(n.pos(), "1120: Access of undefined property " + FlowAnalyzer.dotted(n) + ".");
			return null;
		}
		if (v == null && report)
			cx.error(n.pos(), "1047: Parameter initializer unknown or is not a compile-time constant.");
		return v;
	}

	private static Object binary(String op, Object l, Object r)
	{
		if (op.equals("&&"))
			return isTrue(l) ? r : l;
		if (op.equals("||"))
			return isTrue(l) ? l : r;
		if (op.equals("==") || op.equals("==="))
			return equal(l, r);
		if (op.equals("!=") || op.equals("!=="))
			return !equal(l, r);
		if (op.equals("+") && (l instanceof String || r instanceof String))
			return string(l) + string(r);
		double a = num(l), b = num(r);
		if (op.equals("+")) return a + b;
		if (op.equals("-")) return a - b;
		if (op.equals("*")) return a * b;
		if (op.equals("/")) return a / b;
		if (op.equals("%")) return a % b;
		if (op.equals("<")) return a < b;
		if (op.equals(">")) return a > b;
		if (op.equals("<=")) return a <= b;
		if (op.equals(">=")) return a >= b;
		return null;
	}

	private static boolean equal(Object l, Object r)
	{
		return l.getClass() == r.getClass() ? l.equals(r) : num(l) == num(r);
	}

	private static boolean isTrue(Object v)
	{
		if (v instanceof Boolean)
			return (Boolean)v;
		if (v instanceof Double)
			return (Double)v != 0 && !((Double)v).isNaN();
		return v instanceof String && ((String)v).length() > 0;
	}

	private static double num(Object v)
	{
		if (v instanceof Boolean)
			return (Boolean)v ? 1 : 0;
		if (v instanceof Double)
			return (Double)v;
		try
		{
			return Double.parseDouble(((String)v).trim());
		}
		catch (NumberFormatException e)
		{
			return Double.NaN;
		}
	}

	private static String string(Object v)
	{
		return v instanceof Double ? number((Double)v) : String.valueOf(v);
	}

	private static String number(double d)
	{
		return d == Math.rint(d) && !Double.isInfinite(d) ? String.valueOf((long)d) : String.valueOf(d);
	}
}
