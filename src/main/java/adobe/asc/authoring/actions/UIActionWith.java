/*
 * Carries a target expression string and writes it as the target attribute of a self-closing XML
 * element.
 */
package adobe.asc.authoring.actions;

public class UIActionWith extends UIAction
{
    /**
     * Null until SetTarget is called.
     */
    private String m_target;
    
    public int GetActionType()
    {
        return kWith;   
    }

    public void SetTarget(String target)
    {
        m_target = target;
    }

    public String GetTarget()
    {
        return m_target;
    }
    
    public String toXML()
    {
        String s = "<UIActionWith" ;
        s += this.getXMLforAttribute("target", m_target);
        s += "/>";
        return s;
    }
}
