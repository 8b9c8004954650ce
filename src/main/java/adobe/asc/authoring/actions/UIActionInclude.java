package adobe.asc.authoring.actions;

/**
* An include directive
*/
public class UIActionInclude extends UIAction 
{
	/**
	 * Null until SetPath is called; written as the only attribute.
	 */
	private String m_path;

	public UIActionInclude() 
	{
		super();
	}
	
	// Methods for implementing UIAction
	public int GetActionType() 
	{
		return kInclude; 
	}

	// Set the path
	public void SetPath(String path)
	{
		m_path = path;
	}

	// Get the path
	public String GetPath()
	{
		return m_path;
	}

	// Methods for implementing CUITreeNode
	public String toXML()
	{	
		String str = "<UIActionInclude";
		str += getXMLforAttribute("path", m_path);
		str += "/>";
		return str;
	}
}
