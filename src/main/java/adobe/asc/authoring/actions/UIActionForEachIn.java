package adobe.asc.authoring.actions;

/**
 * Start of a for-each-in loop. The iterator names the loop variable and expr is the expression
 * iterated over.
 */
public class UIActionForEachIn extends UIAction {
	
	/**
	 * Both fields stay null until their setters run.
	 */
	private	String m_iterator;
	private String m_expr;
	
	public UIActionForEachIn() {
		super();
	}
	
	public int GetActionType() {
		return kForEachIn;
	}

	// Set the iterator variable name 
	public void SetIterator(String iterator)
	{
		m_iterator = iterator;
	}
	// Get the iterator variable name
	public String GetIterator()
	{
		return m_iterator;
	}
	
	// Set the expression 
	public void SetExpr(String expr)
	{
		m_expr = expr;
	}
	// Get the Expression
	public String GetExpr()
	{
		return m_expr;
	}
	
	// Methods for implementing CUITreeNode
	public String toXML()
	{	
		String str = "<UIActionForEachIn";
		// The iterator is written before expr.
		str += getXMLforAttribute("iterator", m_iterator);
		str += getXMLforAttribute("expr", m_expr);
		str += "/>";
		return str;
	}
}
