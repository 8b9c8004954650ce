// Stand-in for the Flex compiler's Source: a file to compile, on disk or in a SWC. The path root,
// relative path, owner and flags Flex keeps are not read by the authoring compiler.
package flex2.compiler;

import flex2.compiler.io.VirtualFile;

import java.io.IOException;
import java.io.InputStream;

public class Source
{
	private final VirtualFile file;

	public Source(VirtualFile file, String relativePath, String shortName, Object owner, boolean isInternal, boolean isRoot, boolean isDebuggable)
	{
		this(file, null, relativePath, shortName, owner, isInternal, isRoot);
	}

	public Source(VirtualFile file, VirtualFile pathRoot, String relativePath, String shortName, Object owner, boolean isInternal, boolean isRoot)
	{
		this.file = file;
	}

	public String getName()
	{
		return file.getName();
	}

	public String getParent()
	{
		return file.getParent();
	}

	public boolean isTextBased()
	{
		return file.isTextBased();
	}

	public String getInputText() throws IOException
	{
		return new String(file.toByteArray(), "UTF-8");
	}

	public InputStream getInputStream() throws IOException
	{
		return file.getInputStream();
	}

	public long getLastModified()
	{
		return file.getLastModified();
	}

	public VirtualFile getBackingFile()
	{
		return file;
	}

	public CompilationUnit newCompilationUnit(Object syntaxTree, Context context)
	{
		CompilationUnit unit = new CompilationUnit(context);
		unit.setSyntaxTree(syntaxTree);
		return unit;
	}
}
