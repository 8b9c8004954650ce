// Stand-in for the ASC compiler's IncludeDirectiveNode: include "file" with the program read from it.
package macromedia.asc.parser;

public class IncludeDirectiveNode extends Node
{
	public LiteralStringNode filespec;
	public ProgramNode program;

	public IncludeDirectiveNode(LiteralStringNode filespec, ProgramNode program)
	{
		this.filespec = filespec;
		this.program = program;
	}
}
