// Stand-in for the Flex compiler's Swc: a SWC's catalog (versions, features, components, libraries, files) over its archive.
package flex2.compiler.swc;

import flex2.compiler.util.CompilerMessage;
import flex2.compiler.util.ThreadLocalToolkit;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Abstract here, so the reading constructor calls a subclass's read(); the Flex Swc is a concrete
 * class that reads its own catalog when constructed for reading.
 */
public abstract class Swc
{
	public static final String CATALOG_XML = "catalog.xml";
	public static final String LIBRARY_SWF = "library.swf";

	protected SwcArchive archive;
	protected Versions versions;
	protected Features features = new Features();
	protected Map components = new LinkedHashMap();
	protected Map libraries = new LinkedHashMap();
	protected Map catalogFiles;
	private Map def2file = new HashMap();

	public Swc(SwcArchive archive) throws Exception
	{
		this.archive = archive;
	}

	public Swc(SwcArchive archive, boolean reading) throws Exception
	{
		this(archive);
		if (reading)
			read();
	}

	protected abstract void read() throws Exception;

	public SwcArchive getArchive()
	{
		return archive;
	}

	public String getLocation()
	{
		return archive.getLocation();
	}

	public void addComponent(Component c)
	{
		components.put(c.getClassName(), c);
	}

	public Component getComponent(String className)
	{
		return (Component)components.get(className);
	}

	public Iterator getComponentIterator()
	{
		return components.values().iterator();
	}

	// a definition may come from one file only
	protected void checkDefs(Set defs, String filename)
	{
		for (Iterator i = defs.iterator(); i.hasNext();)
		{
			String def = (String)i.next();
			String other = (String)def2file.put(def, filename);
			if (other != null && !other.equals(filename))
				ThreadLocalToolkit.log(new CompilerMessage.CompilerError(def + " is defined in both " + other + " and " + filename + " in SWC " + getLocation()));
		}
	}

	public static class OldVersion extends CompilerMessage.CompilerWarning
	{
		public OldVersion(String location, String swcVersion, String currentVersion)
		{
			super("SWC " + location + " has version " + swcVersion + ", newer than the version " + currentVersion + " this compiler supports");
		}
	}
}
