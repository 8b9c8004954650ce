// Stand-in for the ASC compiler's Builder: holds the names defined in a frame (and a class's name).
package macromedia.asc.embedding.avmplus;

import macromedia.asc.semantics.QName;
import macromedia.asc.util.Names;

public class Builder
{
	public QName classname;
	private Names names = new Names();

	public Names getNames()
	{
		return names;
	}
}
