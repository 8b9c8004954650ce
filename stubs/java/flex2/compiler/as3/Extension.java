// Stand-in for the Flex compiler's as3 Extension: hooks called on each unit at every compile phase.
// The hooks do nothing unless an extension overrides them.
package flex2.compiler.as3;

import flex2.compiler.CompilationUnit;
import flex2.compiler.as3.reflect.TypeTable;

public abstract class Extension
{
	public void parse1(CompilationUnit unit, TypeTable typeTable)
	{
	}

	public void parse2(CompilationUnit unit, TypeTable typeTable)
	{
	}

	public void analyze1(CompilationUnit unit, TypeTable typeTable)
	{
	}

	public void analyze2(CompilationUnit unit, TypeTable typeTable)
	{
	}

	public void analyze3(CompilationUnit unit, TypeTable typeTable)
	{
	}

	public void analyze4(CompilationUnit unit, TypeTable typeTable)
	{
	}

	public void generate(CompilationUnit unit, TypeTable typeTable)
	{
	}
}
