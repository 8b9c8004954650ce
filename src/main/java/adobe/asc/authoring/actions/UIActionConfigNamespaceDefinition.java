/*
 * A config namespace definition that holds name, attribute and value texts set by the caller.
 */
package adobe.asc.authoring.actions;

public class UIActionConfigNamespaceDefinition extends UIAction
{
    private String m_name;
    private String m_attributes;
    private String m_value;
    
    
    
    public UIActionConfigNamespaceDefinition()
    {
    }
   
   
    public int GetActionType() { return kConfigNamespaceDefinition; }
    
    
    
    public void SetName( String name )
    {
    	m_name = name;
    }
    
    
    public String GetName()
    {
    	return m_name;
    }

    
    public void SetAttributes( String attr )
    {
    	m_attributes = attr;
    }
    
    
    public String GetAttributes()
    {
    	return m_attributes;
    }
  
    
    public void SetValue( String value )
    {
    	m_value = value;	
    }
    
    
    public String GetValue()
    {
    	return m_value;	
    }
 
    
    
    /**
     * Each text is escaped into an attribute and is empty when unset.
     */
    public String toXML()
    {
    	String xml = "<UIActionConfigNamespaceDefinition";
    	xml += getXMLforAttribute("name",m_name);
    	xml += getXMLforAttribute("attributes",m_attributes);
        xml += getXMLforAttribute("value",m_value);
    	xml += "/>";
    	return xml;
    }
}
