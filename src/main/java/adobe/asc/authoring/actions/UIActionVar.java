/*
 * Holds a declaration's variables text, attributes, custom attributes and kind, each empty by
 * default. toXML writes the last three as attributes and the variables as element content.
 * toString gives a source-like form.
 */
package adobe.asc.authoring.actions;

public class UIActionVar extends UIAction
{
    private String m_variables = "";
    private String m_attributes = "";
    private String m_customAttr = "";
    private String m_kind = "";

	public UIActionVar() {
    }

    public int GetActionType()
    {
        return kVar;   
    }

    public void SetVariables(String variables)
    {
        m_variables = variables;
    }
	
	public void SetAttributes(String attributes)
	{
		m_attributes = attributes;
	}
	
	public String GetCustomAttributes()
	{
		return m_customAttr;
	}

    public String GetVariables()
    {
        return m_variables;
    }
	
	public String GetAttributes()
	{
		return m_attributes;
	}
	
	public void SetKind(String kind)
	{
		m_kind = kind;
	}
	
	public String GetKind()
	{
		return m_kind;
	}
    
	public void SetCustomAttributes(String customAttr)
	{
		m_customAttr = customAttr;
	}

    public String toXML()
    {
        String s = "<UIActionVar";
		
		s += getXMLforAttribute("attributes", this.m_attributes);
		
		s += getXMLforAttribute("customAttr", this.m_customAttr);
		
		s += getXMLforAttribute("kind", this.m_kind);
		// The start tag is closed here because the variables go into the element body, so the
		// element needs an explicit end tag.
		s += ">";
		
        s += getXMLCDataforAttribute("variables", m_variables);
        s += "</UIActionVar>";
        return s;
    }   
    
	/**
	 * Joins kind and variables with a space and trims the result. Kind "const" with variables
	 * "x=1" gives "const x=1". An empty kind gives just "x=1", because trim drops the leading
	 * space.
	 */
	public String toString() 
	{
		String s = "";
		s += m_kind;
		s += " ";
		s += m_variables;
		s = s.trim();
        return s;
	}
	

}
