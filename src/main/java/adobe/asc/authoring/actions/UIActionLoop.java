/*
 * Models the start of a while loop that holds its condition text and a no-body flag; it reports
 * kLoop and serializes both as attributes of a self-closing UIActionLoop element.
 */
package adobe.asc.authoring.actions;

/**
 * Start of a while loop
 */
public class UIActionLoop extends UIAction {
	/**
	 * Stays null until SetCondition is called.
	 */
	private String m_condition;

	/**
	 * Starts false; toXML writes it as the literal true or false.
	 */
	private boolean m_hasNoBody = false;

	public UIActionLoop() {
		super();
	}

	public int GetActionType()
	{
		return kLoop;
	}

	public void SetCondition(String value) {
		m_condition = value;
	}

	public String GetCondition() {
		return m_condition;
	}

	public void SetHasNoBody(boolean v)
	{
		m_hasNoBody = v;
	}

	public boolean GetHasNoBody()
	{
		return m_hasNoBody;
	}

	// Methods for implementing CUITreeNode
	public String toXML()
	{	
		String str = "<UIActionLoop";
		str += getXMLforAttribute("condition", m_condition);
		str += getXMLforAttribute("hasNoBody", m_hasNoBody ? "true" : "false");
		str += "/>";

		return str;
	}
}
