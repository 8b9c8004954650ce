/*
 * A function call described by object, function and argument texts that the caller sets. toString
 * joins them into call text, and toXML writes either an evaluate expression or a
 * UIActionCallXMLFunction element with the arguments in CDATA.
 */
package adobe.asc.authoring.actions;

public class UIActionCallXMLFunction extends UIAction
{

    private String m_object;
    private String m_function;
    private String m_arguments;

    
    
    public UIActionCallXMLFunction()
    {
    }
    
    
    public int GetActionType() { return kCallFunction; }

    
    public void SetObject( String object )
    {
    	m_object = object;
    }
    
    
    public void SetFunction( String function )
    {
    	m_function = function;
    }
        
    
    public void SetArguments( String arguments )
    {
    	m_arguments = arguments;
    }
    
    
    public String GetObject()
    {
    	return m_object;
    }
    
    
    public String GetFunction()
    {
    	return m_function;
    }
        
    
    public String GetArguments()
    {
    	return m_arguments;
    }
    
    
	public String toString() 
	{ 
		String object = "";
		// With a null or empty object there is no prefix, giving f(x). m_function must be set
		// before toString or toXML runs, since both read its length.
		if ( (m_object != null) && 
			 (m_object.length() > 0) )
		{
			// A function that starts with '[' is bracket access and gets no dot: object a,
			// function [0] and arguments x give a[0](x); otherwise the text is a.f(x).
			if ( (m_function.length() > 0) && 
				 (m_function.charAt(0) == '[') )
			{
				object = m_object;
			}
			else
			{
				object = m_object+".";
			}
		}
		
		String expr = object+m_function+"("+m_arguments+")";
		return expr;
	}
	
	
	public String toXML()
	{
		String xml;
		
		// Bracket-access calls are written as a UIActionEvaluate element holding the whole
		// expression; each "]]" is replaced with "&]&]" so that the CDATA section stays intact.
		if ( (m_function.length() > 0) && 
			 (m_function.charAt(0) == '[') )
		{
			String expr = toString();
			xml = "<UIActionEvaluate>" +
						"<expression>" +
						"<![CDATA["+expr.replace("]]", "&]&]")+"]]>" +
						"</expression>" +
					"</UIActionEvaluate>";
		}
		else
		{
			xml = "<UIActionCallXMLFunction";
			xml += getXMLforAttribute("object",m_object);
			xml += getXMLforAttribute("function",m_function);
			xml += ">";
			xml += getXMLCDataforAttribute("arguments",m_arguments);
			xml += "</UIActionCallXMLFunction>";
		}
    	return xml;
	}
	
	
}
