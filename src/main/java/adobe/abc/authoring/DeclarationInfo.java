/*
 * Base record for declarations: a name, a declType set by subclasses from the three constants
 * below, optional debug info, and a metadata list that starts null.
 */
package adobe.abc.authoring;

import java.util.ArrayList;

public abstract class DeclarationInfo
{
	public DeclarationInfo(String nameToUse,String declTypeToUse)
    {
    	super();
    	
    	name = nameToUse;
    	declType = declTypeToUse;
    }
	
	public static final String CLASS_DECL = "class";
	
	public static final String METHOD_DECL = "method";
	
	public static final String VARIABLE_DECL = "variable";

	
	public final String name;
	
	public final String declType;
	
	public DebugInfo debugInfo;
	
	public ArrayList<MetadataInfo> metadata; 

}
