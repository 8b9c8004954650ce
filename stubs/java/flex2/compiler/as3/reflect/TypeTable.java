// Stand-in for the Flex compiler's TypeTable: makes the classes of a unit's public class definitions.
package flex2.compiler.as3.reflect;

import flex2.compiler.SymbolTable;
import flex2.compiler.abc.Class;
import flex2.compiler.util.QName;
import flex2.compiler.util.QNameList;
import macromedia.asc.embedding.avmplus.ClassBuilder;
import macromedia.asc.parser.ClassDefinitionNode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TypeTable
{
	public TypeTable(SymbolTable symbolTable)
	{
	}

	// classes by "pkg:Name"; classes outside the package (private to the file) are left out
	public Map<String, Class> createClasses(List<ClassDefinitionNode> clsdefs, QNameList topLevelDefinitions)
	{
		Map<String, Class> classes = new HashMap<String, Class>();
		for (ClassDefinitionNode clsdef : clsdefs)
		{
			if (clsdef.cframe == null || !(clsdef.cframe.builder instanceof ClassBuilder))
				continue;
			String name = ((ClassBuilder)clsdef.cframe.builder).classname.toString();
			if (topLevelDefinitions.contains(new QName(name)))
				classes.put(name, new Class(name));
		}
		return classes;
	}
}
