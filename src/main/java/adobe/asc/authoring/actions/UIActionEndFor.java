/*
 * Closes a for loop; it reports kEndFor and serializes to an empty element.
 */
package adobe.asc.authoring.actions;

/**
 * EndFor action
 */
public class UIActionEndFor extends UIAction 
{
	public int GetActionType() 
	{
		return kEndFor; 
	}
	
	public UIActionEndFor() 
	{
		super();
	}
	
	public String toXML()
	{	
		return "<UIActionEndFor/>";
	}
}
