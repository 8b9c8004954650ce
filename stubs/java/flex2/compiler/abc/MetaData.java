// Stand-in for the Flex compiler's MetaData: the values of one metadata tag, by key or by position.
package flex2.compiler.abc;

import macromedia.asc.parser.MetaDataEvaluator;
import macromedia.asc.parser.MetaDataNode;
import macromedia.asc.semantics.Value;

/**
 * This stub is a class wrapping the parsed metadata node, whereas Flex's abc.MetaData is an
 * interface that its reflection layer implements.
 */
public class MetaData
{
	private final MetaDataNode node;

	public MetaData(MetaDataNode node)
	{
		this.node = node;
	}

	public String getValue(String key)
	{
		for (int i = 0, n = node.values == null ? 0 : node.values.length; i < n; i++)
		{
			Value v = node.values[i];
			if (v instanceof MetaDataEvaluator.KeyValuePair && key.equals(((MetaDataEvaluator.KeyValuePair)v).key))
				return ((MetaDataEvaluator.KeyValuePair)v).obj;
		}
		return null;
	}

	public String getValue(int index)
	{
		if (node.values == null || index >= node.values.length)
			return null;
		Value v = node.values[index];
		if (v instanceof MetaDataEvaluator.KeyValuePair)
			return ((MetaDataEvaluator.KeyValuePair)v).obj;
		return v instanceof MetaDataEvaluator.KeylessValue ? ((MetaDataEvaluator.KeylessValue)v).obj : null;
	}
}
