// Stand-in for the ASC compiler's BinaryProgramNode: a program read from ABC by AbcParser.
package macromedia.asc.parser;

import macromedia.asc.semantics.QName;
import macromedia.asc.semantics.Value;
import macromedia.asc.util.Context;
import macromedia.asc.util.ObjectList;

public class BinaryProgramNode extends ProgramNode
{
	// the name of each script-level definition
	public ObjectList<QName> toplevelDefinitions = new ObjectList<QName>();

	public BinaryProgramNode(Context cx, StatementListNode statements)
	{
		super(cx, statements);
	}

	public Value evaluate(Context cx, Evaluator evaluator)
	{
		return evaluator.checkFeature(cx, this) ? evaluator.evaluate(cx, this) : null;
	}
}
