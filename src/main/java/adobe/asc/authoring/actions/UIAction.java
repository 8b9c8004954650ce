/*
 * Base for the authoring action values: it holds the type codes that GetActionType reports, start
 * and end source offsets derived from parsed nodes, and helpers that subclasses use to write XML
 * and search strings. SetNodeStartPosition passes the node position through the overridable
 * getOffsetStart hook, then for some statement kinds walks back through the source to the leading
 * keyword; SetNodeEndPosition uses the getOffsetEnd hook the same way. Attribute values pass
 * through escapeXML, and element bodies pass through getXMLCDataforAttribute so that text cannot
 * close the CDATA block early.
 */
package adobe.asc.authoring.actions;

import macromedia.asc.parser.ConfigNamespaceDefinitionNode;
import macromedia.asc.parser.Node;
import macromedia.asc.parser.PackageDefinitionNode;
import macromedia.asc.parser.Tokens;
import macromedia.asc.parser.TryStatementNode;
import macromedia.asc.parser.VariableDefinitionNode;
import macromedia.asc.semantics.Value;
import macromedia.asc.util.Context;

public class UIAction extends Value 
{

    /**
     * Type codes returned by GetActionType; kNoType marks the base class, which has no kind of its
     * own.
     */
    static public int kNoType        		= -1;
    static public int kGoto                 =  0;
    static public int kPlay                 =  1;
    static public int kStop                 =  2;
    static public int kToggleQuality        =  3;
    static public int kStopAllSounds        =  4;
    static public int kGetURL               =  5;
    static public int kFSCommand            =  6;
    static public int kLoadMovie            =  7;
    static public int kTellTarget           =  8;
    static public int kEndTellTarget        =  9;
    static public int kIfFrameLoaded        = 10;
    static public int kOnMouseEvent         = 11;
    static public int kEndOnMouseEvent      = 12;
    static public int kOnSpriteEvent        = 13;
    static public int kEndOnSpriteEvent     = 14;
    static public int kIf                   = 15;
    static public int kElse                 = 16;
    static public int kElseIf               = 17;
    static public int kEndIf                = 18;
    static public int kEndIfFrameLoaded     = 19;
    static public int kLoop                 = 20;
    static public int kEndLoop              = 21;
    static public int kCall                 = 22;
    static public int kSetProperty          = 23;
    static public int kSetVariable          = 24;
    static public int kCloneSprite          = 25;
    static public int kStartDrag            = 26;
    static public int kTrace                = 27;
    static public int kComment              = 28;
    static public int kStopDrag             = 29;
    static public int kRemoveSprite         = 30;
    static public int kUnloadMovie          = 31;
    static public int kLoadVariables        = 32;
    static public int kInclude              = 33;
    static public int kPrint                = 34;
    static public int kDelete               = 36;
    static public int kFunction				= 37;
    static public int kEndFunction			= 38;
    static public int kVar					= 39;
    static public int kReturn				= 40;
    static public int kEvaluate				= 41;
    static public int kDoWhile				= 42;
    static public int kEndDoWhile			= 43;
    static public int kFor					= 44;
    static public int kEndFor				= 45;
    static public int kBreak				= 46;
    static public int kForIn				= 47;
    static public int kEndForIn				= 48;
    static public int kSwapDepths			= 49;
    static public int kWith					= 50;
    static public int kEndWith				= 51;
    static public int kContinue				= 52;
    static public int kSwitch				= 53;
    static public int kEndSwitch			= 54;
    static public int kCase					= 55;
    static public int kDefault				= 56;
    static public int kInitClip				= 57;
    static public int kEndClip				= 58;
    static public int kInvoke               = 59;
    static public int kMethod               = 60;
    static public int kEndMethod            = 61;
    static public int kCallFunction			= 62;
    static public int kTry					= 63;
    static public int kEndTry				= 64;
    static public int kCatch 				= 65;
    static public int kEndCatch				= 66;
    static public int kFinally 				= 67;
    static public int kEndFinally			= 68;
    static public int kThrow 				= 69;
    static public int kStrict 				= 70;
    static public int kClass               	= 71;
    static public int kEndClass            	= 72;
    static public int kInterface 			= 73;
    static public int kEndInterface			= 74;
    static public int kImport 			    = 75;
    static public int kPackageDefinition    = 76;
    static public int kEndPackageDefinition = 77;
    static public int kNamespaceDefinition	= 78;
    static public int kCallFunctionNoXML	= 79;
    static public int kForEachIn			= 80;
    static public int kEndForEachIn			= 81;
    static public int kLabel				= 82;
    static public int kConfigNamespaceDefinition = 83;
    static public int kCondComp             = 84;
    static public int kEndCondComp          = 85;

