package adobe.asc.authoring.actions;

/**
 * Start of a for loop. 
 */
public class UIActionFor extends UIAction 
{
	/**
	 * All three expressions stay null until their setters run; none is given a default.
	 */
	private String m_initExpr;
	private	String m_condition;
	private String m_postExpr;
	
	public UIActionFor() 
	{
		super();
	}
	
	// Methods for implementing UIAction
	public int GetActionType() 
	{
		return kFor; 
	}

	// Set the initialization expression
	public void SetInitExpr(String expr)
	{
		m_initExpr = expr;
	}

	// Get the initialization expression
	public String GetInitExpr()
	{
		return m_initExpr;
	}

	// Set the looping condition
	public void SetCondition(String condition)
	{
		m_condition = condition;
	}

	// Get the looping condition
	public String GetCondition()
	{
		return m_condition;
	}

	// Set the increment expression
	public void SetPostExpr(String expr)
	{
		m_postExpr = expr;
	}

	// Get the increment expression
	public String GetPostExpr()
	{
		return m_postExpr;
	}

	// Methods for implementing CUITreeNode
	public String toXML()
	{	
		// Attributes are written as condition, initExpr, postExpr, which is not declaration order.
		String str = "<UIActionFor";
		str += getXMLforAttribute("condition", m_condition);
		str += getXMLforAttribute("initExpr", m_initExpr);
		str += getXMLforAttribute("postExpr", m_postExpr);
		str += "/>";
		return str;
	}
}
