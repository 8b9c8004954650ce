package adobe.asc.authoring.actions;

/**
* End an interface definition
*/
public class UIActionEndInterfaceDefinition extends UIAction {

	public UIActionEndInterfaceDefinition() {
		super();
	}

	// Methods for implementing UIAction
	public int GetActionType() 
	{
		return kEndInterface;
	}
	/**
	 * The element name is UIActionEndInterface, not the class name.
	 */
	public String toXML()
	{	
		return "<UIActionEndInterface/>";
	}
}
