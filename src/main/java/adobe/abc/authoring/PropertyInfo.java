/*
 * Groups what is known about one property: its name, type and representative string, plus an
 * optional backing variable, getter and setter.
 */
package adobe.abc.authoring;

public class PropertyInfo
{
	public PropertyInfo(String nameToUse,String typeToUse,String representativeStringToUse)
	{
		name = nameToUse;
		type = typeToUse;
		representativeString = representativeStringToUse;
	}	
	
	public final String name;
	
	public final String type;
	
	public final String representativeString;
	
	public VariableInfo varInfo;
	
	public MethodInfo getterInfo;
	
	public MethodInfo setterInfo;

}
