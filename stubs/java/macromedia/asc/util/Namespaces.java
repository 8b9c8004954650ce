// Stand-in for the ASC compiler's Namespaces: the namespaces a reference is looked up in, in order.
package macromedia.asc.util;

import macromedia.asc.semantics.ObjectValue;

public class Namespaces extends ObjectList<ObjectValue>
{
}
