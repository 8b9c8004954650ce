// Stand-in for the Flex compiler's zip entry.
package flex2.compiler.swc.zip;

public class ZipEntry extends java.util.zip.ZipEntry
{
	public ZipEntry(java.util.zip.ZipEntry e)
	{
		super(e);
	}
}
