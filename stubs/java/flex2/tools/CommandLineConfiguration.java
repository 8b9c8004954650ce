// Stand-in for the Flex compiler's CommandLineConfiguration: the configuration of a compile.
package flex2.tools;

import flex2.compiler.common.Configuration;

public class CommandLineConfiguration extends Configuration
{
}
