/*
 * Closes a for-each-in block, reporting kEndForEachIn and serializing to an empty element.
 */
package adobe.asc.authoring.actions;

/**
 * EndForEachIn action
 */
public class UIActionEndForEachIn extends UIAction {

	public int GetActionType() {
		return kEndForEachIn;
	}
	
	public String toXML()
	{	
		return "<UIActionEndForEachIn/>";
	}	
}
