/*
 * Models an if statement holding its condition text; it reports kIf, serializes with a condition
 * attribute, and its toString returns an empty string.
 */
package adobe.asc.authoring.actions;

/**
 * Represents an if() action
 */
public class UIActionIf extends UIAction 
{
	/**
	 * Protected, so subclasses and the package can reach it; the constructor sets it to empty
	 * rather than null.
	 */
	protected String m_condition;

	public UIActionIf() 
	{
		super();

		m_condition = "";
	}
	
	// Implementation of UIAction
	public int GetActionType() 
	{
		return kIf;
	}

	public void SetCondition(String value) 
	{
		m_condition = value;
	}
	
	public String GetCondition() 
	{
		return m_condition;
	}

	// methods for implementing CUITreeNode
	public String toString() 
	{
		return "";
	}

	public String toXML()
	{	
		String str = "<UIActionIf";
		str += getXMLforAttribute("condition", m_condition);
		str += "/>";
		return str;
	}
}
