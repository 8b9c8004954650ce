// Stand-in for the ASC compiler's TypeValue: a class or interface (its builder is a ClassBuilder).
package macromedia.asc.semantics;

import macromedia.asc.embedding.avmplus.Builder;
import macromedia.asc.util.Context;

public class TypeValue extends ObjectValue
{
	// the type of untyped values ("*")
	public static TypeValue noType;

	public ObjectValue prototype;

	public TypeValue(Context cx, Builder builder, String name)
	{
		super(cx, builder, null);
		this.name = name;
		prototype = new ObjectValue(cx, null, this);
	}

	public static void init()
	{
		noType = new TypeValue(null, null, "*");
	}

	public static void clear()
	{
		noType = null;
	}
}
