// Stand-in for the ASC compiler's UntypedVariableBindingNode: a binding without type made by the code generator.
package macromedia.asc.parser;

public class UntypedVariableBindingNode extends Node
{
	public IdentifierNode identifier;
	public Node initializer;
}
