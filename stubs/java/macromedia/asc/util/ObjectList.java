// Stand-in for the ASC compiler's ObjectList: a growable list.
package macromedia.asc.util;

import java.util.ArrayList;

public class ObjectList<E> extends ArrayList<E>
{
	public ObjectList()
	{
	}

	public ObjectList(int size)
	{
		super(size);
	}

	public E at(int i)
	{
		return get(i);
	}

	public E back()
	{
		return isEmpty() ? null : get(size() - 1);
	}

	public void push_back(E e)
	{
		add(e);
	}

	public E pop_back()
	{
		return remove(size() - 1);
	}
}
