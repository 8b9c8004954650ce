// Stand-in for the ASC compiler's FunctionNameNode: a function name with its kind (get -79, set -99, or -133).
package macromedia.asc.parser;

public class FunctionNameNode extends Node
{
	public int kind;
	public IdentifierNode identifier;

	public FunctionNameNode(int kind, IdentifierNode identifier)
	{
		this.kind = kind;
		this.identifier = identifier;
	}
}
