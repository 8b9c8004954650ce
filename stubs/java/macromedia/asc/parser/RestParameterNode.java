// Stand-in for the ASC compiler's RestParameterNode: ...name.
package macromedia.asc.parser;

public class RestParameterNode extends ParameterNode
{
	public ParameterNode parameter;

	public RestParameterNode(ParameterNode parameter)
	{
		super(parameter.kind, parameter.identifier, parameter.type, null);
		this.parameter = parameter;
	}
}
