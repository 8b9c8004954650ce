package flex2.compiler.swc;

import adobe.asc.authoring.AuthCompilerPlug;

import java.util.Set;

/**
 * A script of a SWC library that knows the plug compiling it.
 */
public class AuthSwcScript extends SwcScript
{
	private AuthCompilerPlug plug;

	public AuthSwcScript(SwcLibrary library, String name, Set definitions, SwcDependencySet dependencies, long lastModified, Long abcChecksum)
	{
		super(library, name, definitions, dependencies, lastModified);
	}

	public AuthCompilerPlug getPlug()
	{
		return plug;
	}

	public void setPlug(AuthCompilerPlug plug)
	{
		this.plug = plug;
	}
}
