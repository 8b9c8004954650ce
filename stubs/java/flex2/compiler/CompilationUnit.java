// Stand-in for the Flex compiler's CompilationUnit: what compiling one source found and produced.
package flex2.compiler;

import flex2.compiler.abc.MetaData;
import flex2.compiler.util.MultiNameSet;
import flex2.compiler.util.QName;
import flex2.compiler.util.QNameList;
import macromedia.asc.util.ByteList;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class CompilationUnit
{
	private final Context context;
	private final Assets assets = new Assets();
	private Object syntaxTree;
	// no extension of the authoring compiler generates sources, so this stays empty
	private Map<QName, Source> generatedSources;
	private Set<String> accessibilityClasses;

	// dependencies by kind: i (inheritance), s (types), e (expressions), n (namespaces)
	public final MultiNameSet inheritance = new MultiNameSet();
	public final MultiNameSet types = new MultiNameSet();
	public final MultiNameSet expressions = new MultiNameSet();
	public final MultiNameSet namespaces = new MultiNameSet();
	public final QNameList topLevelDefinitions = new QNameList();
	public final Map<String, flex2.compiler.abc.Class> classTable = new HashMap<String, flex2.compiler.abc.Class>();
	public final ByteList bytes = new ByteList();
	public Object typeInfo;
	public MetaData swfMetaData;
	public MetaData iconFile;

	CompilationUnit(Context context)
	{
		this.context = context;
	}

	public Context getContext()
	{
		return context;
	}

	public void setSyntaxTree(Object syntaxTree)
	{
		this.syntaxTree = syntaxTree;
	}

	public Assets getAssets()
	{
		return assets;
	}

	public Map<QName, Source> getGeneratedSources()
	{
		return generatedSources;
	}

	public void clearGeneratedSources()
	{
		generatedSources = null;
	}

	public Set<String> getAccessibilityClasses()
	{
		return accessibilityClasses;
	}

	public void addAccessibilityClass(String className)
	{
		if (accessibilityClasses == null)
			accessibilityClasses = new HashSet<String>();
		accessibilityClasses.add(className);
	}
}
