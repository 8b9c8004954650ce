// Stand-in for the ASC compiler's NamespaceValue: a namespace, equal to any other with its name and kind.
package macromedia.asc.semantics;

public class NamespaceValue extends ObjectValue
{
	public static final byte PUBLIC = 0, INTERNAL = 1, PROTECTED = 2, PRIVATE = 3, USER = 4;

	private byte kind;

	public NamespaceValue(String name, byte kind)
	{
		super(name);
		this.kind = kind;
	}

	public byte getNamespaceKind()
	{
		return kind;
	}

	public boolean equals(Object o)
	{
		return o instanceof NamespaceValue && ((NamespaceValue)o).kind == kind && ((NamespaceValue)o).name.equals(name);
	}

	public int hashCode()
	{
		return name.hashCode() * 7 + kind;
	}
}
