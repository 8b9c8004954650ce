package adobe.asc.authoring.actions;

/**
 * EndTry action
 */
public class UIActionEndTry extends UIAction 
{
	public UIActionEndTry() 
	{
		super();
	}
	
	// Methods for implementing UIAction
	public int GetActionType() 
	{
		return kEndTry; 
	}

	/**
	 * Fixed markup; no fields exist to serialize.
	 */
	public String toXML()
	{	
		return "<UIActionEndTry/>";
	}
}
