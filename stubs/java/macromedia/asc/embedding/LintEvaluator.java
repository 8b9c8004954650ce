// Stand-in for the ASC compiler's LintEvaluator (warnings mode): warns about variables, parameters and
// function return values without a type declaration.
package macromedia.asc.embedding;

import flash.swf.tools.as3.EvaluatorAdapter;
import macromedia.asc.parser.ClassDefinitionNode;
import macromedia.asc.parser.FunctionDefinitionNode;
import macromedia.asc.parser.InterfaceDefinitionNode;
import macromedia.asc.parser.ParameterNode;
import macromedia.asc.parser.RestParameterNode;
import macromedia.asc.parser.VariableBindingNode;
import macromedia.asc.semantics.Value;
import macromedia.asc.util.Context;
import macromedia.asc.util.ObjectList;

public class LintEvaluator extends EvaluatorAdapter
{
	private ObjectList<Integer> positions = new ObjectList<Integer>();
	private ObjectList<String> messages = new ObjectList<String>();
	private String classname;

	// the stand-in has no warning configuration: every warning it knows is enabled
	public LintEvaluator(Context cx, String handlerKey, String enabledFile)
	{
	}

	// warnings always go to the context's handler
	public void setOutputToFile(boolean toFile)
	{
	}

	public void logWarnings(Context cx)
	{
		for (int i = 0; i < messages.size(); i++)
			cx.warning(positions.get(i), messages.get(i));
	}

	public void clear()
	{
		positions.clear();
		messages.clear();
	}

	// made-up nodes (e.g. MovieClipMaker's frame functions) are not the user's to fix
	private void warn(int pos, String what)
	{
		if (pos < 0)
			return;
		positions.add(pos);
		messages.add("1008: " + what + " has no type declaration.");
	}

	public Value evaluate(Context cx, ClassDefinitionNode node)
	{
		String outer = classname;
		classname = node.name.name;
		super.evaluate(cx, node);
		classname = outer;
		return null;
	}

	public Value evaluate(Context cx, InterfaceDefinitionNode node)
	{
		return evaluate(cx, (ClassDefinitionNode)node);
	}

	public Value evaluate(Context cx, VariableBindingNode node)
	{
		if (node.variable.type == null)
			warn(node.variable.pos(), "variable '" + node.variable.identifier.name + "'");
		return super.evaluate(cx, node);
	}

	public Value evaluate(Context cx, ParameterNode node)
	{
		if (node.type == null && !(node instanceof RestParameterNode) && node.identifier != null)
			warn(node.pos(), "parameter '" + node.identifier.name + "'");
		return super.evaluate(cx, node);
	}

	public Value evaluate(Context cx, FunctionDefinitionNode node)
	{
		String name = node.name.identifier.name;
		if (node.fexpr.signature.result == null && !node.fexpr.signature.void_anno && node.name.kind != -99 && !name.equals(classname))
			warn(node.pos(), "return value for function '" + name + "'");
		return super.evaluate(cx, node);
	}
}
