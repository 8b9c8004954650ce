package adobe.asc.authoring.actions;

/**
 * EndFinally action
 */
public class UIActionEndFinally extends UIAction 
{	
	public UIActionEndFinally() 
	{
		super();
	}
	
	// Methods for implementing UIAction
	public int GetActionType() 
	{
		return kEndFinally; 
	}

	/**
	 * Fixed markup; nothing beyond the action type is stored.
	 */
	public String toXML()
	{	
		return "<UIActionEndFinally/>";
	}
}
