/*
 * Reads SWC entries from the zip at path only when one is asked for, so load does nothing. getFile
 * first tries the parent's getFile. On a miss it opens the zip, copies the named entry into an
 * in-memory file named hash$name, caches it in the inherited files map and closes the zip again. A
 * name that is absent from the zip gives null.
 */
package flex2.compiler.swc;

import flex2.compiler.io.InMemoryFile;
import flex2.compiler.io.VirtualFile;
import flex2.compiler.swc.zip.ZipFile;
import flex2.compiler.util.MimeMappings;

import java.util.zip.ZipEntry;

/**
 * An archive backed by a zip file whose entries are read when they are first asked for.
 */
public class AuthSwcLazyReadArchive extends AuthSwcDynamicArchive
{
	public AuthSwcLazyReadArchive(String path, String hash)
	{
		super(path, hash);
	}

	public void load()
	{
	}

	public VirtualFile getFile(String name)
	{
		VirtualFile vf = super.getFile(name);
		if (vf != null)
			return vf;

		try
		{
			ZipFile zip = new ZipFile(path);
			try
			{
				ZipEntry ze = zip.getEntry(name);
				if (ze != null)
				{
					vf = new InMemoryFile(zip.getInputStream(ze), ze.getSize(), hash + "$" + name, MimeMappings.getMimeType(name), ze.getTime());
					files.put(name, vf);
				}
			}
			finally
			{
				// The zip is closed whether or not the entry exists, so each miss reopens the
				// file.
				zip.close();
			}
		}
		catch (Exception e)
		{
			// Any failure while opening or reading the zip becomes FilesNotRead, carrying the
			// cause's message.
			throw new SwcException.FilesNotRead(e.getMessage());
		}
		return vf;
	}
}
