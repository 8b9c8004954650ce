/*
 * Carries a condition expression string and writes it as a condition attribute on a self-closing
 * XML element.
 */
package adobe.asc.authoring.actions;

public class UIActionSwitch extends UIAction
{
    /**
     * Null until SetCondition is called.
     */
    private String m_condition;
    
    public int GetActionType()
    {
        return kSwitch;   
    }

    public void SetCondition(String cond)
    {
        m_condition = cond;
    }

    public String GetCondition()
    {
        return m_condition;
    }
    
    public String toXML()
    {
        String s = "<UIActionSwitch";
        s += getXMLforAttribute("condition", m_condition);
        s += "/>";
        return s;
    }
}