    /**
     * One more than the highest code, kEndCondComp at 85.
     */
    static public int kNumTypes             = 86;
	
    
    /**
     * Both offsets start at -1, meaning no position is known yet.
     */
    private int m_nodeStartPosition = -1;
    private int m_nodeEndPosition = -1;
    
    /**
     * Computes the start offset from node.pos() minus one through getOffsetStart, which here
     * returns its input unchanged. For try, var and package nodes, and for config nodes only when
     * that offset is not -1, it then searches backward for the keyword text. For example, with a
     * three-character keyword and an offset of 6, the scan starts at index 2, and a keyword found
     * there makes the stored start 2.
     */
    public void SetNodeStartPosition( Context cx, Node node )
    {
    	String keyword = "";
    	if ( node.pos() == -1 )
    	{
    		SetNodeStartPosition(-1);
    	}
    	else
    	{
    		int pos = getOffsetStart( cx, node.pos()-1 );
    	
    		if ( node instanceof TryStatementNode )
    		{
   				keyword = tokenString(Tokens.TRY_TOKEN);
    		}
    		else if ( node instanceof VariableDefinitionNode )
    		{
   				keyword = tokenString(Tokens.VAR_TOKEN);
    		}
    		else if ( node instanceof PackageDefinitionNode )
    		{
   				keyword = tokenString(Tokens.PACKAGE_TOKEN);
    		}
            else if( node instanceof ConfigNamespaceDefinitionNode )
            {
                if( pos > -1 )
                {
                    keyword = tokenString(Tokens.CONFIG_TOKEN);
                }
            }
    		
    		
    		// check for the keyword in the source, which is before the 
    		// parsed offset of the first node.
    		// loop from the current position until the keyword is found.
    		if ( keyword.length() > 0 )
    		{
    			String source = cx.input.source();
    			// An offset of -1 becomes 0; the backward loop then starts below zero and never
    			// runs, so 0 is stored.
    			if ( pos == -1 )
    			{
    				pos = 0;
    			}
    			// Starting at pos minus the keyword length minus one keeps the substring inside
    			// the source and makes a match end at least one character before pos. The first
    			// hit found is the occurrence nearest pos; with no hit, pos keeps its earlier
    			// value.
    			for(int i = pos-keyword.length()-1; i >= 0; i--)
    			{
    				if ( source.substring(i,i+keyword.length()).compareTo(keyword) == 0 )
    				{
    					pos = i;
    					break;
    				}
    			}
    		}
    			
    		SetNodeStartPosition(pos);
    	}
    }
    public void SetNodeStartPosition( int position )
    { 
    	m_nodeStartPosition = position; 
    }
    public int GetNodeStartPosition() { return m_nodeStartPosition; }
    
    /**
     * The end offset comes from getOffsetEnd, which returns -1 in this class, so the stored end
     * here is always -1.
     */
    public void SetNodeEndPosition( Context cx, Node node )
    {
    	if ( node.pos() == -1 )
    	{
    		SetNodeEndPosition(-1);
    	}
    	else
    	{
    		int pos = getOffsetEnd( cx, node.pos()-1 );
    		SetNodeEndPosition(pos);
    	}
    }
    public void SetNodeEndPosition( int position )
    { 
    	m_nodeEndPosition = position; 
    }
    public int GetNodeEndPosition() { return m_nodeEndPosition; }

    
    /**
     * Replaces the five XML special characters with entities and writes tab, newline and carriage
     * return as backslash escapes, so the result fits inside a one-line double-quoted attribute;
     * for example a<"b" becomes a&lt;&quot;b&quot;.
     */
    private String escapeXML( String text )
    {
		String altered = "";
		int idx;
		for ( idx=0; idx<text.length(); idx++ )
		{
			switch( text.charAt(idx) )
			{
				case '<':
					altered += "&lt;";
					break;
				case '>':
					altered += "&gt;";
					break;
					
				case '&':
					altered += "&amp;";
					break;
				
				case '"':
					altered += "&quot;";
					break;
					
				case '\'':
					altered += "&apos;";
					break;

				case '\t':
					altered += "\\t";
					break;
					
				case '\n':
					altered += "\\n";
					break;
					
				case '\r':
					altered += "\\r";
					break;
					
				default:
					altered += text.charAt(idx);
					break;
			}
		}
		
		return altered;
    }
    

    
    /**
     * Null and empty values both give an empty attribute. The result has a leading and a trailing
     * space so calls can be chained; for example ("label", "x") gives  label = "x" .
     */
    public String getXMLforAttribute( String name, String attr )
    {
    	if ( attr == null || attr.length() == 0 )
    	{
    		attr = "";
    	}
    	else
    	{
        	attr = escapeXML(attr);
    	}
    	return " " + name + " = \""+attr+"\" ";	
    }
    
  
    
