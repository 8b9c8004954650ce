package flex2.compiler.swc;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The library swf of an exported SWC: the movie the authoring tool exported at a path.
 */
public class AuthSwcMovie
{
	private final String path;

	public AuthSwcMovie(String path)
	{
		this.path = path;
	}

	public byte[] getBytes() throws IOException
	{
		return Files.readAllBytes(new File(path).toPath());
	}
}
