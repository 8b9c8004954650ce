/*
 * Describes a method declaration: constructor flag, return type, attributes, arguments and kind.
 */
package adobe.abc.authoring;

import java.util.ArrayList;

import macromedia.asc.parser.Tokens;

public class MethodInfo extends DeclarationInfo 
{
	public MethodInfo(String name,boolean isConstructorToUse,int typeToUse)
	{
		super(name,METHOD_DECL);
		this.isConstructor = isConstructorToUse;
		// map the incoming kind code to GETTER, SETTER or REGULAR
		this.type = typeToUse == Tokens.GET_TOKEN ?
				GETTER : (typeToUse == Tokens.SET_TOKEN ? SETTER : REGULAR);
	}
	
	public String returnType; 
	public String representativeString;
	public final boolean isConstructor;
	public AttributeInfo attrs;
	public ArrayList<ArgumentInfo> args;
	/**
	 * Holds REGULAR, GETTER or SETTER, never the raw token; any token other than GET_TOKEN and
	 * SET_TOKEN becomes REGULAR, so a caller passing 0 gets a plain method.
	 */
	public final int type;
	
	public static final int REGULAR = 0;
	public static final int GETTER = 1;
	public static final int SETTER = 2;
}
