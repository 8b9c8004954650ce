// Stand-in for the Flex compiler's SwcDynamicArchive: a SWC's files held in memory, saved as a zip.
package flex2.compiler.swc;

import flex2.compiler.io.InMemoryFile;
import flex2.compiler.io.VirtualFile;
import flex2.compiler.util.MimeMappings;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public abstract class SwcDynamicArchive implements SwcArchive
{
	protected String path;
	protected Map files = new LinkedHashMap();

	public SwcDynamicArchive(String path)
	{
		this.path = path;
	}

	public String getLocation()
	{
		return path;
	}

	public Map getFiles()
	{
		return files;
	}

	public VirtualFile getFile(String name)
	{
		return (VirtualFile)files.get(name);
	}

	public void putFile(VirtualFile file)
	{
		files.put(file.getName(), file);
	}

	public void putFile(String name, byte[] data, long lastModified)
	{
		files.put(name, new InMemoryFile(data, name, MimeMappings.getMimeType(name), lastModified));
	}

	public void save() throws IOException
	{
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(path));
		try
		{
			for (Iterator i = files.entrySet().iterator(); i.hasNext();)
			{
				Map.Entry e = (Map.Entry)i.next();
				VirtualFile f = (VirtualFile)e.getValue();
				ZipEntry ze = new ZipEntry((String)e.getKey());
				ze.setTime(f.getLastModified());
				out.putNextEntry(ze);
				out.write(f.toByteArray());
				out.closeEntry();
			}
		}
		finally
		{
			out.close();
		}
	}
}
