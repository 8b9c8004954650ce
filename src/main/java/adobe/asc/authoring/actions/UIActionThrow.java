/*
 * Carries one expression string and writes it as the expr attribute of a self-closing XML element.
 */
package adobe.asc.authoring.actions;

public class UIActionThrow extends UIAction
{
    /**
     * Null until SetExpression is called.
     */
    private String m_expr;
    
    public int GetActionType()
    {
        return kThrow;   
    }

    public void SetExpression(String expr)
    {
        m_expr = expr;
    }

    public String GetExpression()
    {
        return m_expr;
    }
    
    public String toXML()
    {
        String s = "<UIActionThrow";
        s += getXMLforAttribute("expr", m_expr);
        s += "/>";
        return s;
    }


}
