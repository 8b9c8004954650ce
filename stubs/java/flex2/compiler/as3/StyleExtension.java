// Stand-in for the Flex compiler's StyleExtension: styles are not transcoded here, so it adds nothing.
package flex2.compiler.as3;

public class StyleExtension extends Extension
{
}
