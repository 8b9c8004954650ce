/*
 * Parses a SWC catalog.xml with SAX, this object serving as its own handler, and fills five
 * insertion-ordered collections that the getters expose: versions, feature flags, components,
 * libraries and files. Call read() once and then the getters; before read() they return empty
 * results. startElement carries some state from one event to the next: whether the parser is
 * inside versions, the library opened last, and the script being collected. endElement hands that
 * script to the library when the script closes.
 */
package flex2.compiler.swc.catalog;

import flex2.compiler.swc.AuthComponent;
import flex2.compiler.swc.AuthSwcLibrary;
import flex2.compiler.swc.AuthVersions;
import flex2.compiler.swc.Features;
import flex2.compiler.swc.Swc;
import flex2.compiler.swc.SwcArchive;
import flex2.compiler.swc.SwcDependencySet;
import flex2.compiler.swc.Versions;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the catalog.xml of a SWC: the one AuthCatalogWriter writes, or one of a SWC
 * made by Flex or Flash (same element names; unknown elements are skipped).
 */
public class AuthCatalogReader extends DefaultHandler
{
	private final InputStream in;
	private final Swc swc;
	private final SwcArchive archive;

	private AuthVersions versions = new AuthVersions();
	private Features features = new Features();
	/**
	 * Keyed by class name. A second component with the same class name replaces the first but
	 * keeps the first one's place in iteration order.
	 */
	private Map components = new LinkedHashMap();
	private Map libraries = new LinkedHashMap();
	private Map files = new LinkedHashMap();

	/**
	 * True only between <versions> and </versions>, so swc, flash and flex elements found
	 * elsewhere are not read as version data.
	 */
	private boolean inVersions;
	private AuthSwcLibrary library;
	private String scriptName;
	private long scriptMod;
	/**
	 * Non-null only while a script element is open. Because of that, def and dep elements outside
	 * a script are ignored.
	 */
	private Set scriptDefs;
	private SwcDependencySet scriptDeps;

	public AuthCatalogReader(InputStream in, Swc swc, SwcArchive archive)
	{
		this.in = in;
		this.swc = swc;
		this.archive = archive;
	}

	public void read() throws Exception
	{
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// external entities and DTDs are not loaded
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		// The default factory is not namespace-aware, so the handlers match on the qualified-name
		// argument rather than on localName.
		factory.newSAXParser().parse(in, this);
	}

	public void startElement(String uri, String localName, String name, Attributes a)
	{
		if (name.equals("versions"))
			inVersions = true;
		else if (inVersions && name.equals("swc"))
			versions.setLibVersion(a.getValue("version"));
		else if (inVersions && (name.equals("flash") || name.equals("flex")))
		{
			// A flash element and a flex element fill the same three fields, so if both appear the
			// later one wins.
			versions.setFlexVersion(a.getValue("version"));
			versions.setFlexBuild(a.getValue("build"));
			versions.setPlatform(a.getValue("platform"));
		}
		else if (name.startsWith("feature-"))
			features.set(name, true);
		else if (name.equals("component"))
		{
			AuthComponent c = new AuthComponent(a.getValue("className"), a.getValue("name"), a.getValue("category"));
			c.setToolTip(a.getValue("tooltip"));
			c.setIcon(a.getValue("icon"));
			c.setPreview(a.getValue("preview"));
			c.setCustomUI(a.getValue("customUI"));
			String display = a.getValue("customUIDisplay");
			// A non-numeric value makes Long.valueOf throw NumberFormatException, which ends the
			// parse.
			if (display != null)
				c.setCustomUIDisplay(Long.valueOf(display));
			c.setMinimumPlayerVersion(a.getValue("minimumPlayerVersion"));
			components.put(c.getClassName(), c);
		}
		else if (name.equals("library"))
		{
			// Every later script element attaches to this library until another library element
			// opens.
			library = new AuthSwcLibrary(swc, a.getValue("path"));
			libraries.put(library.getPath(), library);
		}
		else if (name.equals("script"))
		{
			scriptName = a.getValue("name");
			String mod = a.getValue("mod");
			// A missing mod attribute counts as 0; mod="1200" gives 1200.
			scriptMod = mod == null ? 0 : Long.parseLong(mod);
			scriptDefs = new LinkedHashSet();
			scriptDeps = new SwcDependencySet();
		}
		else if (name.equals("def") && scriptDefs != null)
			scriptDefs.add(a.getValue("id"));
		else if (name.equals("dep") && scriptDeps != null)
			scriptDeps.addDependency(a.getValue("type"), a.getValue("id"));
		else if (name.equals("file"))
			files.put(a.getValue("path"), archive.getFile(a.getValue("path")));
	}

	public void endElement(String uri, String localName, String name)
	{
		if (name.equals("versions"))
			inVersions = false;
		else if (name.equals("script") && library != null)
		{
			library.addScript(scriptName, scriptDefs, scriptDeps, scriptMod, null);
			scriptDefs = null;
			scriptDeps = null;
		}
	}

	public Versions getVersions()
	{
		return versions;
	}

	public Features getFeatures()
	{
		return features;
	}

	public Map getComponents()
	{
		return components;
	}

	public Map getLibraries()
	{
		return libraries;
	}

	public Map getFiles()
	{
		return files;
	}
}
