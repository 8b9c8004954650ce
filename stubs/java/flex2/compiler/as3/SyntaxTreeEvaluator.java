// Stand-in for the Flex compiler's SyntaxTreeEvaluator: reads the class metadata that concerns the
// whole unit: [SWF] (movie settings), [IconFile] and [AccessibilityClass(implementation="...")].
package flex2.compiler.as3;

import flash.localization.LocalizationManager;
import flash.swf.tools.as3.EvaluatorAdapter;
import flex2.compiler.CompilationUnit;
import flex2.compiler.abc.MetaData;
import macromedia.asc.parser.ClassDefinitionNode;
import macromedia.asc.parser.MetaDataEvaluator;
import macromedia.asc.parser.MetaDataNode;
import macromedia.asc.parser.Node;
import macromedia.asc.semantics.Value;
import macromedia.asc.util.Context;

/**
 * Only [SWF], [IconFile] and [AccessibilityClass] are recorded on the unit; the Flex evaluator
 * also acts on other class metadata such as [Frame], [Mixin] and [ResourceBundle], which this stub
 * passes over.
 */
public class SyntaxTreeEvaluator extends EvaluatorAdapter
{
	private final CompilationUnit unit;

	public SyntaxTreeEvaluator(CompilationUnit unit)
	{
		this.unit = unit;
	}

	// messages are localized through ThreadLocalToolkit's manager, the one passed here
	public void setLocalizationManager(LocalizationManager l10n)
	{
	}

	public Value evaluate(Context cx, ClassDefinitionNode node)
	{
		for (int i = 0, n = node.metaData == null ? 0 : node.metaData.items.size(); i < n; i++)
		{
			Node item = node.metaData.items.get(i);
			if (!(item instanceof MetaDataNode))
				continue;
			MetaDataNode md = (MetaDataNode)item;
			if (md.id == null)
				md.evaluate(cx, new MetaDataEvaluator());
			if ("SWF".equals(md.id))
				unit.swfMetaData = new MetaData(md);
			else if ("IconFile".equals(md.id))
				unit.iconFile = new MetaData(md);
			else if ("AccessibilityClass".equals(md.id))
			{
				String implementation = new MetaData(md).getValue("implementation");
				if (implementation != null)
					unit.addAccessibilityClass(implementation);
			}
		}
		return super.evaluate(cx, node);
	}
}
