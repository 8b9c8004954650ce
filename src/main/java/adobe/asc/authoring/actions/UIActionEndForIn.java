/*
 * Closes a for-in block: reports kEndForIn, serializes to an empty element.
 */
package adobe.asc.authoring.actions;

public class UIActionEndForIn extends UIAction {
	
	public int GetActionType() {
		return kEndForIn;
	}

	public String toXML()
	{	
		return "<UIActionEndForIn/>";
	}
}
