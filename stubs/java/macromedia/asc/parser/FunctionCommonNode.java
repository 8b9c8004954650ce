// Stand-in for the ASC compiler's FunctionCommonNode: a function: name, signature and body (also function expressions).
package macromedia.asc.parser;

import macromedia.asc.util.Context;

public class FunctionCommonNode extends Node
{
	public IdentifierNode identifier;
	public FunctionSignatureNode signature;
	public StatementListNode body;
	public Context cx;

	public FunctionCommonNode(Context cx, IdentifierNode identifier, FunctionSignatureNode signature, StatementListNode body)
	{
		this.cx = cx;
		this.identifier = identifier;
		this.signature = signature;
		this.body = body;
	}
}