    /**
     * Wraps the value in a CDATA section inside an element named by name. Before that, each
     * "![CDATA[" becomes "&[CDATA[" and each "]]" becomes "&]&]", so the value cannot end the
     * section early. For example "a]]b" gives <arguments><![CDATA[a&]&]b]]></arguments> when name
     * is arguments. Neither replacement text contains its own pattern, so each rescan loop ends.
     */
    public String getXMLCDataforAttribute( String name, String attr )
    {
    	if ( attr == null || attr.length() == 0 )
    	{
    		attr = "";
    	}
    	else
    	{
    		String searchfor = "![CDATA[";
    		int pos = attr.indexOf(searchfor);
    		while ( pos > -1 )
    		{
    			attr = attr.substring(0,pos) + "&[CDATA[" +
    							attr.substring(pos+searchfor.length(),attr.length());		
    			pos = attr.indexOf(searchfor);
    		}
    
    		searchfor = "]]";
  	
    		pos = attr.indexOf(searchfor);
    		while ( pos > -1 )
    		{
    			attr = attr.substring(0,pos) + "&]&]" +
    							attr.substring(pos+searchfor.length(),attr.length());		
    			pos = attr.indexOf(searchfor);
    		}
    	}
    	
    	String xml = " <"+name+">" +
    					"<![CDATA["+attr+"]]>" + 
    					"</"+name+">";

    	return xml;
    }
    
    public String toString()
    {
    	return "";    
    }

    
    public String toXML()
    {
    	return "";    
    }
    
    
    /**
     * Hook for SetNodeStartPosition; it returns the offset unchanged.
     */
    public int getOffsetStart( Context cx, int offset )
    {
        return offset;
    }
    
    
    /**
     * Hook for SetNodeEndPosition; it returns -1, meaning no end is known.
     */
    public int getOffsetEnd( Context cx, int offset )
    {
        return -1;
    }
    
    
    public int GetActionType() { return kNoType; }


    /**
     * Indexes tokenToString by the negated token, so it expects a token code of zero or less.
     */
    public String tokenString( int token )
    {
      return Tokens.tokenToString[ -1 * token ];
    }


    /**
     * Scans from the end of str1, passing over spaces and parentheses, and at each other character
     * checks whether str2 ends there; it returns the start of the first such match, or -1. For
     * example, ("a.foo()", "foo") skips ')' and '(' and matches at index 2.
     */
    public int reversefind( String str1, String str2 )
    {
    	int pos = -1;
    	
    	int idx;
    	for ( idx=str1.length()-1; idx>-1; idx-- )
    	{
    		if ( str1.charAt(idx) != ' ' &&
    			 str1.charAt(idx) != ')' &&
    			 str1.charAt(idx) != '(' )
    		{
		    	int start = idx-str2.length()+1;
		    	if ( start > -1 && 
		    		 str1.substring(start,start+str2.length()).equals(str2) )
		    	{
			    	pos = start;
		    		break;
		    	}
    		}
    	}
    	
    	return pos;
    }


    /**
     * Returns the first index of a non-space character where str2 begins, or -1; for example ("  x
     * = y", "y") returns 6.
     */
    public int forwardfind( String str1, String str2 )
    {
    	int pos = -1;
    	
    	int idx;
    	for ( idx=0; idx<str1.length(); idx++ )
    	{
    		if ( str1.charAt(idx) != ' ' )
    		{
		    	int start = idx;
		    	if ( start > -1 && 
		    		 str1.startsWith(str2, start) )
		    	{
			    	pos = start;
		    		break;
		    	}
    		}
    	}
    	
    	return pos;
    }


}
