// Stand-in for the ASC compiler's ClassNameNode: a class name with its package.
package macromedia.asc.parser;

public class ClassNameNode extends Node
{
	public PackageNameNode pkgname;
	public IdentifierNode ident;

	public ClassNameNode(PackageNameNode pkgname, IdentifierNode ident)
	{
		this.pkgname = pkgname;
		this.ident = ident;
	}
}
