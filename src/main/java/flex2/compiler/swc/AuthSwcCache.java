/*
 * Caches Swc objects under a hash produced by native methods instead of under a path. getSwcs
 * turns a filename into a map from location to Swc. A directory without a catalog is scanned for
 * .swc files; anything else is loaded as a single Swc. getSwc(File) hashes the canonical path and
 * reads the zip from disk, and getSwc(String) builds the archive from native bytes for a hash.
 * Both use the shared swcs map, so a Swc cached by one route is found by the other under the same
 * hash.
 */
package flex2.compiler.swc;

import flash.util.FileUtils;
import flash.util.Trace;

import flex2.compiler.util.ThreadLocalToolkit;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AuthSwcCache extends SwcCache
{
    /**
     * Returns null rather than an empty group when nothing loads. A hash that fails throws
     * SwcNotLoaded and aborts the whole call.
     */
    public synchronized SwcGroup getSwcGroupFromHashes(String[] hashes)
    {
        Map swcMap = new HashMap();
        
        for (int i = 0; i < hashes.length; i++)
        {
            String hash = hashes[i];
            
            Swc swc = getSwc(hash);
            
            if (swc != null)
            {
                swcMap.put(hash, swc);
            }
        }
        
        SwcGroup group = null;
        
        if (swcMap.size() > 0)
        {
            group = new SwcGroup(swcMap);
        }
        
        return group;
    }
    
    /**
     * Both methods are native, so the hashing and the byte lookup happen outside Java.
     */
    private native String getHashForPath(String path);
    private native byte[] getBytesForHash(String hash);
    
    protected Map getSwcs(String filename)
    {
        HashMap map = new HashMap();
        File catalogFile;
        File file = new File(filename);

        // don't throw an exception here if file does not exist,
        // just return the empty hashmap.
        if (!file.exists())
            return map;

        // A directory that contains catalog.xml is treated as one unpacked SWC rather than a
        // folder of SWC files.
        catalogFile = new File(FileUtils.addPathComponents(filename, Swc.CATALOG_XML, File.separatorChar));

        // a directory without a catalog is scanned for swc files
        if (file.isDirectory() && !catalogFile.exists())
        {
            File[] files = FileUtils.listFiles(file);

            for (int i = 0; i < files.length; i++)
            {
                File f = files[i];

                if (!f.isDirectory() && f.canRead())
                {
                    // Lower-casing lets ".SWC" match as well; names such as "lib-generated.swc"
                    // are skipped.
                    String canonicalName = f.getName().toLowerCase();

                    // If the file ends with -generated.swc ignore it.
                    if (canonicalName.endsWith("-generated.swc"))
                    {
                        continue;
                    }

                    if (canonicalName.endsWith(".swc"))
                    {
                        try
                        {
                            // A SWC that fails to load is skipped so the scan continues;
                            // getSwc(File) has already logged the failure.
                            Swc swc = getSwc(f);

                            if (swc != null)
                            {
                                map.put(swc.getLocation(), swc);
                            }
                        }

                        catch (SwcException ex)
                        {
                            // skip swcs that fail to load
                        }
                    }
                }
            }
        }
        else
        {
            // Unlike the directory scan, a failure here propagates to the caller.
            Swc swc = getSwc(file);

            if (swc != null)
            {
                map.put(swc.getLocation(), swc);
            }
        }

        return map;
    }
    
    protected Swc getSwc(File file) 
    {
		try
		{
		    String canonicalPath = FileUtils.canonicalPath(file);
            // Keying by the hash of the canonical path lets different spellings of the same file
            // share one cache entry.
            String hash = getHashForPath(canonicalPath);
            
			Swc swc = (Swc) swcs.get(hash);
			
            if (swc == null)
			{
                AuthSwcDynamicArchive swcArchive;
                if (lazyRead)
                    swcArchive = new AuthSwcLazyReadArchive(canonicalPath, hash);
                else
    				swcArchive = new AuthSwcDynamicArchive(canonicalPath, hash);
				// The error count covers the whole thread, so an error logged before this load
				// also keeps the new Swc out of the cache and returns null.
				swc = new AuthSwc(swcArchive, true);
                
                // Don't cache a Swc with errors, but NOT a lib with warnings.
                if (ThreadLocalToolkit.errorCount() > 0)
                    swc = null;
                
                else
				if (useCache)
				{
					swcs.put(hash, swc);
				}
			}
			else
			{
			    if( Trace.swc )
				{
					Trace.trace( "Loading cached version of " + canonicalPath );
				}
			}
			
			return swc;
		}
		catch( Exception ex )
		{
		    if( Trace.error )
		    {
		        ex.printStackTrace();
		    }
			// The failure is logged and also thrown, so callers that catch it do not need to log
			// it again.
			SwcException.SwcNotLoaded snl = new SwcException.SwcNotLoaded(file.getName(), ex);
			ThreadLocalToolkit.log(snl);
			throw snl;
		}
    }
    
	protected Swc getSwc(String hash) 
	{
		try
		{
			Swc swc = (Swc) swcs.get(hash);
			
            if (swc == null)
            {
                // The bytes are wrapped in a memory archive, so no file path is involved on this
                // route.
                byte[] bytes = getBytesForHash(hash);
                AuthSwcMemoryArchive swcArchive = new AuthSwcMemoryArchive(bytes, hash);
                swc = new AuthSwc(swcArchive, true);
            
                if (useCache)
                    swcs.put(hash, swc);
            }
            
            return swc;
		}
		catch( Exception ex )
		{
			throw new SwcException.SwcNotLoaded(hash, ex);
		}
	}
}
