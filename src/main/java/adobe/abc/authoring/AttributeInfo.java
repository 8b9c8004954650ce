/*
 * Copies the attribute flags of a parsed AttributeListNode into final booleans, so the record
 * keeps no reference to the parser node.
 */
package adobe.abc.authoring;

import macromedia.asc.parser.AttributeListNode;

public class AttributeInfo
{
	/**
	 * Each flag is read once here, so later changes to the node do not show in this record; a null
	 * node throws at the first read.
	 */
	public AttributeInfo(AttributeListNode attrNode)
	{
		hasIntrinsic = attrNode.hasIntrinsic;
		hasStatic = attrNode.hasStatic; 
		hasFinal = attrNode.hasFinal ;
		hasVirtual = attrNode.hasVirtual; 
		hasOverride = attrNode.hasOverride; 
		hasDynamic = attrNode.hasDynamic; 
		hasNative = attrNode.hasNative; 
		hasPrivate = attrNode.hasPrivate; 
		hasProtected = attrNode.hasProtected;
		hasPublic = attrNode.hasPublic; 
		hasInternal = attrNode.hasInternal; 
		hasConst = attrNode.hasConst; 
		hasFalse = attrNode.hasFalse; 
		hasPrototype = attrNode.hasPrototype; 
	}
	
	public final boolean hasIntrinsic ;
	public final boolean hasStatic  ;	
	public final boolean hasFinal ;	
	public final boolean hasVirtual ;	
	public final boolean hasOverride ;	
	public final boolean hasDynamic ;	
	public final boolean hasNative ;	
	public final boolean hasPrivate;	
	public final boolean hasProtected ;
	public final boolean hasPublic ;	
	public final boolean hasInternal ;	
	public final boolean hasConst ;	
	public final boolean hasFalse ;	
	public final boolean hasPrototype ; 

}
