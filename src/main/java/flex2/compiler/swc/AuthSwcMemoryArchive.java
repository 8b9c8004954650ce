/*
 * Unpacks a SWC held as a byte array in one pass. load walks the zip stream entry by entry, copies
 * each entry through an 8 KB buffer into a byte array, and stores one in-memory file per entry
 * name, named hash$name, in the inherited files map.
 */
package flex2.compiler.swc;

import flex2.compiler.io.InMemoryFile;
import flex2.compiler.util.MimeMappings;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * A SWC held as bytes, as the authoring tool's SWC cache serves it by hash.
 * Its location and path are the hash.
 */
public class AuthSwcMemoryArchive extends AuthSwcDynamicArchive
{
	private final byte[] bytes;

	public AuthSwcMemoryArchive(byte[] bytes, String hash)
	{
		super(hash, hash);
		this.bytes = bytes;
	}

	public void load()
	{
		// Null bytes fail at once, with the hash as the message.
		if (bytes == null)
			throw new SwcException.FilesNotRead(hash);
		try
		{
			ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(bytes));
			byte[] buf = new byte[8192];
			for (ZipEntry ze; (ze = zis.getNextEntry()) != null; )
			{
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// read returns -1 at the end of the current entry, which ends the copy before
				// getNextEntry moves on.
				for (int n; (n = zis.read(buf)) > 0; )
					out.write(buf, 0, n);
				String name = ze.getName();
				// A later entry with the same name replaces the earlier one in files.
				files.put(name, new InMemoryFile(out.toByteArray(), hash + "$" + name, MimeMappings.getMimeType(name), ze.getTime()));
			}
		}
		catch (IOException e)
		{
			throw new SwcException.FilesNotRead(e.getMessage());
		}
	}
}
