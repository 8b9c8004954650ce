// Stand-in for the ASC compiler's Context: the state of one compilation (input, handler, errors, nodes).
package macromedia.asc.util;

import macromedia.asc.embedding.CompilerHandler;
import macromedia.asc.embedding.ConfigVar;
import macromedia.asc.parser.CommentNode;
import macromedia.asc.parser.InputBuffer;
import macromedia.asc.parser.NodeFactory;
import macromedia.asc.semantics.Emitter;
import macromedia.asc.semantics.NamespaceValue;
import macromedia.asc.semantics.ObjectValue;
import macromedia.asc.semantics.TypeValue;

public class Context
{
	public ContextStatics statics;
	public InputBuffer input;
	public CompilerHandler handler;
	public ObjectList<ConfigVar> config_vars = new ObjectList<ConfigVar>();
	public boolean scriptAssistParsing;
	public boolean spaceOperators;
	private String path = "";
	private String origin;
	private Emitter emitter;
	private NodeFactory nodeFactory;
	private ObjectList<CommentNode> comments = new ObjectList<CommentNode>();

	public Context(ContextStatics statics)
	{
		this.statics = statics;
	}

	public void setHandler(CompilerHandler handler)
	{
		this.handler = handler;
	}

	public void setPath(String path)
	{
		this.path = path;
	}

	// the directory include directives are looked up in (Parser)
	public String path()
	{
		return path;
	}

	// the script and qualified names only name ASC's debug information, which the stand-in does not write
	public void setScriptName(String name)
	{
	}

	public void setEmitter(Emitter emitter)
	{
		this.emitter = emitter;
	}

	public Emitter getEmitter()
	{
		return emitter;
	}

	public NodeFactory getNodeFactory()
	{
		if (nodeFactory == null)
			nodeFactory = new NodeFactory(this);
		return nodeFactory;
	}

	public ObjectList<CommentNode> getComments()
	{
		return comments;
	}

	public int errorCount()
	{
		return statics.errCount;
	}

	public boolean dialect(int d)
	{
		return statics.dialect == d;
	}

	// the type of untyped values ("*")
	public TypeValue noType()
	{
		return TypeValue.noType;
	}

	// the messages exist in English only (language 0)
	public static int getLanguageID(String lang)
	{
		return 0;
	}

	// the name errors are reported under: the origin if set, else the input's origin
	public String getErrorOrigin()
	{
		if (origin != null)
			return origin;
		return input != null ? input.origin : "";
	}

	public void setOrigin(String origin)
	{
		this.origin = origin;
	}

	public void setQualifiedOrigin(String qualifiedOrigin)
	{
	}

	private CompilerHandler handler()
	{
		return handler != null ? handler : statics.handler;
	}

	public void error(int pos, String message)
	{
		statics.errCount++;
		report(pos, message, true);
	}

	public void warning(int pos, String message)
	{
		report(pos, message, false);
	}

	private void report(int pos, String message, boolean isError)
	{
		int line = 0;
		int col = 0;
		String text = "";
		if (input != null && pos >= 0)
		{
			line = input.getLnNum(pos);
			col = input.getColPos(pos);
			text = input.getLineText(pos);
		}
		CompilerHandler h = handler();
		if (h == null)
			return;
		if (isError)
			h.error(getErrorOrigin(), line, col, message, text);
		else
			h.warning(getErrorOrigin(), line, col, message, text);
	}

	// scopes, namespaces and checked imports (semantics stand-ins)
	private ObjectList<ObjectValue> scopes = new ObjectList<ObjectValue>();
	private java.util.HashSet<String> validImports = new java.util.HashSet<String>();

	public void pushScope(ObjectValue frame)
	{
		scopes.add(frame);
	}

	public void popScope()
	{
		scopes.remove(scopes.size() - 1);
	}

	public ObjectValue scope()
	{
		return scopes.get(scopes.size() - 1);
	}

	// the public namespace of a package ("" for the top level)
	public NamespaceValue getNamespace(String name)
	{
		return new NamespaceValue(name, NamespaceValue.PUBLIC);
	}

	// an import the batch compiler found a definition for ("pkg:Name")
	public void addValidImport(String name)
	{
		validImports.add(name);
	}

	public boolean isValidImport(String name)
	{
		return validImports.contains(name);
	}

	// the stand-in resolves namespaces where flow analysis meets them: nothing is left here
	public void processUnresolvedNamespaces()
	{
	}
}
