// Stand-in for the Flex compiler's SwcCache: loaded SWCs by location, grouped for a library path.
package flex2.compiler.swc;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class SwcCache
{
	protected Map swcs = new LinkedHashMap();
	protected boolean lazyRead = false;
	protected boolean useCache = true;

	public SwcGroup getSwcGroup(String[] paths)
	{
		Map map = new LinkedHashMap();
		for (int i = 0; i < paths.length; i++)
			map.putAll(getSwcs(paths[i]));
		return new SwcGroup(map);
	}

	// the SWCs at a path (a SWC file, or a directory of them), by location
	protected abstract Map getSwcs(String path);
}
