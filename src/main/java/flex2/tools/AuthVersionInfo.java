/*
 * Lazily fills the inherited static version fields from the authoring batch compiler, caching each
 * value on first request so later calls reuse it.
 */
package flex2.tools;

import adobe.asc.authoring.AuthBatchCompiler;

import flash.util.Trace;

/**
 * Version information supplied by the authoring batch compiler.
 */
public class AuthVersionInfo extends VersionInfo
{
    /**
     * Builds and caches a version-and-build string; a null or empty build number reads as
     * "development", and any failure caches a fixed fallback message.
     */
    public static String buildMessage()
    {
        if (BUILD_MESSAGE == null)
        {
            try
            {
                // Fills BUILD_NUMBER_STRING before the next line reads it.
                getBuild();
                
                String buildNumberString = BUILD_NUMBER_STRING;
                if ((buildNumberString == null) || (buildNumberString.equals("")))
                    buildNumberString = "development";
                BUILD_MESSAGE = "Version " + FLEX_VERSION_NUMBER + " build " + buildNumberString;
            }
            catch (Throwable e)
            {
                if (Trace.error) e.printStackTrace();
                BUILD_MESSAGE = "build information unavailable";
            }
        }
        return BUILD_MESSAGE;
    }


    public static String getBuild()
    {
        // Only null triggers a fetch, so an empty result is cached as is.
        if (BUILD_NUMBER_STRING == null)
            BUILD_NUMBER_STRING = AuthBatchCompiler.getFlashBuild();
        return BUILD_NUMBER_STRING;
    }


    public static String getFlexVersion()
    {
        if (FLEX_VERSION_NUMBER == null)
            FLEX_VERSION_NUMBER = AuthBatchCompiler.getFlashVersion();
        return FLEX_VERSION_NUMBER;
    }

    public static String getPlatform()
    {
       if (PLATFORM == null )
            PLATFORM = AuthBatchCompiler.getFlashPlatform();
       return PLATFORM;
    }
    
    /**
     * Cache for getPlatform, null until first call.
     */
    static String PLATFORM;
}
