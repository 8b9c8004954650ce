// Stand-in for the Flex compiler's zip reader: java.util.zip.ZipFile with entries of its ZipEntry type.
package flex2.compiler.swc.zip;

import java.io.IOException;
import java.util.Enumeration;

public class ZipFile extends java.util.zip.ZipFile
{
	public ZipFile(String path) throws IOException
	{
		super(path);
	}

	public Enumeration getEntries()
	{
		final Enumeration e = entries();
		return new Enumeration()
		{
			public boolean hasMoreElements()
			{
				return e.hasMoreElements();
			}

			public Object nextElement()
			{
				return new ZipEntry((java.util.zip.ZipEntry)e.nextElement());
			}
		};
	}
}
