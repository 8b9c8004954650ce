/*
 * Each entry is stored under its zip name but named "hash$entry" as a file. With the one-argument
 * constructor the hash is simply the path, so getLocation and getRealPath agree.
 */
package flex2.compiler.swc;

import flex2.compiler.io.InMemoryFile;
import flex2.compiler.swc.zip.ZipEntry;
import flex2.compiler.swc.zip.ZipFile;
import flex2.compiler.util.MimeMappings;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

/**
 * An archive backed by a zip file whose entries are all loaded into memory.
 * Its location is reported as the hash rather than the real path.
 */
public class AuthSwcDynamicArchive extends SwcDynamicArchive implements SwcArchive
{
	final protected String hash;

	public AuthSwcDynamicArchive(String path)
	{
		super(path);
		this.hash = path;
	}

    public AuthSwcDynamicArchive(String path, String hash)
    {
        super(path);
        this.hash = hash;
    }

	public String getLocation()
	{
		return hash;
	}
	
	public String getRealPath()
	{
		return path;
	}

	public void load()
	{

		ZipFile zip = null;
		try
		{
			zip = new ZipFile(path);

			for (Enumeration e = zip.getEntries(); e.hasMoreElements(); )
			{
				ZipEntry ze = (ZipEntry)e.nextElement();
				InputStream is = zip.getInputStream(ze);
				// With hash "abc", the entry "catalog.xml" becomes a file named "abc$catalog.xml"
				// but is keyed as "catalog.xml".
				InMemoryFile vf = new InMemoryFile(is, ze.getSize(), hash + "$" + ze.getName(), MimeMappings.getMimeType(ze.getName()), ze.getTime());
				files.put(ze.getName(), vf);
			}
		}
		catch (SwcException ex)
		{
			// A SwcException passes through unchanged; any other failure becomes FilesNotRead
			// carrying only its message.
			throw ex;
		}
		catch (Exception e)
		{
			throw new SwcException.FilesNotRead(e.getMessage());
		}
		finally
		{
			try
			{
				if (zip != null)
					zip.close();
			}
			catch (IOException e)
			{
				// ignore
			}
		}
	}
}
