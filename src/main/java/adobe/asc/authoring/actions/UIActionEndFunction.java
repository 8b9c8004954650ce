/*
 * Marks the close of a function, records for its XML whether the function had no body, and can
 * move an end offset forward to the next closing-brace token in the source.
 */
package adobe.asc.authoring.actions;

import macromedia.asc.parser.Tokens;
import macromedia.asc.util.Context;

/** 
* EndFunction Action class of any type of definition
*/
public class UIActionEndFunction extends UIAction 
{

	private boolean m_hasNoBody;
	
	public UIActionEndFunction() 
	{
		super();
	}
	
	// Methods for implementing UIAction
	public int GetActionType() 
	{
		return kEndFunction; 
	}

	public void SetHasNoBody(boolean value)
	{
		m_hasNoBody = value;
	}

	public String toXML()
	{	
		String str = "<UIActionEndFunction";
		str += getXMLforAttribute("hasNoBody", m_hasNoBody ? "true" : "false");
		str += "/>";
		return str;
	}
	
	@Override
	public int getOffsetEnd(Context cx, int proposedOffset) 
	{
		int bestOffset = proposedOffset;

		// Text of the token that closes the function
		String myText = tokenString(Tokens.RIGHTBRACE_TOKEN);
		// proposedOffset must not exceed the source length or substring throws; the match index is
		// relative to proposedOffset and is added back, and a negative result keeps the proposal.
		String lineText = cx.input.source().substring(proposedOffset);
		int matchOffset = forwardfind(lineText, myText);
		if (matchOffset > -1 && proposedOffset + matchOffset > bestOffset)
			bestOffset = proposedOffset + matchOffset;

		return bestOffset;
	}
}
