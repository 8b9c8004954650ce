/*
 * Holds one declared variable's kind, attribute, name, type and initial value, plus a spacing
 * flag, and is kept as a Value so it can sit in a ValueList. ValueList.toString reads the kind,
 * name, value and flag to render it.
 */
package adobe.asc.authoring.actions;

import macromedia.asc.semantics.Value;

public class VarItemValue extends Value
{
	/**
	 * Every string field stays null until its setter is called.
	 */
	private String m_kind;
	private String m_attr;
	private String m_name;
	private String m_type;
	private String m_value;
	/**
	 * When true, ValueList.toString puts spaces on both sides of "=". When false, a space goes
	 * before "=" only if the name ends in "*".
	 */
	private Boolean m_spaceOperators = false;
	
	public VarItemValue()
	{
	}
	
	public void SetKind(String kind)
	{
		m_kind = kind;
	}
	
	public void SetName( String name)
	{
		m_name = name;
	}
	
	public void SetType( String type)
	{
		m_type = type;
	}
	
	public void SetValue( String value)
	{
		m_value = value;
	}
	
	public void SetAttr( String attr)
	{
		m_attr = attr;
	}
	
	public void SetSpaceOperators( Boolean flag)
	{
		m_spaceOperators = flag;
	}

	public String GetKind()
	{
		return m_kind;
	}
	
	public String GetName()
	{
		return m_name;
	}
	
	public String GetType()
	{
		return m_type;
	}
	
	public String GetValue()
	{
		return m_value;
	}
	
	public String GetAttr()
	{
		return m_attr;
	}
	
	public Boolean GetSpaceOperators()
	{
		return m_spaceOperators;
	}
}
