/*
 * A catch clause that holds the caught variable text and writes it as the variable attribute,
 * which is empty while unset.
 */
package adobe.asc.authoring.actions;

public class UIActionCatch extends UIAction
{

    private String m_variable;

    
    public UIActionCatch()
    {
    }

    
   public int GetActionType() { return kCatch; }

    
   public String GetVariable()
   {
   	return m_variable;
   }
   

   public void SetVariable(String variable)
   {
   	m_variable = variable;
   }
   
    
    
	public String toXML()
	{
		String xml = "<UIActionCatch";
		xml += getXMLforAttribute("variable",m_variable);
		xml += "/>";
   	return xml;
	}
	
}
