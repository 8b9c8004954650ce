/*
 * One value of a metadata entry, optionally named; the one-argument constructor leaves the name
 * null.
 */
package adobe.abc.authoring;

public class MetadataAttributeInfo
{
	public MetadataAttributeInfo(String nameToUse,String valueToUse)
	{
		super();
		
		name = nameToUse;
		value = valueToUse;
	}
	
	public MetadataAttributeInfo(String valueToUse)
	{
		super();
		
		name = null;
		value = valueToUse;
	}
	
	public final String name;
	public final String value;

}
