// Stand-in for the ASC compiler's MetaDataEvaluator: fills each metadata node's id and values from what the parser read.
package macromedia.asc.parser;

import java.util.ArrayList;

import flash.swf.tools.as3.EvaluatorAdapter;
import macromedia.asc.semantics.Value;
import macromedia.asc.util.Context;

public class MetaDataEvaluator extends EvaluatorAdapter
{
	// a value without a key, e.g. "x.png" in [IconFile("x.png")]
	public static class KeylessValue extends Value
	{
		public String obj;

		public KeylessValue(String obj)
		{
			this.obj = obj;
		}
	}

	// key = value, e.g. width="400" in [SWF(width="400")]
	public static class KeyValuePair extends Value
	{
		public String key;
		public String obj;

		public KeyValuePair(String key, String obj)
		{
			this.key = key;
			this.obj = obj;
		}
	}

	public MetaDataEvaluator()
	{
	}

	public MetaDataEvaluator(boolean debug)
	{
	}

	// data holds one element: Name, or Name(arg, ...) where each arg is a value or key = value
	public Value evaluate(Context cx, MetaDataNode node)
	{
		Node md = node.data != null && node.data.elementlist != null && node.data.elementlist.items.size() > 0
			? node.data.elementlist.items.get(0) : null;
		ArrayList<Value> values = new ArrayList<Value>();
		if (md instanceof MemberExpressionNode && ((MemberExpressionNode)md).selector instanceof CallExpressionNode)
		{
			CallExpressionNode call = (CallExpressionNode)((MemberExpressionNode)md).selector;
			node.id = text(call.expr);
			for (int i = 0, n = call.args == null ? 0 : call.args.items.size(); i < n; i++)
			{
				Node arg = call.args.items.get(i);
				SelectorNode sel = arg instanceof MemberExpressionNode ? ((MemberExpressionNode)arg).selector : null;
				if (sel instanceof SetExpressionNode && ((SetExpressionNode)sel).args != null)
					values.add(new KeyValuePair(text(sel.expr), text(((SetExpressionNode)sel).args.items.get(0))));
				else
					values.add(new KeylessValue(text(arg)));
			}
		}
		else if (md != null)
			node.id = text(md);
		node.values = values.toArray(new Value[values.size()]);
		return null;
	}

	// the text of a name, dotted name or literal
	private static String text(Node n)
	{
		if (n instanceof IdentifierNode)
			return ((IdentifierNode)n).name;
		if (n instanceof LiteralStringNode)
			return ((LiteralStringNode)n).value;
		if (n instanceof LiteralNumberNode)
			return ((LiteralNumberNode)n).value;
		if (n instanceof LiteralBooleanNode)
			return String.valueOf(((LiteralBooleanNode)n).value);
		if (n instanceof MemberExpressionNode)
		{
			MemberExpressionNode m = (MemberExpressionNode)n;
			String s = m.selector != null ? text(m.selector.expr) : "";
			return m.base != null ? text(m.base) + "." + s : s;
		}
		return n instanceof LiteralNullNode ? "null" : "";
	}
}
