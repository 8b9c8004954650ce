package adobe.asc.authoring.actions;

/**
 * Start of a namespace definition
 */
public class UIActionNamespaceDefinition extends UIAction {

	/**
	 * All fields stay null until set; there are no defaults.
	 */
	private String m_name;
	private String m_attributes;
	private String m_value;

	public UIActionNamespaceDefinition()
	{
		super();
	}	

	public int GetActionType()
	{
		return kNamespaceDefinition;
	}

	// Set the name 
	public void SetName(String name)
	{
		m_name = name;
	}

	// Get the name
	public String GetName()
	{
		return m_name;
	}

	// Set the attributes 
	public void SetAttributes(String attrib)
	{
		// Stored as given. Unlike UIActionFunction, nothing is parsed out of the name.
		m_attributes = attrib;
	}

	// Get the attributes
	public String GetAttributes()
	{
		return m_attributes;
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
		// Attributes are written in the order name, attributes, value.
		String str = "<UIActionNamespaceDefinition";
		str += getXMLforAttribute("name", m_name);
		str += getXMLforAttribute("attributes", m_attributes);
		str += getXMLforAttribute("value", m_value);
		str += "/>";

		return str;
	}
}
