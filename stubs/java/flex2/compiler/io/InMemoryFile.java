// Stand-in for the Flex compiler's InMemoryFile: a VirtualFile whose bytes are held in memory.
package flex2.compiler.io;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public class InMemoryFile extends VirtualFile
{
	private final byte[] bytes;
	private final String name;
	private final String mimeType;
	private final long lastModified;

	public InMemoryFile(byte[] bytes, String name, String mimeType, long lastModified)
	{
		this.bytes = bytes;
		this.name = name;
		this.mimeType = mimeType;
		this.lastModified = lastModified;
	}

	public InMemoryFile(InputStream in, String name, String mimeType, long lastModified) throws IOException
	{
		this(readAll(in), name, mimeType, lastModified);
	}

	// size is the number of bytes the stream holds; the stream is read to its end
	public InMemoryFile(InputStream in, long size, String name, String mimeType, long lastModified) throws IOException
	{
		this(readAll(in), name, mimeType, lastModified);
	}

	public String getName()
	{
		return name;
	}

	public String getParent()
	{
		return null;
	}

	public InputStream getInputStream()
	{
		return new ByteArrayInputStream(bytes);
	}

	public long getLastModified()
	{
		return lastModified;
	}

	public String getMimeType()
	{
		return mimeType;
	}

	public byte[] toByteArray()
	{
		return bytes;
	}
}
