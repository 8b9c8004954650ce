package adobe.asc.authoring.actions;

/**
* An import directive
*/
public class UIActionImportDirective extends UIAction 
{	
	private String m_path;
	
	public UIActionImportDirective() 
	{
		super();
	}
	
	// Methods for implementing UIAction
	public int GetActionType() 
	{
		return kImport;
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

	public String toXML()
	{	
		// The element name is UIActionImport. The path stays null until SetPath runs.
		String str = "<UIActionImport";
		str += getXMLforAttribute("path", m_path);
		str += "/>";

		return str;
	}
}
