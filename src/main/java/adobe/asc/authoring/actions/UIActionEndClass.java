package adobe.asc.authoring.actions;

/** 
* EndClass Action class of any type of definition
*/
public class UIActionEndClass extends UIAction 	{

	public UIActionEndClass() {
		super();
	}
	
	// Methods for implementing UIAction
	public int GetActionType() 
	{
		return kEndClass; 
	}

	/**
	 * Fixed markup with no attributes; the class end carries no data.
	 */
	public String toXML()
	{	
		return "<UIActionEndClass/>";
	}
}
