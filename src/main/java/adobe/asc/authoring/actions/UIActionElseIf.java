/*
 * Models an elseif branch holding its condition text; it reports kElseIf and serializes to a
 * self-closing UIActionElseIf element with a condition attribute.
 */
package adobe.asc.authoring.actions;

/**
 * 
 * Represents an elseif() action
 *
 */
public class UIActionElseIf extends UIAction 
{
	/**
	 * Stays null until SetCondition is called.
	 */
	private String m_condition;

	public int GetActionType() 
	{
		return kElseIf;
	}

	public UIActionElseIf() 
	{
		super();
	}

	public void SetCondition(String condition) 
	{
		m_condition = condition;
	}

	public String GetCondition() 
	{
		return m_condition;
	}
	
	// Methods for implementing CUITreeNode
	public String toXML()
	{	
		String str = "<UIActionElseIf";
		str += getXMLforAttribute("condition", m_condition);
		str += "/>";
		return str;
	}
}
