// Stand-in for the ASC compiler's BinaryClassDefNode: a class read from ABC by AbcParser.
package macromedia.asc.parser;

import macromedia.asc.semantics.Value;
import macromedia.asc.util.Context;

public class BinaryClassDefNode extends ClassDefinitionNode
{
	public BinaryClassDefNode(Context cx, AttributeListNode attrs, IdentifierNode name, Node baseclass, ListNode interfaces, StatementListNode statements)
	{
		super(cx, attrs, name, baseclass, interfaces, statements);
	}

	public Value evaluate(Context cx, Evaluator evaluator)
	{
		return evaluator.checkFeature(cx, this) ? evaluator.evaluate(cx, this) : null;
	}
}
