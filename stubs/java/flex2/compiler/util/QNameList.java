// Stand-in for the Flex compiler's QNameList: the definitions of a compilation unit, each listed once.
package flex2.compiler.util;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class QNameList extends ArrayList<QName>
{
	public boolean add(QName name)
	{
		return !contains(name) && super.add(name);
	}

	public Set<String> getStringSet()
	{
		Set<String> s = new LinkedHashSet<String>();
		for (QName name : this)
			s.add(name.toString());
		return s;
	}
}
