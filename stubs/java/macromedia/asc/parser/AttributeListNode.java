// Stand-in for the ASC compiler's AttributeListNode: the attributes ahead of a definition.
package macromedia.asc.parser;

import macromedia.asc.util.ObjectList;

public class AttributeListNode extends Node
{
	public ObjectList<Node> items = new ObjectList<Node>();
	public boolean hasIntrinsic, hasStatic, hasFinal, hasVirtual, hasOverride, hasDynamic, hasNative,
		hasPrivate, hasProtected, hasPublic, hasInternal, hasConst, hasFalse, hasPrototype;

	// adds an attribute at the front and updates the flags
	public void addFirst(Node item)
	{
		items.add(0, item);
		hasIntrinsic |= item.hasAttribute("intrinsic");
		hasStatic |= item.hasAttribute("static");
		hasFinal |= item.hasAttribute("final");
		hasVirtual |= item.hasAttribute("virtual");
		hasOverride |= item.hasAttribute("override");
		hasDynamic |= item.hasAttribute("dynamic");
		hasNative |= item.hasAttribute("native");
		hasPrivate |= item.hasAttribute("private");
		hasProtected |= item.hasAttribute("protected");
		hasPublic |= item.hasAttribute("public");
		hasInternal |= item.hasAttribute("internal");
		hasConst |= item.hasAttribute("const");
		hasFalse |= item instanceof LiteralBooleanNode && !((LiteralBooleanNode)item).value;
		hasPrototype |= item.hasAttribute("prototype");
	}

	public boolean hasAttribute(String name)
	{
		for (Node n : items)
			if (n != null && n.hasAttribute(name))
				return true;
		return false;
	}
}
