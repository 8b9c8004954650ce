// Stand-in for the Flex compiler's VirtualFile: a named file with its bytes, type and modification time.
package flex2.compiler.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Flex declares VirtualFile as an interface; this stub is an abstract class, so it can supply
 * toByteArray and a false isTextBased for every subclass.
 */
public abstract class VirtualFile
{
	public abstract String getName();

	public abstract String getParent();

	public abstract InputStream getInputStream() throws IOException;

	public abstract long getLastModified();

	public abstract String getMimeType();

	public boolean isTextBased()
	{
		return false;
	}

	public byte[] toByteArray() throws IOException
	{
		return readAll(getInputStream());
	}

	static byte[] readAll(InputStream in) throws IOException
	{
		try
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0; )
				out.write(buf, 0, n);
			return out.toByteArray();
		}
		finally
		{
			in.close();
		}
	}
}
