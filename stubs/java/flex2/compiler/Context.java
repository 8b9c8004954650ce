// Stand-in for the Flex compiler's Context: named attributes a compilation unit carries between phases.
package flex2.compiler;

import java.util.HashMap;
import java.util.Map;

public class Context
{
	private final Map<String, Object> attributes = new HashMap<String, Object>();

	public Object getAttribute(String name)
	{
		return attributes.get(name);
	}

	public void setAttribute(String name, Object value)
	{
		attributes.put(name, value);
	}
}
