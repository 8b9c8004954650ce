/*
 * Holds one argument's name and type, plus an optional default value.
 */
package adobe.abc.authoring;

public class ArgumentInfo
{
	public ArgumentInfo(String name, String type)
	{
		super();
		this.name = name;
		this.type = type;
	}
	
	public final String type;
	
	public final String name;
	
	public String defaultValue;
}
