// Stand-in for the ASC compiler's ClassBuilder: a class or interface (classname), its base and interfaces.
package macromedia.asc.embedding.avmplus;

import macromedia.asc.semantics.QName;
import macromedia.asc.util.ObjectList;

public class ClassBuilder extends Builder
{
	public Builder basebui;
	public ObjectList<ClassBuilder> interface_refs = new ObjectList<ClassBuilder>();

	public ClassBuilder(QName classname)
	{
		this.classname = classname;
	}
}
