/*
 * Carries a parameter string and a type string on a Value; both start null and are stored and
 * returned unchanged.
 */
package adobe.asc.authoring.actions;

import macromedia.asc.semantics.Value;

public class SignatureValue extends Value
{
	private String m_parameters;
	private String m_type;

	public void SetParameters( String parameters )
	{
		m_parameters = parameters;
	}


	public void SetType( String type )
	{
		m_type = type;
	}
	
    public String GetParameters()
    {
    	return m_parameters;
    }
  
    public String GetType()
    {
    	return m_type;
    }

}
