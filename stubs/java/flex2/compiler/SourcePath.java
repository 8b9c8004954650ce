// Stand-in for the Flex compiler's SourcePath. The host finds the source files (findDefinition),
// so the authoring compiler's source path holds nothing.
package flex2.compiler;

public class SourcePath
{
	public SourcePath(String[] mimeTypes, boolean allowSourcePathOverlap)
	{
	}
}
