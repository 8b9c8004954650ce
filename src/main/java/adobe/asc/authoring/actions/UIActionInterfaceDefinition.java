package adobe.asc.authoring.actions;

/**
 * Start of an interface definition
 */
public class UIActionInterfaceDefinition extends UIAction 
{
	/**
	 * All three fields stay null until set, because the constructor gives no defaults.
	 */
	private String m_name;
	private String m_extends;
	private String m_customAttr;
	
	public UIActionInterfaceDefinition() 
	{
		super();
	}	
	
	public int GetActionType() 
	{
		return kInterface;
	}
	
	// Set the name of the interface defintion
	public void SetName(String name)
	{
		m_name = name;
	}
	
	// Get the name 
	public String GetName()
	{
		return m_name;
	}

	// Set the class extended by the interface definition
	public void SetExtends(String value)
	{
		m_extends = value;
	}
	
	// Get the class extended by the interface definition
	public String GetExtends()
	{
		return m_extends;
	}
	
	public String GetCustomAttributes() 
	{
		return m_customAttr;
	}
	
	public void SetCustomAttributes(String value) 
	{
		m_customAttr = value;
	}
	
	public String toXML()
	{	
		// The element name is UIActionInterface. Attributes are written in the order name,
		// extends, customAttr.
		String str = "<UIActionInterface";
		str += getXMLforAttribute("name", m_name);
		str += getXMLforAttribute("extends", m_extends);
		str += getXMLforAttribute("customAttr", m_customAttr);
		str += "/>";

		return str;
	}
}
