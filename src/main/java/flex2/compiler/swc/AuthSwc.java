/*
 * Builds and reads SWC archives. buildLibrary encodes a SWF from a path and stores it as
 * "<name>.swf". It registers a script with its dependency set for every non-internal compiler
 * plug, then copies each component's icon, preview and custom UI files into the archive. save sets
 * feature flags and version fields, writes the catalog XML into the archive and then saves the
 * archive. read loads the archive and takes versions, features, components, libraries and catalog
 * files from the parsed catalog.
 */
package flex2.compiler.swc;

import adobe.asc.authoring.AuthCompilerPlug;

import flex2.compiler.io.InMemoryFile;
import flex2.compiler.io.VirtualFile;
import flex2.compiler.swc.catalog.AuthCatalogReader;
import flex2.compiler.swc.catalog.AuthCatalogWriter;
import flex2.compiler.util.MimeMappings;
import flex2.compiler.util.MultiNameSet;
import flex2.compiler.util.QName;
import flex2.compiler.util.ThreadLocalToolkit;
import flex2.tools.AuthVersionInfo;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class AuthSwc extends Swc
{
	public AuthSwc(SwcArchive archive) throws Exception 
	{
		super(archive);
	    // save casts versions to AuthVersions to set the platform, so this constructor installs
	    // that type.
	    versions = new AuthVersions();
	}
	
	public AuthSwc(SwcArchive archive, boolean reading) throws Exception
	{
        super(archive, reading);
	}
	
	public SwcLibrary buildLibrary(String path, String name, List authPlugs) throws IOException
	{
        byte[] bytes = new AuthSwcMovie(path).getBytes();
        
        // The ".swf" name is used as the archive entry name, the libraries key and the MIME
        // lookup.
        name += ".swf";
		AuthSwcLibrary lib = new AuthSwcLibrary(this, name);
		InMemoryFile f = new InMemoryFile(bytes, name, MimeMappings.getMimeType(name), new Date().getTime());
		archive.putFile(f);
        libraries.put(name, lib);
        
        Iterator a = authPlugs.iterator();
        while (a.hasNext())
        {
        	AuthCompilerPlug plug = (AuthCompilerPlug)a.next();
        	if (plug.isInternal)		// skip internal classes
        		continue;
        	
	        SwcDependencySet dependencies = new SwcDependencySet();
	        // The unit's inheritance, type, namespace and expression names are recorded under the
	        // kind letters i, s, n and e, in that order.
	        addDeps(dependencies, "i", plug.unit.inheritance);  
	        addDeps(dependencies, "s", plug.unit.types);        
	        addDeps(dependencies, "n", plug.unit.namespaces);
	        addDeps(dependencies, "e", plug.unit.expressions);
        
	    	checkDefs(plug.unit.topLevelDefinitions.getStringSet(), plug.filename);

	        lib.addScript(plug, dependencies);	    	
        }
        
        // add dependent files into the swc
        Iterator componentList = getComponentIterator();
        while(componentList.hasNext())
        {
			// Every component here must be an AuthComponent, or the cast throws
			// ClassCastException.
			AuthComponent ac = (AuthComponent) componentList.next();
			
			// The full path is read from disk while the short name becomes the entry name, so
			// "art/icon.png" is stored as "icon.png".
			addDependentFile(ac.getIconFullPath(), ac.getIcon());
			addDependentFile(ac.getPreviewFullPath(), ac.getPreview());
			addDependentFile( ac.getCustomUIFullPath(), ac.getCustomUI());
		}
        
        return lib;
	}
	
	/**
	 * Look for some dependent Files and add them to Swc
	 */
	protected void addDependentFile(String fullPath, String name) throws IOException
	{
		// A component with no icon, preview or custom UI has a null or empty path and adds
		// nothing.
		if ((fullPath == null) || (fullPath.length() < 1))
			return;
		
		try
		{
			File f = new File(fullPath);
			InputStream is = new FileInputStream(f);
			InMemoryFile cf = new InMemoryFile(is, name, MimeMappings.getMimeType(name), f.lastModified());
			archive.putFile(cf);
		}
		catch (IOException e)
		{
			// A missing or unreadable file is reported but not rethrown, so the remaining
			// components are still processed.
			e.printStackTrace();	//for now, just print a stack trace
		}
	}
	
    protected static void addDeps(SwcDependencySet ds, String kind, MultiNameSet names)
    {
        Iterator i = names.iterator();
        while (i.hasNext())
        {
            QName name = (QName)i.next();
            ds.addDependency(kind, name.toString());
        }        
    }


	public synchronized boolean save() throws Exception
	{
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        Writer w = new OutputStreamWriter(bs, "UTF-8");
        
        // The flags are only ever set to true here, never cleared.
        if (components.size() > 0)
        	features.setComponents(true);

        if (archive.getFiles().size() > 0)
        	features.setFiles(true);
        
        versions.setLibVersion(AuthVersionInfo.getLibVersion());
        versions.setFlexVersion(AuthVersionInfo.getFlexVersion());
        versions.setFlexBuild(AuthVersionInfo.getBuild());
        ((AuthVersions)versions).setPlatform(AuthVersionInfo.getPlatform());
		// The external dependencies flag is set as soon as one library has externs, and the loop
		// stops there.
		for (Iterator x = libraries.values().iterator(); x.hasNext();)
		{
			SwcLibrary lib = (SwcLibrary)x.next();
			if (lib.getExterns().size() > 0)
			{
				features.setExternalDeps(true);
				break;
			}
		}
        
		// The writer must be closed before toByteArray so that buffered UTF-8 output reaches the
		// byte stream. The catalog is stored before archive.save so that the saved archive
		// contains it.
		AuthCatalogWriter acw = new AuthCatalogWriter(w, versions, features, components.values(), libraries.values(), archive.getFiles().entrySet());
        acw.write();
        w.close();
        archive.putFile(CATALOG_XML, bs.toByteArray(), new Date().getTime());
        
        archive.save();
        
		// Success means no errors were logged on this thread, including errors from before this
		// call.
		return ThreadLocalToolkit.errorCount() == 0;
	}
	
    protected void read() throws Exception
    {
        
        InputStream is = null;
        
        try
        {
            archive.load();
            VirtualFile vf = archive.getFile(CATALOG_XML);
            
            // An archive without a catalog is rejected with CatalogNotFound before any parsing.
            if (vf == null)
            {
                throw new SwcException.CatalogNotFound();
            }
            
            is = vf.getInputStream();
            AuthCatalogReader acr = new AuthCatalogReader(new BufferedInputStream(is), this, archive);
            acr.read();
            
            this.versions = acr.getVersions();
            this.features = acr.getFeatures();
            this.components = acr.getComponents();
            this.libraries = acr.getLibraries();
            this.catalogFiles = acr.getFiles();
            
            // When IsNewerLibVersion is true for the stored library version, an OldVersion message
            // naming both versions is logged. Loading still completes.
            if (versions.getLibVersion() != null && AuthVersionInfo.IsNewerLibVersion( versions.getLibVersion(), true) )
                ThreadLocalToolkit.log(new Swc.OldVersion(archive.getLocation(), versions.getLibVersion(), AuthVersionInfo.getLibVersion()));
        }
        
        finally
        {
            // The stream is closed even if parsing throws, and any failure to close is ignored.
            if (is != null)
            {
                try
                {
                    is.close();
                }
                
                catch (IOException ex)
                {
                }
            }
        }
    }
    
    public SwcArchive getArchive() 
    {
    	return archive;
    }
}
