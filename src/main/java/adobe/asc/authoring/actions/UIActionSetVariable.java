/*
 * Holds the name and value of a variable-assignment action and writes them as one self-closing XML
 * element. SetValue also records which quote character wraps the value.
 */
package adobe.asc.authoring.actions;

public class UIActionSetVariable extends UIAction
{
    private String m_name = "";
    private String m_value = "";
    /**
     * Stays empty until a value wrapped in matching double or single quotes is set, or
     * SetQuoteChar is called.
     */
    private String m_quoteChar = "";
    
    public int GetActionType()
    {
        return UIAction.kSetVariable;   
    }

    public void SetName(String name)
    {
        m_name = name;
    }

    public void SetValue(String value) 
    {
        // A value such as "abc" in double quotes yields a double-quote char. A lone quote
        // character also matches, because it both starts and ends the string. A null value throws
        // NullPointerException. An unquoted value leaves any earlier quote char in place.
        if (value.startsWith("\"") && value.endsWith("\"")) {
            this.SetQuoteChar("\"");            
        } else if (value.startsWith("\'") && value.endsWith("\'")) {
            this.SetQuoteChar("\'");            
        }
        // The value is stored with its quotes still on.
        m_value = value;
    }

    public String GetName()
    {
        return m_name;
    }

    public String GetValue()
    {
        return m_value;
    }
    
    public String GetQuoteChar() {
        return m_quoteChar;
    }

    public void SetQuoteChar(String quoteChar) {
        m_quoteChar = quoteChar;
    }   
	
    public String toXML()
    {
        String s = "<UIActionSetVariable";
		
        s += getXMLforAttribute("name", m_name);
        s += getXMLforAttribute("value", m_value);
        s += getXMLforAttribute("quoteChar", m_quoteChar);

        s += "/>";
        return s;
    }   
}
