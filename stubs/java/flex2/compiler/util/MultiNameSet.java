// Stand-in for the Flex compiler's MultiNameSet: the QNames and MultiNames a unit depends on, in order.
package flex2.compiler.util;

import java.util.LinkedHashSet;

public class MultiNameSet extends LinkedHashSet<Object>
{
}
