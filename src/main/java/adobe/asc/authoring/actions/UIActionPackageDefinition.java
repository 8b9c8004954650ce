package adobe.asc.authoring.actions;

/**
 * The start of a package definition
 */
public class UIActionPackageDefinition extends UIAction {

	/**
	 * Null until SetName runs; written as the element's only attribute.
	 */
	private String m_name;
	
	public UIActionPackageDefinition() {
		super();
	}	
	
	public int GetActionType() {
		return kPackageDefinition;
	}
	
	// Set the name of the package
	public void SetName(String name)
	{
		m_name = name;
	}
	
	// Get the name
	public String GetName()
	{
		return m_name;
	}

	public String toXML()
	{	
		String str = "<UIActionPackageDefinition";
		str += getXMLforAttribute("name", m_name);
		str += "/>";

		return str;
	}
}
