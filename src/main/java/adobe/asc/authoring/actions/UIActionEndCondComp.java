package adobe.asc.authoring.actions;

/** 
* EndCondComp Action class of any type of definition
*/
public class UIActionEndCondComp extends UIActionEndIf
{
	/**
	 * Extends UIActionEndIf, so instanceof checks for UIActionEndIf also match this action.
	 */
	public UIActionEndCondComp() 
	{
		super();
	}
	
	// Methods for implementing UIAction
	public int GetActionType() 
	{
		return kEndCondComp; 
	}

	public String toXML()
	{	
		return "<UIActionEndCondComp/>";
	}
}
