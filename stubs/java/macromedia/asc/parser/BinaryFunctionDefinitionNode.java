// Stand-in for the ASC compiler's BinaryFunctionDefinitionNode: a method or function read from ABC by AbcParser.
package macromedia.asc.parser;

import macromedia.asc.semantics.Value;
import macromedia.asc.util.Context;

public class BinaryFunctionDefinitionNode extends FunctionDefinitionNode
{
	public BinaryFunctionDefinitionNode(Context cx, AttributeListNode attrs, FunctionNameNode name, FunctionCommonNode fexpr)
	{
		super(cx, attrs, name, fexpr);
	}

	public Value evaluate(Context cx, Evaluator evaluator)
	{
		return evaluator.checkFeature(cx, this) ? evaluator.evaluate(cx, this) : null;
	}
}
