/*
 * One metadata entry: its name, an attribute list that starts null, and a representative string.
 */
package adobe.abc.authoring;

import java.util.ArrayList;

public class MetadataInfo
{
	public MetadataInfo(String nameToUse)
	{
		super();
		this.name =nameToUse;
	}
	
	public final String name;
	public ArrayList<MetadataAttributeInfo> attrs;
	public String representativeString;
}
