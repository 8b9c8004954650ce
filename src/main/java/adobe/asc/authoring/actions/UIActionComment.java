/*
 * A source comment: SetComment strips the comment markers and records whether the comment was a
 * block or a line comment. toXML writes the flags as attributes and the text in CDATA.
 */
package adobe.asc.authoring.actions;

public class UIActionComment extends UIAction
{
    

	String m_comment = "";
	boolean m_multiline = false;
	boolean m_addSpace = false;
	

    
    public UIActionComment()
    {
    	
    }


   public int GetActionType() { return kComment; }

    
   
	public String toXML()
	{
		String xml = "<UIActionComment";
		xml += getXMLforAttribute("addSpace",m_addSpace ? "true" : "false");
		xml += getXMLforAttribute("multiline",m_multiline ? "true" : "false");
		xml += ">";
		xml += getXMLCDataforAttribute("comment",m_comment);
		xml += "</UIActionComment>";
   		return xml;
	}
	
	
	
	public void SetComment( String text )
	{
        if ( text.charAt(0) == '/' &&
             text.charAt(1) == '*' )
        {
			m_multiline = true;
    		m_comment = text.substring(2,text.length()-2);
        }
        else
        {
			m_multiline = false;
    		m_comment = text.substring(2);
        }
	}
	
	
	public String GetComment() 
	{
		return m_comment;
	}
	
	
	public boolean isInline()
	{
		return !m_multiline;
	}
}
