/*
 * Carries settings and state for one authoring compile: version and platform strings, source and
 * library paths, SWC and playerglobal flags, generated abc bytes, and the compiler objects built
 * during the run. setHandlerKey installs an AuthCompilerHandler tied to this plug. That handler
 * reads isSwcPlug, includes and class_provided, and raises numErrors.
 */
package adobe.asc.authoring;

import flash.swf.tags.DefineTag;

import flex2.compiler.CompilationUnit;
import flex2.compiler.Source;
import flex2.compiler.swc.SwcScript;

import java.util.HashMap;
import java.util.Set;

import macromedia.asc.embedding.CompilerPlug;
import macromedia.asc.embedding.avmplus.ActionBlockEmitter;
import macromedia.asc.parser.ProgramNode;
import macromedia.asc.semantics.ConstantEvaluator;
import macromedia.asc.semantics.FlowAnalyzer;
import macromedia.asc.util.Context;
import macromedia.asc.util.ObjectList;

public class AuthCompilerPlug extends CompilerPlug
{
    /**
     * Shared static instances with default settings, created when the class loads.
     */
    protected static AuthCompilerPlug DEF_FOUND_PLUG = new AuthCompilerPlug();
	
    protected static AuthCompilerPlug NO_DEF_FOUND_PLUG = new AuthCompilerPlug();

    public long lastModified = 0;
	
	public String flashVersion;

	public boolean isInternal = false;

	public String script;
	
	public boolean omitTrace = false;
	
	public String initScriptString;
	
	public ObjectList<String> instanceNameNames;
	
	public ObjectList<String> instanceNameTypes;
	
	public String flashBuild;
	
	public String expectedBaseClass;
	
	public String flashPlatform;

	public String swcHashKeys;

	public String swcFileName = null;

	public String playerGlobalSwcPath;
	
	public String sourcePathStr;
	public String libPathStr;
	public String extLibPathStr;
	
	/**
	 * Array forms of the matching Str fields; nothing here keeps the two forms in step.
	 */
	public String[] sourcePath;
	public String[] libPath;
	public String[] extLibPath;

	public String configConstStr;
	public String enabled_file;
	protected String handlerKey = "";
	protected boolean parse_only = false;
	protected boolean build_uiactions = false;
	protected boolean space_operators = false;
	/**
	 * When true, AuthCompilerHandler never reads source lines for this plug's messages.
	 */
	public boolean isSwcPlug = false;

	public boolean inLoaderFrame = false;
	
	public String swcPlugSymbolName;

	public byte[] abc = null;

	public HashMap<String,String> abcDependenciesResolved = null;
	
	public boolean isPlayerglobalPlug = false;

	/**
	 * Raised by AuthCompilerHandler for each natively reported error and for each counted
	 * authError kind.
	 */
	public int numErrors = 0;

	public SwcScript swcScript = null;

	public CompilationUnit unit = null;

	public Source source = null;

    public Context context = null;
	
	public ActionBlockEmitter emitter = null;
	
	public ProgramNode node = null;
	
	public FlowAnalyzer flowAnalyzer = null;

	public ConstantEvaluator constEval = null;
	
	public String flexInfoXMLPath;
	
	public AuthCompilerPlug docClassPlug;
	
	public boolean calcLoaderFrame;
	
	/**
	 * Stores the key and replaces the inherited handler with a new AuthCompilerHandler bound to
	 * this plug, so later error counts land here.
	 */
	public void setHandlerKey( String key )
	{
		handlerKey = key;
        handler = new AuthCompilerHandler(key,this);
	}
	
	public AuthCompilerHandler getHandler()
	{
		// Returns null unless the current handler is an AuthCompilerHandler, for example before
		// setHandlerKey has been called.
		return (handler instanceof AuthCompilerHandler) ? ((AuthCompilerHandler)handler) : null;
	}
	
	public int swfVersion = 9;
	public boolean dialectAS3 = true;
	
	public boolean exportInFirstFrame = false;
	
	public boolean linkedToLibrarySymbol = false;
	
	public boolean compiledClipSymbol = false;
	
	public Set<DefineTag> swfTagDependencies = null;

	public boolean noParse;
}
