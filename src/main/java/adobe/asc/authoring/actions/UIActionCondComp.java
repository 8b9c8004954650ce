/*
 * A conditional-compilation block: it reports kCondComp and writes the condition inherited from
 * UIActionIf as the condition attribute.
 */
package adobe.asc.authoring.actions;

public class UIActionCondComp extends UIActionIf
{


    public int GetActionType() { return kCondComp; }
    
    
    public String toXML()
    {
    	String xml = "<UIActionCondComp";
    	xml += getXMLforAttribute("condition",m_condition);
    	xml += "/>";

    	return xml;
    }
    
}
