package adobe.asc.authoring.actions;

/** 
* EndWith Action class of any type of definition
*/
public class UIActionEndWith extends UIAction 
{

	public UIActionEndWith() 
	{
		super();
	}
	
	// Methods for implementing UIAction
	public int GetActionType() 
	{
		return kEndWith; 
	}

	/**
	 * Fixed markup; the action carries no fields.
	 */
	public String toXML()
	{	
		return "<UIActionEndWith/>";
	}
}
