package flex2.compiler.swc;

/**
 * SWC versions with the platform of the Flash authoring tool.
 */
public class AuthVersions extends Versions
{
	private String platform;

	public String getPlatform()
	{
		return platform;
	}

	public void setPlatform(String platform)
	{
		this.platform = platform;
	}
}
