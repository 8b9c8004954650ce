/*
 * Describes a variable declaration: its type and attributes.
 */
package adobe.abc.authoring;

public class VariableInfo extends DeclarationInfo
{
	public VariableInfo(String name, String type)
	{
		super(name,VARIABLE_DECL);
		this.type = type;
	}
	
	public final String type;
	
	public AttributeInfo attrs;
}
