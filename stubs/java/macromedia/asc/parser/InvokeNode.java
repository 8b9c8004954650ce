// Stand-in for the ASC compiler's InvokeNode: a call by name made by the code generator.
package macromedia.asc.parser;

public class InvokeNode extends SelectorNode
{
	public ArgumentListNode args;
}
