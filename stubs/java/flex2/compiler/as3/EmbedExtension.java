// Stand-in for the Flex compiler's EmbedExtension. There are no transcoders here, so [Embed]
// generates no asset classes and the extension adds nothing to a unit.
package flex2.compiler.as3;

public class EmbedExtension extends Extension
{
	public EmbedExtension(Object[] transcoders, String generatedOutputDir, boolean checkDeprecation)
	{
	}
}
