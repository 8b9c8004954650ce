/*
 * Reports compiler warnings and errors either to proxyHandler, when one is set, or to native code,
 * with handlerKey passed along. Before a native report it fills an empty source line by reading
 * the given line from a matching include's script text or from the file on disk, and counts errors
 * on the owning plug. Authoring errors, emitted bytes, tag writing and definition lookups go
 * straight to native methods.
 */
package adobe.asc.authoring;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Iterator;

import macromedia.asc.embedding.CompilerHandler;
import macromedia.asc.util.ByteList;

public class AuthCompilerHandler extends CompilerHandler
{
    /**
     * When non-null, every warning and error is passed here instead of being reported natively,
     * and the error is not counted on plug.
     */
    public CompilerHandler proxyHandler;
	
	/**
	 * Passed unchanged as the first argument of each native call that takes it.
	 */
	private String handlerKey;
	
	private AuthCompilerPlug plug;
	
	public AuthCompilerHandler(String handlerKeyToUse,AuthCompilerPlug plugToUse)
	{
		handlerKey = handlerKeyToUse;
		plug = plugToUse;
        this.proxyHandler = null;
    }
	
    public void warning(String filespec, int line, int column, String messageText, String textLine, int code)
	{
         if (proxyHandler != null)
            proxyHandler.warning( filespec, line, column, messageText, textLine, code );
        else
        {
	    if ((textLine == null) || (textLine.length() == 0))
		textLine = getSourceForLine(filespec,line);
	    // With no plug, class_provided is reported as true.
	    nativeError(handlerKey,filespec,plug == null ? true : plug.class_provided,line,column,messageText,textLine,code,true);
        }
	}
	
	/**
	 * Same path as the six-argument form, with code -1.
	 */
	public void warning(String filespec, int line, int column, String messageText, String textLine)
	{
        if (proxyHandler != null)
            proxyHandler.warning( filespec, line, column, messageText, textLine );
        else
        {
	    if ((textLine == null) || (textLine.length() == 0))
		textLine = getSourceForLine(filespec,line);
	    nativeError(handlerKey,filespec,plug == null ? true : plug.class_provided,line,column,messageText,textLine,-1,true);
        }
	}
	
	/**
	 * Only errors reported natively raise plug.numErrors; errors sent to proxyHandler are not
	 * counted.
	 */
	public void error(String filespec, int line, int column, String messageText, String textLine, int code)
	{
         if (proxyHandler != null)
            proxyHandler.error( filespec, line, column, messageText, textLine, code );
         else
         {
	    if (plug != null)
			plug.numErrors++;
            if ((textLine == null) || (textLine.length() == 0))
			textLine = getSourceForLine(filespec,line);
	    nativeError(handlerKey,filespec,plug == null ? true : plug.class_provided,line,column,messageText,textLine,code,false);
         }
	}
	
	public void error(String filespec, int line, int column, String messageText, String textLine)
	{
         if (proxyHandler != null)
            proxyHandler.error( filespec, line, column, messageText, textLine );
        else
        {
			if (plug != null)
				plug.numErrors++;
			if ((textLine == null) || (textLine.length() == 0))
				textLine = getSourceForLine(filespec,line);
			nativeError(handlerKey,filespec,plug == null ? true : plug.class_provided,line,column,messageText,textLine,-1,false);
        }
	}
	
	private native void nativeError(String handlerKey, String filespec, boolean class_provided, int line, int column, String messageText, String textLine, int code, boolean isWarning);
	
	/**
	 * Returns the 1-based line of filespec, or "" when filespec is empty, line is below 1, the
	 * plug is a SWC plug, no source is found, reading fails, or the file has fewer lines.
	 */
	private String getSourceForLine(String filespec,int line)
	{
		String line_str = "";
		// A line of -1 returns "" here, which is how callers with no known position get an empty
		// source line.
		if ((filespec == null) || (filespec.length() == 0) || (line < 1) || (plug != null && plug.isSwcPlug))
			return line_str;

		BufferedReader in = null;
		
		//-- look for file contents in "includes"
		
		if ((plug != null && plug.includes != null))
		{
			// An include whose name equals filespec is used instead of the file on disk, and the
			// first match wins.
			for(Iterator iter = plug.includes.iterator(); iter.hasNext();)
			{
				AuthIncludeInfo curInclude = (AuthIncludeInfo)iter.next();
				if (filespec.equals(curInclude.name))
				{
					in = new BufferedReader(new StringReader(curInclude.scriptString));
					break;
				}
			}
		}
		
		//-- didn't find in "includes", look for regular file
		
		if (in == null)
		{
			try 
			{
				in = new BufferedReader(new FileReader(filespec));
			}
			catch(FileNotFoundException fnfe)
			{
				in = null; 
			}
		}
		
		if (in == null)
			return line_str;
		
		try 
		{
			for (int counter = 0; counter < line; counter++)
				line_str = in.readLine();

			if (line_str == null)
				line_str = "";
		}
		catch(IOException ioe1)
		{
			line_str = "";
		}
		finally
		{
			try
			{
				// A failure to close is ignored, so the text already read is still returned.
				in.close();
			}
			catch(IOException ioe2)
			{
			}
		}
		
		return line_str;
	}
	
	/**
	 * Every kind is sent to native code, but kError_SwcDefUsingFrameScripts and
	 * kError_NoPlayerGlobal do not count as errors on plug or on the shared AuthBatchCompiler
	 * statics.
	 */
	public void authError(int kind, String arg1, String arg2)
	{
      if (kind != AuthErrorConstants.kError_SwcDefUsingFrameScripts && kind != AuthErrorConstants.kError_NoPlayerGlobal)
      {
         if (plug!=null)
            plug.numErrors++;
         AuthBatchCompiler.getStatics().errCount++;
      }  
		nativeAuthError(handlerKey,kind,arg1,arg2);
	}
	
	native void nativeAuthError(String handlerKey,int kind,String arg1,String arg2);
	
	public boolean writeBytes(String filespec,ByteList bytes,boolean isDefined)
	{
        // A null ByteList is passed on as a null array.
        byte[] byteArray = bytes == null ? null : bytes.toByteArray(false);
		nativeWriteBytes(handlerKey,filespec,byteArray,isDefined);
        // Returns true whatever the native side does.
        return true;
    }

	public boolean writeBytes(String filespec,byte[] bytes,boolean isDefined)
	{
		nativeWriteBytes(handlerKey,filespec,bytes,isDefined);
        return true;
    }
	
	private native void nativeWriteBytes(String handlerKey,String filespec,byte[] bytes,boolean isDefined);
	
    /**
     * Lookups go to native code without handlerKey.
     */
    public void findDefinition(String name)
	{
        nativeFindDefinition(name);
	}
	
	private native void nativeFindDefinition(String name);
	
    public boolean hasPackage(String pkg)
	{
        return nativeHasPackage(pkg);
	}
	
	private native boolean nativeHasPackage(String pkg);
	
	public boolean hasDefinition(String def)
	{
		return nativeHasDefinition(def);
	}
	
	private native boolean nativeHasDefinition(String def);
	
	public native void writeTags(int isDefined, String abcName, byte[] abcBytes);
	
	public native void handleSwfMetadata(int width,int height,int frameRate,int backgroundColor,int scriptRecursionLimit,int scriptTimeLimit,String widthPercent,String heightPercent,String pageTitle);
	
	public native void flexSDKMetadataWarning(String mds);
	
}
