/*
 * Closes a while-loop block, reporting kEndLoop and serializing to an empty UIActionEndLoop
 * element.
 */
package adobe.asc.authoring.actions;

public class UIActionEndLoop extends UIAction 
{	
	public UIActionEndLoop() 
	{
		super();
	}
	
	// Methods for implementing UIAction
	public int GetActionType() 
	{
		return kEndLoop; 
	}

	public String toXML()
	{	
		return "<UIActionEndLoop/>";
	}
}
