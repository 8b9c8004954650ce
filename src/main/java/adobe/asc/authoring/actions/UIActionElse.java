/*
 * Models an else branch as a UIAction node that reports kElse and serializes to a self-closing
 * UIActionElse element with an excessElse attribute.
 */
package adobe.asc.authoring.actions;

/**
 * An Else action
 */
public class UIActionElse extends UIAction 
{ 
	/**
	 * Starts false; toXML writes it as the literal true or false.
	 */
	private boolean m_excessElse = false;
	
	public UIActionElse()
	{
		super();
	}	

	public boolean GetExcessElse()
	{
		return m_excessElse;
	}
	
	public void SetExcessElse(boolean v)
	{
		m_excessElse = v;
	}
	
	// Methods for implementing UIAction
	public int GetActionType()
	{
		return kElse;
	}

	// Methods for implementing CUITreeNode
	public String toXML()
	{	
		String str = "<UIActionElse";
		str += getXMLforAttribute("excessElse", m_excessElse ? "true" : "false");
		str += "/>";
		return str;
	}
}
