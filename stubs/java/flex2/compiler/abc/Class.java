// Stand-in for the Flex compiler's abc.Class: a class the type table made from a compiled definition.
package flex2.compiler.abc;

public class Class
{
	public final String name;

	public Class(String name)
	{
		this.name = name;
	}
}
