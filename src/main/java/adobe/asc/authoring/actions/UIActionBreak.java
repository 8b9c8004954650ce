/*
 * A break statement with an optional label, which defaults to empty. toString gives empty text,
 * and toXML writes a self-closing UIActionBreak element.
 */
package adobe.asc.authoring.actions;

public class UIActionBreak extends UIAction
{
    private String m_label = "";


    
    public UIActionBreak()
    {
    }

   
    public int GetActionType() { return kBreak; }
    
    
    public String toString() 
	{ 
   		return "";
	}
   
    
    public String toXML()
    {
    	String xml = "<UIActionBreak";
    	// A null label set through SetLabel is still written as an empty attribute.
    	xml += getXMLforAttribute("label",m_label);
    	xml += "/>";

    	return xml;
    }
     
    
    
    public void SetLabel( String label )
    {
    	m_label = label;	
    }
    

    public String GetLabel()
    {
    	return m_label;	
    }
 
    
}
