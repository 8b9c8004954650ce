package adobe.asc.authoring.actions;

/**
* Start a Finally action. Only to be used inside a try action. 
*/
public class UIActionFinally extends UIAction 
{
	public UIActionFinally() 
	{
		super();
	}
	
	// Methods for implementing UIAction
	public int GetActionType() 
	{
		return kFinally; 
	}

	/**
	 * Fixed markup; the action stores no fields.
	 */
	public String toXML()
	{	
		return "<UIActionFinally/>";
	}
}
