/*
 * A library entry whose scripts are AuthSwcScript objects. addScript turns plug class names into
 * slash paths and registers each script both in the script list and by name. parse decodes the
 * library's SWF from the archive once, records the movie size and version, attaches each DoABC to
 * its script, and maps symbol class names to their define tags.
 */
package flex2.compiler.swc;

import adobe.asc.authoring.AuthCompilerPlug;

import flash.swf.Frame;
import flash.swf.Movie;
import flash.swf.MovieDecoder;
import flash.swf.TagDecoder;
import flash.swf.tags.DefineTag;
import flash.swf.tags.DoABC;
import flash.swf.types.Rect;

import flex2.compiler.io.VirtualFile;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class AuthSwcLibrary extends SwcLibrary
{
	public AuthSwcLibrary(Swc swc, String path)
	{
		super(swc, path);
	}

	public String getArchivePath()
	{
		// The cast throws ClassCastException unless the Swc's archive is an AuthSwcDynamicArchive.
		return ((AuthSwcDynamicArchive)swc.getArchive()).getRealPath();
	}
	
	public SwcScript addScript(AuthCompilerPlug plug, SwcDependencySet dependencies)
	{
		// Dots and colons both become slashes, so "mx.controls:Button" becomes
		// "mx/controls/Button".
		return addScript(plug.classname.replaceAll("(\\.|:)", "/"), plug.unit.topLevelDefinitions.getStringSet(), dependencies, plug.lastModified, null);
	}

	public SwcScript addScript(String name, Set definitions, SwcDependencySet dependencies, long lastModified, Long abcChecksum)
	{
		SwcScript script = new AuthSwcScript(this, name, definitions, dependencies, lastModified, abcChecksum);
		scripts.add(script);
		name2script.put(script.getName(), script);

		return script;
	}
	
	/**
	 * Null and 0 until parse has run.
	 */
	private Rect movieSize = null;
	private int movieVersion = 0;

	public Rect getMovieSize()
	{
		return movieSize;
	}

	public int getMovieVersion()
	{
		return movieVersion;
	}

	protected void parse()
	{
		// The parsed flag makes repeated calls return without decoding again.
		if (parsed)
		{
			return;
		}

		final VirtualFile vf = swc.getArchive().getFile(path);

		if (vf == null)
		{
			throw new SwcException.CatalogNotFound();
		}

		Movie movie = new Movie();
		MovieDecoder parser = new MovieDecoder(movie);
		try
		{
			TagDecoder dec = new TagDecoder(vf.getInputStream());
			dec.parse(parser);
		}
		catch (IOException ex)
		{
			// Could not read swf file
		}


		movieSize = movie.size;
		movieVersion = movie.version;
		def2symbol = new HashMap();

		for (Iterator f = movie.frames.iterator(); f.hasNext();)
		{
			Frame frame = (Frame)f.next();
			for (Iterator d = frame.doABCs.iterator(); d.hasNext();)
			{
				DoABC doabc = (DoABC)d.next();
				// getScript chooses the script for each DoABC.
				SwcScript script = getScript(doabc);
				script.setDoABC(doabc);
			}
			for (Iterator e = frame.symbolClass.class2tag.entrySet().iterator(); e.hasNext();)
			{
				Map.Entry entry = (Map.Entry)e.next();
				String s = (String)entry.getKey();
				DefineTag t = (DefineTag)entry.getValue();
				// A class name that appears in more than one frame keeps the tag from the last
				// frame.
				def2symbol.put(s, t);
			}
		}

		parsed = true;
	}
}
