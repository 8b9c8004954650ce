/*
 * Closes a switch block; it reports kEndSwitch and serializes to an empty UIActionEndSwitch
 * element.
 */
package adobe.asc.authoring.actions;

/**
 * EndSwitch action
 */
public class UIActionEndSwitch extends UIAction 
{
	public UIActionEndSwitch() 
	{
		super();
	}
	
	// Implementation of UIAction
	public int GetActionType() 
	{
		return kEndSwitch; 
	}

	public String toXML()
	{	
		return "<UIActionEndSwitch/>";
	}
}
