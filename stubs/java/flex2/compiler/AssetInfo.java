// Stand-in for the Flex compiler's AssetInfo: a SWF define tag a unit links, with where it came from.
package flex2.compiler;

import flash.swf.tags.DefineTag;
import flex2.compiler.io.VirtualFile;

import java.util.Map;

public class AssetInfo
{
	private final DefineTag defineTag;
	private final Map args;

	/**
	 * path and creationTime are dropped in this stub, unlike Flex's AssetInfo, which keeps and
	 * returns them.
	 */
	public AssetInfo(DefineTag defineTag, VirtualFile path, long creationTime, Map args)
	{
		this.defineTag = defineTag;
		this.args = args;
	}

	public DefineTag getDefineTag()
	{
		return defineTag;
	}

	public Map getArgs()
	{
		return args;
	}
}
