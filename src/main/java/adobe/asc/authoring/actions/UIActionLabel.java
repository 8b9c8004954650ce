/*
 * Models a label action holding a label string; it reports kLabel and serializes to a self-closing
 * UIActionLabel element with a label attribute.
 */
package adobe.asc.authoring.actions;

/**
 * Represents a Label action in the timeline
 *
 */
public class UIActionLabel extends UIAction 
{
	/**
	 * Empty, not null, until SetLabel is called.
	 */
	private String m_label = "";

	public int GetActionType() 
	{
		return kLabel;
	}

	public UIActionLabel() 
	{
		super();
	}
	
	// methods for implementing CUITreeNode
	public String toString() 
	{
		return "";
	}

	public String toXML()
	{	
		String str = "<UIActionLabel";
		str += getXMLforAttribute("label", m_label);
		str += "/>";

		return str;
	}

	public void SetLabel(String value)
	{
		m_label = value;
	}
	
	public String GetLabel()
	{
		return m_label;
	}
}
