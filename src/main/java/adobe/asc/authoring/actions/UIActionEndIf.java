package adobe.asc.authoring.actions;

/** 
* Represents an EndIf action
*/
public class UIActionEndIf extends UIAction 
{

	public UIActionEndIf() 
	{
		super();
	}

	// Methods for implementing UIAction
	public int GetActionType() 
	{
		return kEndIf; 
	}

	/**
	 * Returns empty text, so this action renders as nothing in string form.
	 */
	public String toString() 
	{
		return "";
	}

	// methods for implementing CUITreeNode
	public String toXML()
	{		
		return "<UIActionEndIf/>";
	}
}
