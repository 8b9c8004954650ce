// Stand-in for the ASC compiler's ConstantEvaluator: resolves the type annotations FlowAnalyzer recorded,
// once every dependency is visible; an unknown type, or an import of a definition the batch compiler
// did not find (static semantics), is an error with its position.
package macromedia.asc.semantics;

import flash.swf.tools.as3.EvaluatorAdapter;
import macromedia.asc.embedding.avmplus.GlobalBuilder;
import macromedia.asc.parser.ProgramNode;
import macromedia.asc.util.Context;

public class ConstantEvaluator extends EvaluatorAdapter
{
	public ConstantEvaluator(Context cx)
	{
	}

	// resolves what it can: types of definitions in dependencies made visible since flow analysis
	public void PreprocessDefinitionTypeInfo(Context cx, ProgramNode node)
	{
		if (node.frame != null && node.frame.builder instanceof GlobalBuilder)
			for (ReferenceValue r : ((GlobalBuilder)node.frame.builder).typeRefs)
				r.resolve(node.frame);
	}

	public Value evaluate(Context cx, ProgramNode node)
	{
		if (node.frame == null || !(node.frame.builder instanceof GlobalBuilder))
			return null;
		for (ReferenceValue r : ((GlobalBuilder)node.frame.builder).typeRefs)
			if (!r.resolve(node.frame))
				(r.cx != null ? r.cx : cx).error(r.pos, "1046: Type was not found or was not a compile-time constant: " + r.name + ".");
		if (cx.statics.use_static_semantics)
			for (ReferenceValue r : node.import_def_unresolved)
				if (!cx.isValidImport(new QName(r.namespaces.get(0), r.name).toString()) && !r.resolve(node.frame))
					cx.error(r.pos, "1172: Definition " + new QName(r.namespaces.get(0), r.name) + " could not be found.");
		return null;
	}
}
