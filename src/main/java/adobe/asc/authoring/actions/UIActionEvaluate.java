package adobe.asc.authoring.actions;

/**
 * An expression to evaluate
 */
public class UIActionEvaluate extends UIAction 
{
	private String m_expression;
	
	public UIActionEvaluate() 
	{
		super();
		
		// Starts empty, so toXML can call replace before any SetExpression. A null passed to
		// SetExpression makes toXML throw.
		m_expression = "";
	}

	// Methods for implementing UIAction
	public int GetActionType() 
	{
		return kEvaluate;
	}
	
	// Set the expression to evaluate
	public void SetExpression(String expr)
	{
		m_expression = expr;
	}

	// Get the expression to evaluate
	public String GetExpression()
	{
		return m_expression;
	}
	
	// Methods for implementing CUITreeNode
	public String toXML()
	{	
		String str = "<UIActionEvaluate>";
		str += "<expression>";
		str += "<![CDATA[";
		// Rewrites each "]]" so the expression cannot end the CDATA section early, e.g. "a[b[0]]"
		// becomes "a[b[0&]&]".
		str += m_expression.replace("]]", "&]&]");
		str += "]]>";
		str += "</expression>";
		str += "</UIActionEvaluate>";
		return str;
	}
}
