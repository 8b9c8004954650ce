// Stand-in for the ASC compiler's ProgramNode: a parsed file or script, with what semantic analysis adds.
package macromedia.asc.parser;

import java.util.HashSet;
import java.util.Set;

import macromedia.asc.semantics.ObjectValue;
import macromedia.asc.semantics.ReferenceValue;
import macromedia.asc.util.Context;
import macromedia.asc.util.ObjectList;

public class ProgramNode extends Node
{
	public Context cx;
	public StatementListNode statements;
	public ObjectList<PackageDefinitionNode> pkgdefs = new ObjectList<PackageDefinitionNode>();
	public ObjectList<FunctionCommonNode> fexprs = new ObjectList<FunctionCommonNode>();
	public boolean has_unnamed_package;

	// filled by flow analysis: 1 before it, 2 after its first half
	public int state = 1;
	public ObjectValue frame;
	public ObjectList<ClassDefinitionNode> clsdefs = new ObjectList<ClassDefinitionNode>();
	public Set<ReferenceValue> fa_unresolved = new HashSet<ReferenceValue>();
	public Set<ReferenceValue> ns_unresolved = new HashSet<ReferenceValue>();
	public Set<ReferenceValue> ce_unresolved = new HashSet<ReferenceValue>();
	public Set<ReferenceValue> body_unresolved = new HashSet<ReferenceValue>();
	public Set<ReferenceValue> rt_unresolved = new HashSet<ReferenceValue>();
	public Set<ReferenceValue> package_unresolved = new HashSet<ReferenceValue>();
	public Set<ReferenceValue> import_def_unresolved = new HashSet<ReferenceValue>();

	public ProgramNode(Context cx, StatementListNode statements)
	{
		this.cx = cx;
		this.statements = statements;
	}
}
