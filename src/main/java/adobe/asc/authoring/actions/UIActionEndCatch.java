package adobe.asc.authoring.actions;

/**
 * End a Catch action
 */
public class UIActionEndCatch extends UIAction 
{
	public UIActionEndCatch() 
	{
		super();
	}
	
	// Methods for implementing UIAction
	public int GetActionType() 
	{
		return kEndCatch; 
	}

	/**
	 * Fixed markup, because this action stores no fields to serialize.
	 */
	public String toXML()
	{	
		return "<UIActionEndCatch/>";
	}
}
