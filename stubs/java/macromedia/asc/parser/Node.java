// Stand-in for the ASC compiler's Node: the base of every syntax tree node.
package macromedia.asc.parser;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import macromedia.asc.semantics.Value;
import macromedia.asc.util.Block;
import macromedia.asc.util.Context;

public class Node
{
	// char offset in the source; -1 for nodes made up by the compiler (synthetic)
	public int position = -1;
	public Block block;
	private boolean skip;

	// the Evaluator overload for each node class
	private static final HashMap<Class<?>, Method> overloads = new HashMap<Class<?>, Method>();

	// calls evaluator.evaluate(cx, this) with the overload for this node's class (or its nearest superclass)
	public Value evaluate(Context cx, Evaluator evaluator)
	{
		if (!evaluator.checkFeature(cx, this))
			return null;
		try
		{
			return (Value)overload(getClass()).invoke(evaluator, cx, this);
		}
		catch (InvocationTargetException e)
		{
			if (e.getCause() instanceof Error)
				throw (Error)e.getCause();
			if (e.getCause() instanceof RuntimeException)
				throw (RuntimeException)e.getCause();
			throw new RuntimeException(e.getCause());
		}
		catch (IllegalAccessException e)
		{
			throw new RuntimeException(e);
		}
	}

	private static synchronized Method overload(Class<?> c)
	{
		Method m = overloads.get(c);
		for (Class<?> k = c; m == null; k = k.getSuperclass())
		{
			try
			{
				m = Evaluator.class.getMethod("evaluate", Context.class, k);
				overloads.put(c, m);
			}
			catch (NoSuchMethodException e)
			{
			}
		}
		return m;
	}

	public int pos()
	{
		return position;
	}

	public int getPosition()
	{
		return position;
	}

	public boolean isSynthetic()
	{
		return position < 0;
	}

	public boolean isDefinition()
	{
		return false;
	}

	public boolean isLiteralInteger()
	{
		return false;
	}

	// true for an attribute node that names the given attribute (public, static...)
	public boolean hasAttribute(String name)
	{
		return false;
	}

	// an evaluator marks a node it has handled so that it is not handled twice
	public boolean skip()
	{
		return skip;
	}

	public void skipNode(boolean skip)
	{
		this.skip = skip;
	}
}
