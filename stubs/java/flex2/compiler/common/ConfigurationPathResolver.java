// Stand-in for the Flex compiler's ConfigurationPathResolver. The settings the authoring compiler
// reads hold no paths, so there is nothing for it to resolve.
package flex2.compiler.common;

public class ConfigurationPathResolver
{
}
