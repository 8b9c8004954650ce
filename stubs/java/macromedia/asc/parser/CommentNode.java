// Stand-in for the ASC compiler's CommentNode: a // (type -131) or /* */ (type -130) comment.
package macromedia.asc.parser;

public class CommentNode extends Node
{
	private String text;
	private int type;

	public CommentNode(String text, int type, int pos)
	{
		this.text = text;
		this.type = type;
		position = pos;
	}

	public int getType()
	{
		return type;
	}

	public String toString()
	{
		return text;
	}
}
