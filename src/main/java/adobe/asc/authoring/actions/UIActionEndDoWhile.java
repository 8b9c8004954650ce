package adobe.asc.authoring.actions;

/**
 * End of a Do-While loop, carrying the loop condition
 */
public class UIActionEndDoWhile extends UIAction 
{
	/**
	 * The condition is kept on the closing action because a do-while tests it after the body.
	 */
	private String m_condition;

	public UIActionEndDoWhile() 
	{
		super();
	}
	
	// Methods for implementing UIAction
	public int GetActionType() 
	{
		return kEndDoWhile; 
	}
	
	// Set the condition for Do-While loop
	public void SetCondition(String value)
	{
		m_condition = value;
	}

	public String GetCondition()
	{
		return m_condition;
	}

	// Methods for implementing CUITreeNode
	public String toXML()
	{	
		// Unlike most end actions, this one writes an attribute, the condition.
		String str = "<UIActionEndDoWhile";
		str += getXMLforAttribute("condition", m_condition);
		str += "/>";
		return str;
	}
}
