package adobe.asc.authoring.actions;

import macromedia.asc.parser.Tokens;
import macromedia.asc.util.Context;

/**
* Start the definition of a Function in the timeline view
*/
public class UIActionFunction extends UIAction 
{
	private String m_name;
	private String m_parameters;
	private String m_attributes;
	private String m_customAttr;
	private boolean m_hasNoBody;
	private String m_type;

	public UIActionFunction() 
	{
		super();

		// Every field gets a non-null default so toString and toXML work before any setter runs.
		m_name = "";
		m_parameters = "";
		m_attributes = "";
		m_customAttr = "";
		m_hasNoBody = false;
		m_type = "";
	}

	// Methods for implementing UIAction
	public int GetActionType() 
	{
		return kFunction;
	}

	// Set the function name
	public void SetName(String value) 
	{
		// Strips the first "public ", "private ", "static " and "protected " out of the name and
		// records them as attributes. For example, "static public foo" gives name "foo" and
		// attributes "public static". Only the first occurrence of each is removed, and the
		// trailing space is part of the match.
		m_name = value;
		
		// Add handling for public, private, protected and static here
		String token = "public ";
		String theAttr = "";
		// A null value throws here.
		int thePos = m_name.indexOf(token);
		
		if (thePos > -1)
		{
			theAttr = (theAttr + " " + token).trim();
			m_name =  m_name.substring(0, thePos) + m_name.substring(thePos + token.length());
		}

		token = "private ";
		thePos = m_name.indexOf(token);

		if (thePos > -1)
		{
			theAttr = (theAttr + " " + token).trim();
			m_name = m_name.substring(0, thePos) + m_name.substring(thePos + token.length());
		}

		token = "static ";
		thePos = m_name.indexOf(token);
		
		if (thePos > -1)
		{
			theAttr = (theAttr + " " + token).trim();
			m_name = m_name.substring(0, thePos) + m_name.substring(thePos + token.length());
		}

		token = "protected ";
		thePos = m_name.indexOf(token);
		
		if (thePos > -1)
		{
			theAttr = (theAttr + " " + token).trim();
			m_name = m_name.substring(0, thePos) + m_name.substring(thePos + token.length());
		}

		// This overwrites any attributes set earlier, so SetAttributes must come after SetName to
		// keep them.
		SetAttributes(theAttr);
		m_name =  m_name.trim();
	}

	// Get the function name
	public String GetName() 
	{
		return m_name;
	}

	// Set the parameter list
	public void SetParameters(String parameters) 
	{
		m_parameters = parameters;
	}

	// Get the parameter list
	public String GetParameters() 
	{
		return m_parameters;
	}

	// Get the function attributes.
	public String GetAttributes() 
	{
		return m_attributes;
	}

	// Sets the function attributes.
	public void SetAttributes(String value) 
	{
		m_attributes = value;
	}

	// Sets the custom attributes.
	public void SetCustomAttributes(String value) 
	{
		m_customAttr = value;
	}
	
	// Get the custom attributes.
	public String GetCustomAttributes() 
	{
		return m_customAttr;
	}

	public void SetHasNoBody(boolean v)
	{
		m_hasNoBody = v;
	}

	public boolean GetHasNoBody()
	{
		return m_hasNoBody;
	}
	
	// Type of function return
	public void SetType(String type)
	{
		m_type = type;
	}
	
	public String GetType()
	{
		return m_type;
	}
	
	// Methods for implementing CUITreeNode
	
	@Override
	public int getOffsetStart(Context cx, int proposedOffset) 
	{
		// The start only ever moves back, to the last function-token text found before
		// proposedOffset.
		int bestOffset = proposedOffset;
		// Text of the token that starts the function
		String myText = tokenString(Tokens.FUNCTION_TOKEN);
		// Throws if proposedOffset is past the end of the source.
		String lineText = cx.input.source().substring(0, proposedOffset);
		int matchOffset = reversefind(lineText, myText);
		if (matchOffset > -1 && matchOffset < bestOffset)
			bestOffset = matchOffset;

		return bestOffset;
	}

	public String toXML()
	{	
		String str = "<UIActionFunction";
		str += getXMLforAttribute("name", m_name);
		str += getXMLforAttribute("parameters", m_parameters);
		str += getXMLforAttribute("attributes", m_attributes);
		str += getXMLforAttribute("customAttr", m_customAttr);
		str += getXMLforAttribute("hasNoBody", m_hasNoBody ? "true" : "false");
		str += getXMLforAttribute("type", m_type);
		str += "/>";
		return str;
	}

	public String toString() 
	{
		// customAttr and name are joined with no separator. For example, name "foo", parameters
		// "a:int" and type "void" give "function foo( a:int):void{". A null type set through
		// SetType throws here.
		String str =  "function ";
		str += m_customAttr;
		str += m_name;
		str += "( ";
		str += m_parameters;
		str += ")";
		if(m_type.length() > 0){
			str += ":";
			str += m_type;
		}
		// The opening brace is left off for a function with no body.
		if (!m_hasNoBody) { str += "{"; }
		str = str.trim();
		return str;
	}  
}
