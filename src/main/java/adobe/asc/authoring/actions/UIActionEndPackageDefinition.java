package adobe.asc.authoring.actions;

/**
 * Indicates end of a package definition
 */
public class UIActionEndPackageDefinition extends UIAction 
{
	
	public UIActionEndPackageDefinition() 
	{
		super();
	}

	// Methods for implementing UIActions
	public int GetActionType() 
	{
		return kEndPackageDefinition;
	}

	/**
	 * Fixed markup; the package name is kept only on UIActionPackageDefinition.
	 */
	public String toXML()
	{	
		return "<UIActionEndPackageDefinition/>";
	}
}
