// Stand-in for the Flex compiler's LocalFile: a VirtualFile on the local file system.
package flex2.compiler.io;

import flex2.compiler.util.MimeMappings;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class LocalFile extends VirtualFile
{
	private final File file;

	public LocalFile(File file)
	{
		this.file = file;
	}

	public String getName()
	{
		return file.getPath();
	}

	public String getParent()
	{
		return file.getParent();
	}

	public InputStream getInputStream() throws IOException
	{
		return new FileInputStream(file);
	}

	public long getLastModified()
	{
		return file.lastModified();
	}

	public String getMimeType()
	{
		return MimeMappings.getMimeType(file.getName());
	}
}
