package adobe.asc.authoring.actions;

/**
 * Return action. Its value stays null until SetValue runs and is written as the value attribute.
 */
public class UIActionReturn extends UIAction 
{	
	private String m_value;
	
	public UIActionReturn() 
	{
		super();
	}
	
	// Methods for implementing UIAction
	public int GetActionType() 
	{
		return kReturn; 
	}

	// Set the value
	public void SetValue(String value)
	{
		m_value = value;
	}

	// Get the value
	public String GetValue()
	{
		return m_value;
	}

	// Methods for implementing CUITreeNode
	public String toXML()
	{	
		String str = "<UIActionReturn";
		str += getXMLforAttribute("value", m_value);
		str += "/>";

		return str;
	}
}
