/*
 * A class declaration holding name, extends, implements and custom-attribute texts plus dynamic
 * and intrinsic flags, all set by the caller.
 */
package adobe.asc.authoring.actions;

public class UIActionClass extends UIAction
{
	private String m_name;
	private String m_extends;
	private String m_implements;
	private String m_customAttr;
	/**
	 * Both flags start false, so toXML writes "false" for them until a setter changes them.
	 */
	private boolean m_dynamic = false;
  private boolean m_intrinsic = false;




    public UIActionClass()
    {
    }
   
    
   public int GetActionType() { return kClass; }

    
   public String GetName()
   {
   	return m_name;
   }

  public void SetName(String name)
  {
  	m_name = name;
  }

  public String GetExtends()
  {
  	return m_extends;
  }

  public void SetExtends(String extensions)
  {
  	m_extends = extensions;
  }

  public String GetImplements()
  {
  	return m_implements;
  }

  public void SetImplements(String implementations)
  {
  	m_implements = implementations;
  }

  public boolean GetDynamic()
  {
  	return m_dynamic;
  }

  public void SetDynamic( boolean dynamic )
  {
  	m_dynamic = dynamic;
  }
  
   public boolean GetIntrinsic()
   {
   	return m_intrinsic;
   }

    public void SetIntrinsic( boolean intrinsic )
  {
  	m_intrinsic = intrinsic;
  }

  public String GetCustomAttributes()
  {
  	return m_customAttr;
  }

  public void SetCustomAttributes(String customAttributes)
  {
  	m_customAttr = customAttributes;
  }

	
    
	/**
	 * Attributes are always written in the same order. Each string field that is null or empty
	 * yields an empty value, and the flags appear as "true" or "false".
	 */
	public String toXML()
	{
		String xml = "<UIActionClass";
		xml += getXMLforAttribute("name",m_name);
		xml += getXMLforAttribute("extends",m_extends);
		xml += getXMLforAttribute("implements",m_implements);
		xml += getXMLforAttribute("customAttr",m_customAttr);
		xml += getXMLforAttribute("dynamic",m_dynamic?"true":"false");
    xml += getXMLforAttribute("intrinsic",m_intrinsic?"true":"false");
		xml += "/>";
   	return xml;
	}
	
}
