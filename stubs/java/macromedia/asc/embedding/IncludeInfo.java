// Stand-in for the ASC compiler's IncludeInfo: one frame script of a timeline (name, parameters, encoding).
package macromedia.asc.embedding;

import macromedia.asc.util.Context;
import macromedia.asc.util.ObjectList;

public class IncludeInfo
{
	public String name;
	public String encoding;
	public ObjectList<String> params = new ObjectList<String>();
	public ObjectList<String> paramTypes = new ObjectList<String>();
	public Context cx;
}
