// Stand-in for the ASC compiler's FunctionSignatureNode: (parameters):result.
package macromedia.asc.parser;

public class FunctionSignatureNode extends Node
{
	public ParameterListNode parameter;
	public Node result;
	public boolean void_anno;

	public FunctionSignatureNode(ParameterListNode parameter, Node result)
	{
		this.parameter = parameter;
		this.result = result;
	}
}
