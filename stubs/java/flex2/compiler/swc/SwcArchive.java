// Stand-in for the Flex compiler's SwcArchive: the files of a SWC, by path in the archive.
package flex2.compiler.swc;

import flex2.compiler.io.VirtualFile;

import java.util.Map;

public interface SwcArchive
{
	String getLocation();

	void load();

	void save() throws Exception;

	Map getFiles();

	VirtualFile getFile(String path);

	void putFile(VirtualFile file);

	void putFile(String path, byte[] data, long lastModified);
}
