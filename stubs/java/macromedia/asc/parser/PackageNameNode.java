// Stand-in for the ASC compiler's PackageNameNode: a package name.
package macromedia.asc.parser;

public class PackageNameNode extends Node
{
	public PackageIdentifiersNode id;

	public PackageNameNode(PackageIdentifiersNode id)
	{
		this.id = id;
	}
}
