/*
 * A case or default label in a switch. One flag decides whether GetActionType reports kDefault or
 * kCase, and toXML writes both the condition and the flag.
 */
package adobe.asc.authoring.actions;

public class UIActionCase extends UIAction
{
	private String m_condition;
	private boolean m_bIsDefaultCase;


	
    public UIActionCase( boolean isDefaultCase )
    {
		m_bIsDefaultCase = isDefaultCase;
    }

   
    public int GetActionType()
    { 
    	if ( m_bIsDefaultCase )
    	{
    		return kDefault; 
    	}
    	else
    	{
    		return kCase; 
    	}
    }

    

    
    public void SetCondition( String condition)
    {
    	m_condition = condition;
    }

    
    /**
     * Takes the default flag rather than a type code; passing true makes GetActionType return
     * kDefault.
     */
    public void SetActionType( boolean isDefaultCase )
    {
    	m_bIsDefaultCase = isDefaultCase;
    }

    
    public String GetCondition()
    {
    	return m_condition;
    }

    
    
    
    
    public String toXML()
    {
    	String xml = "<UIActionCase";
    	xml += getXMLforAttribute("condition",m_condition);
    	xml += getXMLforAttribute("bIsDefaultCase",m_bIsDefaultCase ? "true" : "false");
    	xml += "/>";

    	return xml;
    }  
}
