// Stand-in for the Flex compiler's Assets: a unit's assets by class name, iterated as map entries.
package flex2.compiler;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class Assets
{
	private final Map<String, AssetInfo> assets = new LinkedHashMap<String, AssetInfo>();

	public void add(String className, AssetInfo info)
	{
		assets.put(className, info);
	}

	public Iterator<Map.Entry<String, AssetInfo>> iterator()
	{
		return assets.entrySet().iterator();
	}
}
