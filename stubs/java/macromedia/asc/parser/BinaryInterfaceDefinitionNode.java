// Stand-in for the ASC compiler's BinaryInterfaceDefinitionNode: an interface read from ABC by AbcParser.
package macromedia.asc.parser;

import macromedia.asc.semantics.Value;
import macromedia.asc.util.Context;

public class BinaryInterfaceDefinitionNode extends InterfaceDefinitionNode
{
	public BinaryInterfaceDefinitionNode(Context cx, AttributeListNode attrs, IdentifierNode name, ListNode interfaces, StatementListNode statements)
	{
		super(cx, attrs, name, interfaces, statements);
	}

	public Value evaluate(Context cx, Evaluator evaluator)
	{
		return evaluator.checkFeature(cx, this) ? evaluator.evaluate(cx, this) : null;
	}
}
