// Stand-in for the ASC compiler's ObjectValue: a frame or object whose names its builder holds.
package macromedia.asc.semantics;

import macromedia.asc.embedding.avmplus.Builder;
import macromedia.asc.util.Context;
import macromedia.asc.util.ObjectList;

public class ObjectValue extends Value
{
	public String name = "";
	public Builder builder;
	// frames of the definitions made visible here by FlowAnalyzer.inheritContextSlots
	public ObjectList<ObjectValue> inherited = new ObjectList<ObjectValue>();
	private boolean isPackage;

	public ObjectValue(Context cx, Builder builder, TypeValue type)
	{
		this.builder = builder;
	}

	public ObjectValue(String name)
	{
		this.name = name;
	}

	public void setPackage(boolean isPackage)
	{
		this.isPackage = isPackage;
	}

	// the slot a name has in this frame or in a frame it inherited, or null
	public Object lookup(String name, ObjectValue ns)
	{
		Object slot = builder != null ? builder.getNames().get(name, ns) : null;
		for (int i = 0; slot == null && i < inherited.size(); i++)
			slot = inherited.get(i).builder.getNames().get(name, ns);
		return slot;
	}

	public String toString()
	{
		return name;
	}

	// nothing is kept between compilations
	public static void init()
	{
	}

	public static void clear()
	{
	}
}
