// Stand-in for the ASC compiler's DocCommentNode: a /** */ comment kept as metadata.
package macromedia.asc.parser;

public class DocCommentNode extends MetaDataNode
{
	public DocCommentNode(LiteralArrayNode data)
	{
		super(data);
	}
}
