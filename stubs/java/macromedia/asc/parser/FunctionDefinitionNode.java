// Stand-in for the ASC compiler's FunctionDefinitionNode: function NAME(...) {...}, getters and setters.
package macromedia.asc.parser;

import macromedia.asc.util.Context;

public class FunctionDefinitionNode extends DefinitionNode
{
	public FunctionNameNode name;
	public FunctionCommonNode fexpr;
	public Context cx;

	public FunctionDefinitionNode(Context cx, AttributeListNode attrs, FunctionNameNode name, FunctionCommonNode fexpr)
	{
		this.cx = cx;
		this.attrs = attrs;
		this.name = name;
		this.fexpr = fexpr;
	}
}
