// Stand-in for the Flex compiler's SymbolTable: the classes of every compiled unit by "pkg:Name".
package flex2.compiler;

import macromedia.asc.util.ContextStatics;

import java.util.HashMap;
import java.util.Map;

public class SymbolTable
{
	private final Map<String, flex2.compiler.abc.Class> classTable = new HashMap<String, flex2.compiler.abc.Class>();

	public SymbolTable(ContextStatics perCompileData)
	{
	}

	public void registerClass(String className, flex2.compiler.abc.Class cls)
	{
		classTable.put(className, cls);
	}
}
