/*
 * A delete statement that holds its target text and gives either XML or source text.
 */
package adobe.asc.authoring.actions;

import macromedia.asc.parser.Tokens;

public class UIActionDelete extends UIAction
{
    private String m_target;

  public int GetActionType() { return kDelete; }

    public UIActionDelete()
    {
    }


    public void SetTarget( String target )
    {
    	m_target = target;
    }

    public String GetTarget()
    {
    	return m_target;
    }

    public String toXML()
    {
    	String xml = "<UIActionDelete";
    	xml += getXMLforAttribute("target",m_target);
    	xml += "/>";
    	
    	return xml;
    }
    
    /**
     * Joins the delete keyword, taken by the negated token index, with a space and the target. The
     * trim drops that space when the target is empty, leaving the keyword alone.
     */
    public String toString()
    {
    	String val = Tokens.tokenToString[-Tokens.DELETE_TOKEN] + " ";
   		val += m_target;
    	val = val.trim();
    	return val;
    }


}
