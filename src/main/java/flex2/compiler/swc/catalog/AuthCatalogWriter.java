/*
 * Builds the catalog as hand-written XML text rather than through a DOM. write emits the prolog
 * and then, in fixed order, versions, features, components, libraries and files, all through start
 * and end, which indent two spaces per depth. start drops any attribute whose value is null and
 * escapes the rest, so optional fields such as the platform or a missing component icon simply
 * vanish. files is a set of map entries from archive path to VirtualFile; it feeds the files
 * section and also inArchive's lookups. components must hold AuthComponent objects, or the cast
 * throws.
 */
package flex2.compiler.swc.catalog;

import adobe.abc.authoring.ABCEvaluator;

import flex2.compiler.io.VirtualFile;
import flex2.compiler.swc.AuthComponent;
import flex2.compiler.swc.AuthVersions;
import flex2.compiler.swc.Features;
import flex2.compiler.swc.Swc;
import flex2.compiler.swc.SwcDependencySet;
import flex2.compiler.swc.SwcLibrary;
import flex2.compiler.swc.SwcScript;
import flex2.compiler.swc.Versions;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Writes the catalog.xml of a SWC exported by the authoring tool: versions with the Flash
 * version, build and platform, features, components with their authoring attributes,
 * the scripts of each library with their definitions and dependencies, and the files.
 */
public class AuthCatalogWriter
{
	private final Writer writer;
	private final Versions versions;
	private final Features features;
	private final Collection components;
	private final Collection libraries;
	private final Set files;

	public AuthCatalogWriter(Writer writer, Versions versions, Features features, Collection components, Collection libraries, Set files)
	{
		this.writer = writer;
		this.versions = versions;
		this.features = features;
		this.components = components;
		this.libraries = libraries;
		this.files = files;
	}

	public void write() throws IOException
	{
		writer.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
		start(0, "swc", new String[] {"xmlns", "http://www.adobe.com/flash/swccatalog/9"}, false);

		start(1, "versions", null, false);
		start(2, "swc", new String[] {"version", versions.getLibVersion()}, true);
		// Plain Versions carry no platform, and the resulting null makes start omit that
		// attribute.
		String platform = versions instanceof AuthVersions ? ((AuthVersions)versions).getPlatform() : null;
		start(2, "flash", new String[] {"version", versions.getFlexVersion(), "build", versions.getFlexBuild(), "platform", platform}, true);
		end(1, "versions");

		start(1, "features", null, false);
		for (Iterator i = features.getNames().iterator(); i.hasNext();)
			start(2, (String)i.next(), null, true);
		end(1, "features");

		// Only components is skipped when empty; features, libraries and files are written even
		// with no children.
		if (components.size() > 0)
		{
			start(1, "components", null, false);
			for (Iterator i = components.iterator(); i.hasNext();)
			{
				AuthComponent c = (AuthComponent)i.next();
				Long display = c.getCustomUIDisplay();
				// icon, preview and customUI are kept only when that exact path is in files;
				// otherwise inArchive returns null and the attribute is dropped.
				start(2, "component", new String[] {
					"className", c.getClassName(),
					"name", c.getName(),
					"category", c.getCategory(),
					"tooltip", c.getToolTip(),
					"icon", inArchive(c.getIcon()),
					"preview", inArchive(c.getPreview()),
					"customUI", inArchive(c.getCustomUI()),
					"customUIDisplay", display == null ? null : display.toString(),
					"minimumPlayerVersion", c.getMinimumPlayerVersion()}, true);
			}
			end(1, "components");
		}

		start(1, "libraries", null, false);
		for (Iterator l = libraries.iterator(); l.hasNext();)
		{
			SwcLibrary lib = (SwcLibrary)l.next();
			start(2, "library", new String[] {"path", lib.getPath()}, false);
			for (Iterator s = lib.getScriptIterator(); s.hasNext();)
			{
				SwcScript script = (SwcScript)s.next();
				// mod is the script's last-modified time as a decimal long.
				start(3, "script", new String[] {"name", script.getName(), "mod", Long.toString(script.getLastModified())}, false);
				for (Iterator d = script.getDefinitionIterator(); d.hasNext();)
					start(4, "def", new String[] {"id", (String)d.next()}, true);
				SwcDependencySet deps = script.getDependencySet();
				// Dependencies are grouped by type, and each dep carries its type as an attribute,
				// so one script gets one dep line per id per type.
				for (Iterator t = deps.getTypeIterator(); t.hasNext();)
				{
					String type = (String)t.next();
					for (Iterator d = deps.getDependencyIterator(type); d.hasNext();)
						start(4, "dep", new String[] {"id", (String)d.next(), "type", type}, true);
				}
				end(3, "script");
			}
			end(2, "library");
		}
		end(1, "libraries");

		start(1, "files", null, false);
		for (Iterator i = files.iterator(); i.hasNext();)
		{
			// Each element must be a Map.Entry from a String path to a VirtualFile, or the casts
			// throw ClassCastException.
			Map.Entry e = (Map.Entry)i.next();
			String path = (String)e.getKey();
			// catalog.xml is not listed among the files it describes.
			if (!path.equals(Swc.CATALOG_XML))
				start(2, "file", new String[] {"path", path, "mod", Long.toString(((VirtualFile)e.getValue()).getLastModified())}, true);
		}
		end(1, "files");

		end(0, "swc");
	}

	// a component's file is named only when the archive holds it
	private String inArchive(String name)
	{
		// The null check sits in the loop condition, so a null name returns null without scanning;
		// otherwise each call scans files once, matching by exact equality.
		for (Iterator i = files.iterator(); name != null && i.hasNext();)
		{
			if (name.equals(((Map.Entry)i.next()).getKey()))
				return name;
		}
		return null;
	}

	// attrs holds name, value pairs; a null value is left out
	private void start(int depth, String name, String[] attrs, boolean empty) throws IOException
	{
		// Indentation is two spaces per level, so depth 3 gives six spaces.
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < depth; i++)
			b.append("  ");
		b.append('<').append(name);
		// attrs must have even length, because the value at i + 1 is read for every name at i.
		for (int i = 0; attrs != null && i < attrs.length; i += 2)
		{
			if (attrs[i + 1] != null)
				b.append(' ').append(attrs[i]).append("=\"").append(escape(attrs[i + 1])).append('"');
		}
		// An empty tag closes itself, as in <def id="x" />; otherwise the element stays open until
		// end is called with the same name and depth.
		b.append(empty ? " />\n" : ">\n");
		writer.write(b.toString());
	}

	private void end(int depth, String name) throws IOException
	{
		for (int i = 0; i < depth; i++)
			writer.write("  ");
		writer.write("</" + name + ">\n");
	}

	private static String escape(String s)
	{
		StringBuffer b = new StringBuffer(s.length());
		ABCEvaluator.appendEscapedForXML(b, s);
		// Any newline left after appendEscapedForXML becomes &#10;, because an XML parser
		// normalises a raw newline inside an attribute value to a space.
		return b.toString().replace("\n", "&#10;");
	}
}
