/*
 * Compiles a set of AuthCompilerPlug entries (script sources, ABC blocks and SWC definitions) into
 * ABC bytecode and SWF tags, and hands the results to each plug's handler. doCompile runs a fixed
 * order of passes: parse, flow analysis, inheritance and type resolution, slot inheritance,
 * constant evaluation, then code generation. Name resolution can append plugs from SWC groups, the
 * classpath or generated sources, so the passes repeat over a window [plugProcessingStart,
 * plugProcessingEnd) until the list stops growing. Dependencies are recorded as plug pairs keyed
 * by "i" (inheritance), "n" (namespace), "s" (type) and "e" (expression), and they feed an
 * inheritance graph that is topologically sorted and a dependency graph used for loader-frame
 * marking. All state is static: init() builds it, clear() resets the per-run tables, and cleanup()
 * releases everything, so the export calls that read it must come between a compile and cleanup().
 */
package adobe.asc.authoring;

import adobe.abc.authoring.ABCEvaluator;
import adobe.abc.authoring.ClassInfo;
import adobe.abc.authoring.MetadataAttributeInfo;
import adobe.abc.authoring.MetadataInfo;
import adobe.abc.authoring.Optimizer;
import adobe.asc.authoring.actions.UIAction;
import adobe.asc.authoring.actions.UIActionComment;
import adobe.asc.authoring.actions.UIActionList;
import adobe.asc.authoring.flexInfo.FlexInfo;
import adobe.swf.authoring.AuthTagEncoder;

import flash.localization.LocalizationManager;
import flash.localization.ResourceBundleLocalizer;
import flash.localization.XLRLocalizer;
import flash.swf.MovieEncoder;
import flash.swf.Tag;
import flash.swf.tags.DefineTag;
import flash.swf.tags.DoABC;
import flash.swf.types.Rect;

import flex2.compiler.AssetInfo;
import flex2.compiler.CompilationUnit;
import flex2.compiler.Source;
import flex2.compiler.SourcePath;
import flex2.compiler.SymbolTable;
import flex2.compiler.abc.MetaData;
import flex2.compiler.as3.EmbedExtension;
import flex2.compiler.as3.Extension;
import flex2.compiler.as3.StyleExtension;
import flex2.compiler.as3.SyntaxTreeEvaluator;
import flex2.compiler.as3.reflect.TypeTable;
import flex2.compiler.common.Configuration;
import flex2.compiler.common.ConfigurationPathResolver;
import flex2.compiler.config.ConfigurationBuffer;
import flex2.compiler.config.FileConfigurator;
import flex2.compiler.io.InMemoryFile;
import flex2.compiler.io.LocalFile;
import flex2.compiler.swc.AuthComponent;
import flex2.compiler.swc.AuthSwc;
import flex2.compiler.swc.AuthSwcCache;
import flex2.compiler.swc.AuthSwcDynamicArchive;
import flex2.compiler.swc.AuthSwcLibrary;
import flex2.compiler.swc.AuthSwcScript;
import flex2.compiler.swc.Component;
import flex2.compiler.swc.Swc;
import flex2.compiler.swc.SwcArchive;
import flex2.compiler.swc.SwcDependencySet;
import flex2.compiler.swc.SwcGroup;
import flex2.compiler.swc.SwcScript;
import flex2.compiler.util.Console;
import flex2.compiler.util.MultiName;
import flex2.compiler.util.MultiNameSet;
import flex2.compiler.util.QName;
import flex2.compiler.util.QNameList;
import flex2.compiler.util.ThreadLocalToolkit;
import flex2.tools.API;
import flex2.tools.CommandLineConfiguration;
import flex2.tools.PreLink;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import macromedia.abc.AbcParser;
import macromedia.asc.embedding.CompilerHandler;
import macromedia.asc.embedding.ConfigVar;
import macromedia.asc.embedding.IncludeInfo;
import macromedia.asc.embedding.LintEvaluator;
import macromedia.asc.embedding.avmplus.ActionBlockEmitter;
import macromedia.asc.embedding.avmplus.ClassBuilder;
import macromedia.asc.embedding.avmplus.GlobalBuilder;
import macromedia.asc.parser.AttributeListNode;
import macromedia.asc.parser.ClassDefinitionNode;
import macromedia.asc.parser.CommentNode;
import macromedia.asc.parser.ConfigNamespaceDefinitionNode;
import macromedia.asc.parser.FunctionDefinitionNode;
import macromedia.asc.parser.IdentifierNode;
import macromedia.asc.parser.MetaDataEvaluator;
import macromedia.asc.parser.NamespaceDefinitionNode;
import macromedia.asc.parser.Node;
import macromedia.asc.parser.PackageDefinitionNode;
import macromedia.asc.parser.Parser;
import macromedia.asc.parser.ProgramNode;
import macromedia.asc.parser.Tokens;
import macromedia.asc.parser.VariableBindingNode;
import macromedia.asc.parser.VariableDefinitionNode;
import macromedia.asc.semantics.CodeGenerator;
import macromedia.asc.semantics.ConfigurationEvaluator;
import macromedia.asc.semantics.ConstantEvaluator;
import macromedia.asc.semantics.FlowAnalyzer;
import macromedia.asc.semantics.FlowGraphEmitter;
import macromedia.asc.semantics.NamespaceValue;
import macromedia.asc.semantics.ObjectValue;
import macromedia.asc.semantics.ReferenceValue;
import macromedia.asc.semantics.TypeValue;
import macromedia.asc.util.ByteList;
import macromedia.asc.util.Context;
import macromedia.asc.util.ContextStatics;
import macromedia.asc.util.Names;
import macromedia.asc.util.Namespaces;
import macromedia.asc.util.ObjectList;
import macromedia.asc.util.StringPrintWriter;
import macromedia.asc.util.graph.Algorithms;
import macromedia.asc.util.graph.Vertex;
import macromedia.asc.util.graph.Visitor;

/**
 * Every member is static and shared by every entry point, so one run must reach cleanup() before
 * another run starts on other plugs.
 */
public class AuthBatchCompiler
{
	/**
	 * Index of the first plug not yet taken through the current round of passes; together with
	 * plugProcessingEnd it bounds the window that parse and the first-half passes work on.
	 */
	private static int plugProcessingStart;
	/**
	 * Exclusive end of the current window, re-read from plugs.size() after each step that can
	 * append plugs.
	 */
	private static int plugProcessingEnd;
	/**
	 * Per-run compiler statics shared by every plug Context; its errCount is the run-wide error
	 * total that codeGenerate and writeOptimizedABC check.
	 */
	private static ContextStatics contextStatics;
	/**
	 * The plug that carries the run's options (paths, flags, handler); most passes read settings
	 * only from it.
	 */
	private static AuthCompilerPlug mainplug;
	/**
	 * Every plug of the run in processing order; sortInheritance replaces it with the
	 * topologically sorted list.
	 */
	private static ObjectList<AuthCompilerPlug> plugs;
	/**
	 * Dependency pairs whose slots have already been inherited, per dependency type; addDependency
	 * skips queueing a pair found here.
	 */
	private static GlobalDependencies processedDependencies;
	/**
	 * Dependency pairs still waiting for inheritSlots; inheritSlots moves them into
	 * processedDependencies and clears this set.
	 */
	private static GlobalDependencies unprocessedDependencies;
	/**
	 * Graph of "i" dependencies only, used for the topological sort and for base-class lookup in
	 * getInfoForClass.
	 */
	private static PlugDependencyGraph inheritanceGraph;
	/**
	 * Graph of every recorded dependency, walked from the document class to mark loader-frame
	 * plugs.
	 */
	private static PlugDependencyGraph dependencyGraph;
	/**
	 * Set only when mainplug names a SWC file; while non-null, dependency names are recorded on
	 * units and code bytes are written under slash class paths.
	 */
	private static AuthSwc swcForExport;
	/**
	 * True while linking a live-preview SWF; all find methods then skip the classpath search and
	 * look only at loaded plugs and SWC groups.
	 */
	private static boolean linkingLivePreview = false;
	/**
	 * Newest script modification time seen while parsing SWC ABC blocks, reported in the
	 * live-preview XML.
	 */
	private static long swcLastModified;
	/**
	 * Cache that turns hash keys or library paths into SWC groups; recreated by every init().
	 */
	private static AuthSwcCache swcCache;
	/**
	 * SWC group built from mainplug.swcHashKeys; searched first by searchSwcGroup.
	 */
	private static SwcGroup hashSwcGroup;
	/**
	 * SWC group from the library path; searched second, and its definitions compile into the
	 * output.
	 */
	private static SwcGroup libPathSwcGroup;
	/**
	 * SWC group from the external library path plus playerglobal; searched last, and its plugs are
	 * marked internal so no code is emitted for them.
	 */
	private static SwcGroup extLibPathSwcGroup;
	/**
	 * Non-empty package names from all three SWC groups, consulted first by hasPackage.
	 */
	private static Set<String> swcPackageNames;
	/**
	 * Makes the SwcDefNotFound error appear at most once per run; cleanup resets it.
	 */
	private static boolean showedSwcDefNotFoundError = false;
    /**
     * ABC to re-parse after code generation so its classes reach the global class table; non-null
     * only in class-info XML mode.
     */
    private static ArrayList<ABCToParse> abcToParse;
	/**
	 * ABC blocks gathered for merging when mainplug.optimize is set; the loader-frame blocks are
	 * kept apart in the next list.
	 */
	private static ArrayList<DoABC> doABCsToOptimize;
    private static ArrayList<DoABC> doABCsToOptimizeLoaderFrame;
	/**
	 * Extensions whose parse, analyze and generate hooks run for every non-SWC plug at matching
	 * points of each pass.
	 */
	private static ArrayList<Extension> compilerExtensions;
    private static SourcePath sourcePath;
    private static SymbolTable symbolTable;
    private static TypeTable typeTable;
    private static MovieEncoder movieEncoder;
	private static AuthTagEncoder authTagEncoder;
    /**
     * One tag record per asset class name, so an asset shared by several plugs is exported only
     * once.
     */
    private static Map<String, SwfTagBlockInfo> swfTagMap;
	/**
	 * The same tag records in insertion order, which fixes the export order of exportTagsForFrame.
	 */
	private static List<SwfTagBlockInfo> swfTagList;
	/**
	 * Memo of name lookups: a real plug, DEF_FOUND_PLUG after an existence-only check, or
	 * NO_DEF_FOUND_PLUG when nothing matched.
	 */
	private static Map<String, AuthCompilerPlug> findDefinitionCache;
    /**
     * Memo of hasPackage answers, stored as the DEF_FOUND_PLUG or NO_DEF_FOUND_PLUG sentinel.
     */
    private static Map<String, AuthCompilerPlug> hasPackageCache;
    /**
     * Unresolved names under namespaces starting with "mx.", collected for Flex SDK warnings after
     * code generation.
     */
    private static Set<String> mxPackageClassesNotFound;
    /**
     * Built once from FlexInfo by the first init() with a mainplug and never reset by cleanup, so
     * later runs reuse it.
     */
    private static CommandLineConfiguration flexConfiguration = null;
    /**
     * Class names of library symbols that are not compiled clips; their assets are left out of SWF
     * tag export and SWC tag dependency gathering.
     */
    private static Set<String> flaLibraryLinkageClasses;
	/**
	 * Archive of the SWC that defines String; searchSwcGroup compares against it to flag
	 * playerglobal plugs.
	 */
	private static SwcArchive playerGlobalSwcArchive;
	/**
	 * Debug directory from setupDebugging; while non-null, timing, unresolved names and extension
	 * exceptions are printed to stderr.
	 */
	private static File flashConfigDir = null;

	/**
	 * Returns the statics of the current run, or null before init or after cleanup.
	 */
	protected static ContextStatics getStatics()
	{
		return contextStatics;
	}

    /**
     * Holds one ABC to feed back through ABCEvaluator after code generation, either as raw bytes
     * or as an already parsed program.
     */
    static class ABCToParse
    {
		public Context context;
		public ByteList bytes;
		public ProgramNode pnode;
		public boolean isSwc;

		/**
		 * Used for ABC produced by codeGenerate; isSwc false tells ABCEvaluator the classes come
		 * from the compiled sources.
		 */
		public ABCToParse(Context context, ByteList bytes)
		{
			this.context = context;
			this.bytes = bytes;
			isSwc = false;
		}

		/**
		 * Used for plugs that were parsed from existing ABC, so the tree is reused instead of
		 * being parsed again.
		 */
		public ABCToParse(Context context, ProgramNode pnode)
		{
			this.context = context;
			this.pnode = pnode;
			isSwc = true;
		}
    }

    /**
     * Parses plugs in [start, end) without semantic analysis, only those flagged parse_only or
     * build_uiactions; returns false as soon as one plug has parse errors, leaving later plugs
     * unparsed.
     */
    private static boolean parseSimple(
        int start,
        int end
        ) throws Throwable
    {
        for (int i = start; i < end; i++)
        {
            AuthCompilerPlug plug = plugs.get(i);
            if (plug.parse_only || plug.build_uiactions) {
                ProgramNode node;
                // The Context was built by initPlug; the emitter, handler and path are set again
                // here before parsing with it.
                plug.context.setEmitter(plug.emitter);
                plug.context.setHandler(plug.handler);
                plug.context.setPath(plug.pathspec);
                // Makes the parser keep the information the UI-action pass needs.
                if (plug.build_uiactions) {
                    plug.context.scriptAssistParsing = true;
                }
                if (plug.space_operators) {
                    plug.context.spaceOperators = true;
			    }
                // The final true argument selects a parser mode that parseSimple uses and parse()
                // does not.
                node = new Parser(plug.context, plug.in, plug.filename, plug.file_encoding, plug.emit_doc_info, true).parseProgram();
				// Errors are counted per plug context, so a clean earlier plug does not hide this
				// plug's errors.
				if (plug.context.errorCount() != 0)
					return false;
                // The UI-action XML goes out as UTF-8 bytes through the plug's own handler, with
                // an empty file name.
                if (plug.build_uiactions) {
                    String uiactionsXML = uiactionEvaluate(plug.context, node);
                    ByteList b = new ByteList();
                    byte[] b2 = uiactionsXML.getBytes("UTF-8");
                    b.addAll(b2);
                    // The plug's loader-frame flag is passed along, though it has not been
                    // computed at this stage.
                    plug.getHandler().writeBytes("", b, plug.inLoaderFrame);
                }
            }
        }
        return true;
    } // end of parseSimple

    /**
     * Parse-only entry point: sets up state, parses every plug, and repeats while the list grows;
     * no code is generated.
     */
    public static void doParse(
	    AuthCompilerPlug mainplug,
	    ObjectList<AuthCompilerPlug> plugs
	    ) throws Throwable
	{
		long startTime = System.currentTimeMillis();
		boolean doFlowAnalysis = true;

		AuthBatchCompiler.mainplug = mainplug;
		AuthBatchCompiler.plugs = plugs;

        // init() must run after mainplug and plugs are stored, since it builds a context for each
        // plug.
        init();

		plugProcessingStart = 0;
		plugProcessingEnd = AuthBatchCompiler.plugs.size();

        // Normally one pass; the loop repeats only if plugs were appended while parsing.
        while (plugProcessingStart < plugProcessingEnd)
        {
            if (!parseSimple(plugProcessingStart, plugProcessingEnd))
            {
				doFlowAnalysis = false;
                break;
            }
			plugProcessingStart = plugProcessingEnd;
            plugProcessingEnd = AuthBatchCompiler.plugs.size();
			if (plugProcessingStart < plugProcessingEnd)
                continue;
        }
        // Resets the context statics and value tables but keeps the plugs, so callers can still
        // read their results.
        clear();

        // Timing goes to stderr only in debug mode.
        if (flashConfigDir != null)
            System.err.println("Plugs: " + AuthBatchCompiler.plugs.size() + " Time: " + (System.currentTimeMillis() - startTime) + "ms");
	}

	/**
	 * Full compile entry point. The pass order below matters: each step uses what the previous one
	 * stored on the plugs, and plugs appended by name resolution are sent back through the early
	 * passes before the whole-list passes continue.
	 */
	public static void doCompile
	(
		AuthCompilerPlug mainplug,
		ObjectList<AuthCompilerPlug> plugs
	)
		throws Throwable
	{
	    long startTime = System.currentTimeMillis();

		try
		{
			AuthBatchCompiler.mainplug = mainplug;
			AuthBatchCompiler.plugs = plugs;

			// Must follow the plug assignments: init() builds contexts, graph vertices and SWC
			// groups for the current plugs.
			init();
			// Extensions are added after init(), which creates the empty list and the Flex
			// configuration they read.
			addCompilerExtensions();

			// do a series of passes as needed
			plugProcessingStart = 0;
			plugProcessingEnd = AuthBatchCompiler.plugs.size();
			boolean postGenerateExtraSwcCodeDone = false;
			// Each round works on the window of plugs not yet parsed; a step that appends plugs
			// makes plugProcessingEnd larger and restarts the round for the new plugs only.
			while (plugProcessingStart < plugProcessingEnd)
			{
				// parse
				parse(plugProcessingStart, plugProcessingEnd);
				// flow analysis, first half
				fa_part1(plugProcessingStart, plugProcessingEnd);
				// resolve inheritance
				resolveInheritance(plugProcessingStart, plugProcessingEnd);
				// handle any generated code, but don't continue until done
				addGeneratedSources(plugProcessingStart, plugProcessingEnd);
				// Reaching here with no new plugs leaves start equal to end; the whole-list passes
				// below then see every plug.
				plugProcessingStart = plugProcessingEnd;
				plugProcessingEnd = AuthBatchCompiler.plugs.size();
				if (plugProcessingStart < plugProcessingEnd)
					continue;

				// Throws CircularInheritanceException if any plug is on an inheritance cycle,
				// which ends the compile.
				sortInheritance();
				fa_part2();
				resolveType();

				if (AuthBatchCompiler.mainplug.use_static_semantics)
					resolveImportStatements();
				resolveExpression();
				// The window is empty at this point, so this call does nothing; plugs that
				// resolveType or resolveExpression appended are what can widen the window below.
				addGeneratedSources(plugProcessingStart, plugProcessingEnd);
				plugProcessingStart = plugProcessingEnd;
				plugProcessingEnd = AuthBatchCompiler.plugs.size();
				if (plugProcessingStart < plugProcessingEnd)
					continue;

				// Type and namespace slots are inherited before constant evaluation, which needs
				// them in each plug's frame.
				inheritSlots("s");
				inheritSlots("n");

				// Expression slots are needed only when the checks that use them are on.
				if (AuthBatchCompiler.mainplug.use_static_semantics || AuthBatchCompiler.mainplug.lint_mode)
					inheritSlots("e");

				// ce_part1 must finish for every plug before ce_part2 starts, as the methods' own
				// comments require.
				ce_part1();
				ce_part2();
				addGeneratedSources(plugProcessingStart, plugProcessingEnd);
				plugProcessingStart = plugProcessingEnd;
				plugProcessingEnd = AuthBatchCompiler.plugs.size();
				// Runs once per compile, and only for SWC export, after the list has stopped
				// growing; if it appends plugs the loop runs again to process them.
				if (plugProcessingStart >= plugProcessingEnd && !postGenerateExtraSwcCodeDone && swcForExport != null)
				{
					postGenerateExtraSwcCode();
	                postGenerateExtraSwcCodeDone = true;
	            	plugProcessingEnd = AuthBatchCompiler.plugs.size();
				}
			}

			// Lint needs every plug's slots from playerglobal, so resolvePlayerglobal adds those
			// dependencies first.
			if (AuthBatchCompiler.mainplug.lint_mode)
			{
				resolvePlayerglobal();
				lintEvaluate();
			}

        	// Loader-frame flags must be set before codeGenerate, which routes bytes and tags by
        	// them.
        	markLoaderFramePlugs();
			codeGenerate();

			// Runs after code generation because it reads class builders filled by constant
			// evaluation.
			checkBaseClasses();
			// Names gathered by resolveDependenciesForNode become Flex SDK warnings.
			if (!mxPackageClassesNotFound.isEmpty())
			    ABCEvaluator.generateFlexSDKWarningMessages(mainplug, mxPackageClassesNotFound);

            // Parse the ABCs we created so that their classes are added to the global class table.
            if (abcToParse != null) {
            	// Globals are reset so the class table holds only the classes parsed from this
            	// run's ABC.
            	ABCEvaluator.resetGlobals();
                for (ABCToParse abcInfo : abcToParse) {
                    ProgramNode node;
                    Context context = abcInfo.context;
                    // Bytes from codeGenerate are parsed again, while ABC plugs reuse their parse
                    // tree.
                    if (abcInfo.bytes != null)
                    {
						byte[] abc = abcInfo.bytes.toByteArray(false);
						AbcParser tmpAbcParser = new AbcParser(context, abc);
                        node = tmpAbcParser.parseAbc();
                    }
                    else
                        node = abcInfo.pnode;
                    // ABCEvaluator fills the global class table that the class-info XML and
                    // addComponentForExport read.
                    node.evaluate(context, new ABCEvaluator(abcInfo.isSwc));
                }
            }
			// Merging runs last, after all ABC has been gathered into the optimize lists.
			if (AuthBatchCompiler.mainplug.optimize)
				writeOptimizedABC();
		}
		catch (CircularInheritanceException e)
		{
		    // The cycle was already logged by sortInheritance, so the compile just stops.
		    return;
		}
		finally
		{
			// Only clear() runs here, not cleanup(): plugs, the tag tables and the SWC stay alive
			// for the export calls that follow.
			clear();

	        if (flashConfigDir != null)
            	System.err.println("Plugs: " + AuthBatchCompiler.plugs.size() + " Time: " + (System.currentTimeMillis() - startTime) + "ms");
		}
	}

	/**
	 * Thrown by sortInheritance to end a compile once inheritance cycles have been logged.
	 */
	static class CircularInheritanceException extends Exception
	{
		public CircularInheritanceException()
		{
		}
	}

	/**
	 * Returns the class info xml (filename, type and swc origin) for a given class name
	 */
	public static String getInfoForClass
	(
		AuthCompilerPlug mainplug,
		String classname
	)
		throws Throwable
	{
		// Stays null for classes that are not found; the XML then carries "null" as text.
		String filename = null;
		String type = null;
		boolean swcDefinition = false;

		try
		{
    		// FlexInfo decides which class names count as Flex component base classes.
    		FlexInfo flexInfo = FlexInfo.getSingleton(mainplug.flexInfoXMLPath);

			// A direct match needs no compile: "flex" loads the class, while a known Flash display
			// or media class resolves to playerglobal.
			type = getFlexOrSymbolMatchForName(classname, flexInfo);
			AuthCompilerPlug plug = null;
			// Only "flex" or no match needs the class itself to be located.
			if ((type == null) || type.equals("flex"))
			{
	            AuthBatchCompiler.mainplug = mainplug;
	            AuthBatchCompiler.plugs = new ObjectList<AuthCompilerPlug>();
	    		init();

				// create handler for checking configConstStr syntax
				contextStatics.handler = new ParseConfigVarHandler(AuthBatchCompiler.mainplug.handlerKey,  null);

				// findClass takes the colon form, for example "a.b.C" becomes "a.b:C"; it may
				// append the plug for that class.
				plug = findClass(dotClassnameToColonClassname(classname), null);
				if (plug == null)
					return "";
				// This handler records errors without reporting them and writes no bytes, so
				// inspecting the class produces no output.
				plug.handler = new ParseConfigVarHandler(plug.handlerKey, plug);
				plug.context.handler = plug.handler;
				filename = plug.filename;
				swcDefinition = plug.isSwcPlug;
				// For a SWC definition the reported file name is the SWC archive path; if the
				// library is not an AuthSwcLibrary or is missing, the plug's own file name is
				// kept.
				if (swcDefinition)
				{
					try
					{
						filename = ((AuthSwcLibrary)plug.swcScript.getLibrary()).getArchivePath();
					}
					catch (ClassCastException cce)
					{}
					catch (NullPointerException npe)
					{}
				}

				// No direct match: walk the inheritance chain for a base class that does match.
				if (type == null)
				{
		            // determine base class
		            plugProcessingStart = 0;
		            plugProcessingEnd = AuthBatchCompiler.plugs.size();
					while (plugProcessingStart < plugProcessingEnd)
					{
						for (int i = plugProcessingStart; i < plugProcessingEnd; i++)
					    {
					        AuthCompilerPlug p = AuthBatchCompiler.plugs.get(i);
							p.handler = new ParseConfigVarHandler(p.handlerKey, p);
							String baseClassname = p.base_classname;
					        if (baseClassname != null && baseClassname.length() > 0)
					        {
								// noParse keeps parse, flow analysis and resolveInheritance from
								// touching this plug; only its declared base class is linked.
								p.noParse = true;
								String baseClassnameW = dotClassnameToColonClassname(baseClassname);
								// The base class is looked up and linked as an "i" dependency so
								// the inheritance graph covers the whole chain.
								AuthCompilerPlug basePlug = findClass(baseClassnameW, null);
								if (basePlug != null)
								{
									try
									{
										addDependency(p, basePlug, "i", baseClassnameW);
									}
									catch (NullPointerException npe)
									{}
								}
							}
						}
						// parse
						parse(plugProcessingStart, plugProcessingEnd);
						// flow analysis, first half
						fa_part1(plugProcessingStart, plugProcessingEnd);
						// resolve inheritance
						resolveInheritance(plugProcessingStart, plugProcessingEnd);
						plugProcessingStart = plugProcessingEnd;
						plugProcessingEnd = AuthBatchCompiler.plugs.size();
					}

	            	// Throws on a cycle, which makes this method return "".
	            	sortInheritance();
					Vertex<AuthCompilerPlug> v = inheritanceGraph.addVertexForPlug(plug);
					// Searches the ancestors depth first; no matching ancestor gives "object".
					type = checkInheritanceForFlexOrSymbolBaseMatch(v, flexInfo);
					if (type == null)
						type = "object";
				}
			}
			else
			{
				// A direct Flash class match is reported as defined in playerglobal.swc.
				filename = mainplug.playerGlobalSwcPath;
				swcDefinition = true;
			}

            // Attribute values are concatenated as they are, with no XML escaping.
            return "<class-info-list><class-info classname=\"" + classname + "\" filename=\"" + filename + "\" type=\"" + type + "\" swcDefinition=\"" + swcDefinition + "\"/></class-info-list>";
		}
		catch (CircularInheritanceException e)
		{
		    return "";
		}
		finally
		{
			// cleanup() runs on every exit, so this call leaves no compile state behind.
			cleanup();
		}
	}

	/**
	 * Depth-first search of the vertices returned as predecessors, which this code treats as base
	 * classes; the first one that is a Flex base or a known Flash class wins, otherwise null.
	 */
	private static String checkInheritanceForFlexOrSymbolBaseMatch(Vertex<AuthCompilerPlug> v, FlexInfo flexInfo)
	{
		Set<Vertex<AuthCompilerPlug>> in = v.getPredecessors();
		if (in == null)
			return null;

		for (Vertex<AuthCompilerPlug> p : in)
		{
		    String name = getFlexOrSymbolMatchForName((p.getWeight()).classname, flexInfo);
		    if (name == null)
		        name = checkInheritanceForFlexOrSymbolBaseMatch(p, flexInfo);
		    if (name != null)
		    	return name;
		}

		return null;
	}

	/**
	 * Returns "flex" for a Flex component base class, the name itself for one of six Flash player
	 * classes, and null otherwise.
	 */
	private static String getFlexOrSymbolMatchForName(String classname, FlexInfo flexInfo)
	{
	    if (flexInfo.isFlexComponentBaseClass(classname))
	        return "flex";
	    if (classname.equals("flash.display.MovieClip") ||
	    	classname.equals("flash.display.Sprite") ||
	    	classname.equals("flash.text.Font") ||
	    	classname.equals("flash.display.SimpleButton") ||
	    	classname.equals("flash.display.BitmapData") ||
	    	classname.equals("flash.media.Sound"))
	        return classname;
	    return null;
	}

	/**
	 * Registers the embed and style extensions; generated ActionScript is kept in a "generated"
	 * folder under the main plug's path only when the configuration asks for it and the folder
	 * exists or can be made.
	 */
	private static void addCompilerExtensions()
	{
		String outputPath = null;
		// init() builds the configuration with keepGeneratedActionScript off, so this branch needs
		// a configuration with that option turned on.
		if ((flexConfiguration != null) &&
				flexConfiguration.getCompilerConfiguration().keepGeneratedActionScript())
		{
			File fOutputPath = new File(mainplug.pathspec, "generated");
			if (fOutputPath.exists())
				outputPath = fOutputPath.getPath();
			else if (fOutputPath.mkdir())
				outputPath = fOutputPath.getPath();
		}

		// The transcoders come from the Flex configuration, so it must exist before this call.
		compilerExtensions.add(new EmbedExtension(API.getTranscoders(flexConfiguration), outputPath, true));
		compilerExtensions.add(new StyleExtension());
	}
	
	/**
	 * For SWC export, marks every accessibility class named by a non-internal unit for export in
	 * the first frame.
	 */
	private static void postGenerateExtraSwcCode() throws Throwable
	{
		Set<String> accessibilityClasses = new HashSet<String>();
		
		// Plugs appended by findDefinition below are not visited by this loop, since n is fixed
		// first.
		int n = plugs.size();
		for (int j = 0; j < n; j++) {
			AuthCompilerPlug p = plugs.get(j);
			if (p.isInternal)
				continue;
			Set<String> a = p.unit.getAccessibilityClasses();
			if (a != null)
				accessibilityClasses.addAll(a);
		}
		
		// Names are gathered into a set first, so a class named by several units is looked up
		// once.
		if (accessibilityClasses.size() > 0) {
			Iterator<String> it = accessibilityClasses.iterator();
	        while (it.hasNext()) {
	        	String accessibilityClassName = it.next();
	        	// A non-existence lookup returns the real plug and may append it from the
	        	// classpath or a SWC.
	        	AuthCompilerPlug p = findDefinition(dotClassnameToColonClassname(accessibilityClassName), false, null);
	        	if (p != null)
	    			p.exportInFirstFrame = true;
	        }
		}
	}
	
	/**
	 * Adds a component to the swc
	 */
	public static void addComponentForExport
	(
		String classname,
		String name,
		String category,
		String tooltip,
		String icon,
		String preview,
        String customUI,
        int customUIDisplay
	)
	throws Exception
	{
		// An empty category string is stored as no category.
		if (category.length() < 1)
			category = null;

		String dotClassname;
		String colonClassname;
		// Accepts either form: "a.b.C" gives colon form "a.b:C", and "a.b:C" gives dot form
		// "a.b.C".
		if (classname.indexOf(':') < 0)
		{
			dotClassname = classname;
			colonClassname = dotClassnameToColonClassname(classname);
		}
		else
		{
			colonClassname = classname;
			dotClassname = colonClassnameToDotClassname(classname);
		}

		AuthComponent component = new AuthComponent(colonClassname, name, category);
		// Set the optional attributes of the component.
		if (tooltip != null && tooltip.length() > 0)
			component.setToolTip(tooltip);
		if (icon != null && icon.length() > 0)
			component.setIcon(icon);
		if (preview != null && preview.length() > 0)
			component.setPreview(preview);
		if (customUI != null && customUI.length() > 0) {
			component.setCustomUI(customUI);
			component.setCustomUIDisplay(new Long(customUIDisplay));
		}
		// The global class table is filled only when ABC was parsed back, so the minimum player
		// version is set only in that case.
		if (ABCEvaluator.globalClassInfoMap != null) {
			ClassInfo ci = ABCEvaluator.globalClassInfoMap.get(dotClassname);
			if (ci != null && ci.metadata != null) {
				for (MetadataInfo item : ci.metadata) {
					// a single unnamed minimumPlayerVersion attribute becomes the swc minimumPlayerVersion
					if (item.name != null && item.name.equals("minimumPlayerVersion") &&
							item.attrs != null && item.attrs.size() == 1) {
						MetadataAttributeInfo mai = item.attrs.get(0);
						if (mai.name == null)
						{
							component.setMinimumPlayerVersion(mai.value);
							break;
						}
					}	
				}
			}
		}
		// swcForExport must exist, which init() ensures only when mainplug names a SWC file.
		swcForExport.addComponent(component);
	}

	/**
	 * Exports the swc file into a directory
	 */
	public static void exportSwc(String exportPath)
	throws Exception
	{
        // Fills in icon paths for components from each unit's icon metadata before the library is
        // built.
        final int len = plugs.size();
        for( int i = 0; i < len; i++ )
        {
            final AuthCompilerPlug p = plugs.get(i);
            String iconFile = p.unit.iconFile == null ? null : p.unit.iconFile.getValue(0);
            if (iconFile != null)
            {
            	Component c = swcForExport.getComponent(dotClassnameToColonClassname(p.classname));
            	if (c != null)
            	{
            		String iconPath;
            		// A relative icon is tried next to the plug's own source first and otherwise
            		// taken relative to the main plug's path without checking that it exists.
            		if (new File(iconFile).isAbsolute())
            			iconPath = iconFile;
            		else
            		{
	            		iconPath = p.pathspec + File.separator + iconFile;
						if (!(new File(iconPath).exists()))
							iconPath = mainplug.pathspec + File.separator + iconFile;
            		}
					c.setIcon(iconPath);
            	}
            }
        }

		// The plugs are passed so the library can take their ABC and tags; save() then writes the
		// archive.
		swcForExport.buildLibrary(exportPath, "library", plugs);
		swcForExport.save();
	}

	/**
	 * Each getter returns "" when no main plug is set, as after cleanup().
	 */
	public static String getFlashVersion()
	{
	    return mainplug == null ? "" : mainplug.flashVersion;
	}

	public static String getFlashBuild()
	{
		return mainplug == null ? "" : mainplug.flashBuild;
	}

	public static String getFlashPlatform()
	{
	    return mainplug == null ? "" : mainplug.flashPlatform;
	}

	/**
	 * Builds a swf that contains one movieclip and returns an associated class info xml
	 */
	public static String linkSwfForClassFromSwc
	(
		String hash,
		String classname,
		String outputPath
	)
		throws Throwable
	{
		String xml;

		try
		{
			// init() runs with whatever mainplug is set at the time; the hash-key group is
			// replaced just below.
			init();

			swcLastModified = 0;
			// Turns off classpath searches so only SWC content is used while linking.
			linkingLivePreview = true;

			ABCEvaluator.resetGlobals();

			String hashes[] = { hash };
			// Builds a one-SWC group from the single hash so only that SWC is searched.
			hashSwcGroup = swcCache.getSwcGroupFromHashes(hashes);

			// search swc
			String parseName = dotClassnameToColonClassname(classname);
			// SWC script maps are keyed by the colon form of the class name.
			SwcScript script = (SwcScript)hashSwcGroup.getScriptMap().get(parseName);

			// parse abcs
			parseABCBlocks();

		    // get ClassInfo
		    String classInfoXmlString = ABCEvaluator.generateClassXML(classname);

			// wrap in component wrapper
	        StringBuffer buf = new StringBuffer(1024);
	        buf.append("<component id=\"");
	        buf.append(script.getName());
	        buf.append("\" class=\"");
	        buf.append(classname);
	        buf.append("\" modified=\"");
	        buf.append(swcLastModified);
	        buf.append("\">\n");
	        // The movie bounds come from the SWC library that holds the class's script.
	        Rect movieBounds = ((AuthSwcLibrary)script.getLibrary()).getMovieSize();
			buf.append("<movieBounds xmin=\"");
			buf.append(movieBounds.xMin);
			buf.append("\" xmax=\"");
			buf.append(movieBounds.xMax);
			buf.append("\" ymin=\"");
			buf.append(movieBounds.yMin);
			buf.append("\" ymax=\"");
			buf.append(movieBounds.yMax);
			buf.append("\" />\n");
	        buf.append(classInfoXmlString);
	        buf.append("</component>\n");
			xml = buf.toString();

			// copy library.swf to file
			AuthSwc authSwc = (AuthSwc)hashSwcGroup.getSwcs().get(hash);
			SwcArchive archive = authSwc.getArchive();
			// Any failure is printed and turns the result into "".
			byte[] swfBytes = archive.getFile(Swc.LIBRARY_SWF).toByteArray();
			FileOutputStream out = new FileOutputStream(outputPath);
			try
			{
				out.write(swfBytes);
			}
			finally
			{
				out.close();
			}
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			return "";
		}
		finally
		{
			cleanup();
			ABCEvaluator.resetGlobals();
		}

		return xml;
	}

	/**
	 * Parses every ABC block in the hash SWC group into the global class table, and sets
	 * swcLastModified to the newest script time.
	 */
	private static void parseABCBlocks()
	{
		Iterator<QName> it = hashSwcGroup.getQNames().iterator();
        while( it.hasNext() )
        {
        	QName qName = it.next();
        	String unmangedName = qName.toString();
			SwcScript script = (SwcScript)hashSwcGroup.getScriptMap().get(unmangedName);

			// Stops at the first name without a script, so later names are skipped.
			if (script == null)
				break;

            // A running maximum, starting from the 0 set by the caller.
            if (script.getLastModified() > swcLastModified)
	            swcLastModified = script.getLastModified();

            DoABC doABCTag = script.getDoABC();
            if( doABCTag != null )
            {
				// Each block gets its own Context on the shared statics, so parse state does not
				// carry between blocks.
				Context tmpcx = new Context(contextStatics);
				AbcParser abcParser = new AbcParser(tmpcx, doABCTag.abc);
				ProgramNode programNode = abcParser.parseAbc();
				programNode.evaluate(tmpcx, new ABCEvaluator(true));
            }
		}
	}

	/**
	 * Opens the named file buffered; a null name or a missing file yields a one-byte stream
	 * holding a zero byte instead of failing.
	 */
	private static InputStream getInputStream(String streamName) throws Throwable
	{
		InputStream is;

		File f = streamName == null ? null : new File(streamName.trim());
		ByteArrayInputStream bais = null;
		// The name is trimmed before use, so surrounding spaces do not break the lookup.
		if (f != null && f.exists())
			is = new BufferedInputStream(new FileInputStream(f));
		else
		{
			byte[] b = new byte[1];
			b[0] = 0;
			bais = new ByteArrayInputStream(b);
			is = bais;
		}

		return is;
	}

	/**
	 * Lets a handler add a plug during a run; the plug is appended, so the window loops pick it up
	 * on their next pass.
	 */
	public static void addCompilerPlug(AuthCompilerPlug p) throws Throwable
	{
		plugs.add(p);
        initPlug(p);
	}

	public static void SetBaseClassInitScriptAndForceRecompile(String baseClassName, String baseClassInitScript)
	{
	}

	/**
	 * Releases every static of a run and resets the logger and path resolver; the Flex
	 * configuration and debug directory are kept.
	 */
	public static void cleanup() throws Throwable
	{
		clear();

		// clear() must run first, while contextStatics is still set, so its tables are reset
		// before the reference is dropped.
		ThreadLocalToolkit.setLogger(null);

        // release memory
        findDefinitionCache = null;
        hasPackageCache = null;

        // Global ABC class info is dropped only when a main plug was set for this run.
        if (mainplug != null)
        {
			abcToParse = null;
			ABCEvaluator.resetGlobals();
        }
        mxPackageClassesNotFound = null;
	    doABCsToOptimize = null;
        doABCsToOptimizeLoaderFrame = null;
		linkingLivePreview = false;
		showedSwcDefNotFoundError = false;
		hashSwcGroup = null;
        libPathSwcGroup = null;
        extLibPathSwcGroup = null;
        swcPackageNames = null;
        swcForExport = null;
        swcCache = null;
		sourcePath = null;
        symbolTable = null;
        typeTable = null;
        // Pairs with the usePathResolver call in init().
        flex2.compiler.API.removePathResolver();
	    movieEncoder = null;
	    authTagEncoder = null;
	    swfTagMap = null;
	    swfTagList = null;
	    flaLibraryLinkageClasses = null;
		playerGlobalSwcArchive = null;
        mainplug = null;
		plugs = null;
		processedDependencies = null;
		unprocessedDependencies = null;
		inheritanceGraph = null;
		dependencyGraph = null;
	    compilerExtensions = null;
		contextStatics = null;
	}

    /**
     * Prepares one plug: picks its input (SWC definition, source file or inline script), sets its
     * timestamp for SWC export, and gives it a Context, emitter and inheritance-graph vertex.
     */
    private static void initPlug
    (
        AuthCompilerPlug p
    )
    throws Throwable
    {
		// A SWC definition cannot have frame scripts; it is still filled from the SWC so compiling
		// can go on.
		if (p.isSwcPlug)
		{
			if (p.includes != null && p.includes.size() > 0)
				((AuthCompilerHandler)p.handler).authError(AuthErrorConstants.kError_SwcDefUsingFrameScripts, p.swcPlugSymbolName, p.classname);
			
			// Passing the plug fills it in place instead of creating a new plug.
			searchSwcGroup(dotClassnameToColonClassname(p.classname), false, p);
		}
		else if (p.class_provided)
        {
            p.in = getInputStream(p.filename);
        }
		else
		{
			// A plug with no script compiles an empty string.
			if (p.script == null)
			{
				p.script = "";
			}
			p.in = new ByteArrayInputStream(p.script.getBytes("UTF-8"));
		}

		// Timestamps are only needed to build the SWC catalog.
		if (swcForExport != null)
		{
			// Library symbols not backed by a file get the current time; file plugs use the file's
			// time, and SWC plugs keep the time searchSwcGroup set.
			if (p.linkedToLibrarySymbol && !p.compiledClipSymbol)
			{
				p.lastModified = (new GregorianCalendar()).getTimeInMillis();
			}
			else if (!p.isSwcPlug)
			{
				p.lastModified = new File(p.filename).lastModified();
			}
		}

		// Every plug shares the main plug's config constants; init() must have parsed them before
		// this runs.
		p.configs = mainplug.configs;

        // create context
        p.context = new Context(contextStatics);
        p.context.setHandler(p.handler);
        p.context.setPath(p.pathspec);
        p.context.config_vars = p.configs;

        // create emitter
        p.emitter = new ActionBlockEmitter(
            p.context,
            p.pathspec,
            new StringPrintWriter(),
            new StringPrintWriter(),
            false,
            false,
            false,
			mainplug.emit_debug_info
            );

        // Every plug needs a vertex so sortInheritance can compare vertex count with plug count.
        inheritanceGraph.addVertexForPlug(p);
	}


    /**
     * Builds all per-run state from mainplug and plugs; either may be null, as in
     * linkSwfForClassFromSwc, and then only the shared parts are set up.
     */
    private static void init() throws Throwable
    {
	    // The localization manager is per thread and made only once.
	    if( ThreadLocalToolkit.getLocalizationManager() == null )
		{
			LocalizationManager loc = new LocalizationManager();
			loc.addLocalizer( new XLRLocalizer() );
			loc.addLocalizer( new ResourceBundleLocalizer() );
			ThreadLocalToolkit.setLocalizationManager(loc);
	    }

	    // set logger
	    if (mainplug == null)
	    {
	    	// Without a main plug, messages go to the console, and debug mode turns on every
	    	// output flag.
	    	ThreadLocalToolkit.setLogger(new Console(flashConfigDir != null, flashConfigDir != null, flashConfigDir != null, flashConfigDir != null));
	    }
	    else
	    {
	    	// With a main plug, messages go through its handler.
	    	ThreadLocalToolkit.setLogger(new AuthLogger(mainplug.getHandler(), flashConfigDir != null, flashConfigDir != null));
	    }

	    // Caches start empty each run so lookups from an earlier run cannot leak in.
	    findDefinitionCache = new HashMap<String, AuthCompilerPlug>();
        hasPackageCache = new HashMap<String, AuthCompilerPlug>();

		// create swc for optional export
        if( mainplug != null && mainplug.swcFileName != null && mainplug.swcFileName.length() > 0 )
        {
			// Exporting a SWC turns optimization off, so each plug's ABC stays separate.
			swcForExport = new AuthSwc(new AuthSwcDynamicArchive(mainplug.swcFileName));

			mainplug.optimize = false;
        }
		else
			swcForExport = null;

		// A new cache each run.
		swcCache = new AuthSwcCache();

        if ((mainplug != null) && (mainplug.swcHashKeys != null))
        {
        	// Hash keys are 22 characters, each followed by one separator; for example a
        	// 46-character string gives two keys read from offsets 0 and 23.
        	int hashKeyLen = 22;
        	int entryLen = hashKeyLen + 1;
        	// Integer division drops a trailing partial entry; fewer than 23 characters leaves no
        	// hash group.
        	int numHashKeys = mainplug.swcHashKeys.length() / entryLen;
        	if (numHashKeys < 1)
        		hashSwcGroup = null;
        	else
        	{
            	String hashKeys[] = new String[numHashKeys];
            	int ofs = 0;
            	for (int i = 0; i < numHashKeys; ++i)
            	{
            		hashKeys[i] = mainplug.swcHashKeys.substring(ofs, ofs + hashKeyLen);
            		ofs += entryLen;
            	}
				hashSwcGroup = swcCache.getSwcGroupFromHashes(hashKeys);
            }
        }
        else
			hashSwcGroup = null;

        // Semicolon-separated library paths are split into arrays.
        if (mainplug != null)
        {
        	if (mainplug.libPathStr != null)
				mainplug.libPath = mainplug.libPathStr.split(";");
			if (mainplug.extLibPathStr != null)
			{
				mainplug.extLibPath = mainplug.extLibPathStr.split(";");
				if (mainplug.playerGlobalSwcPath != null)
				{
					// playerglobal is put first in the external path; for example "a.swc;b.swc"
					// with playerglobal path P becomes [P, a.swc, b.swc].
					String[] oldExtLibPath = mainplug.extLibPath;
					mainplug.extLibPath = new String[1 + oldExtLibPath.length];
					mainplug.extLibPath[0] = mainplug.playerGlobalSwcPath;
					System.arraycopy(oldExtLibPath, 0, mainplug.extLibPath, 1, oldExtLibPath.length);
				}
			}
			else if (mainplug.playerGlobalSwcPath != null)
			{
				mainplug.extLibPath = new String[1];
				mainplug.extLibPath[0] = mainplug.playerGlobalSwcPath;
			}
		}

		// The library-path group is built only when a library path string was given.
		if ((mainplug != null) && (mainplug.libPathStr != null))
			libPathSwcGroup = swcCache.getSwcGroup(mainplug.libPath);
		else
			libPathSwcGroup = null;

        // A handler key selects the authoring handler, otherwise the plain compiler handler is
        // used.
        contextStatics = new ContextStatics();
		if (mainplug != null && mainplug.handlerKey != null && mainplug.handlerKey.length() > 0)
			contextStatics.handler = new AuthCompilerHandler(mainplug.handlerKey, null);
		else
	        contextStatics.handler = new CompilerHandler();

        // These are static settings of ContextStatics, so they apply to every context in the
        // process.
        ContextStatics.useVerboseErrors = false;
		ContextStatics.useSimpleLogWarnings = true;
        if (mainplug != null)
        {
        	ContextStatics.omitTrace = mainplug.omitTrace;
	        contextStatics.use_static_semantics = mainplug.use_static_semantics;
	        // Dialect 10 selects AS3 and 9 the older dialect.
	        contextStatics.dialect = mainplug.dialectAS3 ? 10 : 9;


			contextStatics.languageID = Context.getLanguageID(mainplug.language);
	
			// swf version 9 uses abc version 0, later versions use 1
			int abcVersion = 0;
			switch (mainplug.swfVersion)
	        {
	        	case 9:
	                abcVersion = 0;
	                break;
	            default:
	                abcVersion = 1;
	                break;
	        }
	        contextStatics.setAbcVersion(abcVersion);
        }

		// Must come after contextStatics exists, since the trial parse in parseConfigVar builds a
		// Context on it.
		if (mainplug != null)
			mainplug.configs = parseConfigConstStr(mainplug.configConstStr);

		// Dependency tables and graphs exist only when there is a plug list; initPlug and
		// initImports add vertices to the inheritance graph.
		if( plugs != null )
        {
			flaLibraryLinkageClasses = new HashSet<String>(plugs.size());

			processedDependencies = new GlobalDependencies();
			unprocessedDependencies = new GlobalDependencies();
			inheritanceGraph = new PlugDependencyGraph();
			dependencyGraph = new PlugDependencyGraph();
			for( AuthCompilerPlug p : plugs )
            {
                // Library symbols not backed by compiled clips are recorded before initPlug, so
                // tag export can skip their assets.
                if (p.linkedToLibrarySymbol && !p.compiledClipSymbol)
					flaLibraryLinkageClasses.add(p.classname);
                initPlug(p);
            }
        }

		// Value type tables are set up for this run; clear() resets them.
		TypeValue.init();
		ObjectValue.init();

		// A source path that takes ActionScript text; every plug's Source refers to it.
		sourcePath = new SourcePath(new String[] {"text/as"}, false);
		symbolTable = new SymbolTable(contextStatics);
		typeTable = new TypeTable(symbolTable);
		// use defaults for now
		flex2.compiler.API.usePathResolver();
	    authTagEncoder = null;
		movieEncoder = null;
        // Tag tables exist only with a main plug; without them createSwfTagsForPlug does nothing.
        if( mainplug != null )
		{
	        swfTagMap = new HashMap<String, SwfTagBlockInfo>();
			swfTagList = new ArrayList<SwfTagBlockInfo>();
	    }
	    else
        {
	        swfTagMap = null;
			swfTagList = null;
        }

        if( mainplug != null && plugs != null )
        {
			// Import files become internal plugs at the front of the list.
			if( mainplug.import_filespecs != null )
				initImports( mainplug.import_filespecs );

        	initExtLibPathSwcGroup();	//this needs to be before setting up the swcPackageNames for hasPackage below
	    }

        // Built after the external group exists, so hasPackage sees playerglobal packages too.
        swcPackageNames = new HashSet<String>();
        if (hashSwcGroup != null)
        	addPackageNames(hashSwcGroup);
        if (libPathSwcGroup != null)
			addPackageNames(libPathSwcGroup);
        if (extLibPathSwcGroup != null)
			addPackageNames(extLibPathSwcGroup);

		if (mainplug != null)
		{
			ABCEvaluator.resetGlobals();
			// This literal SWC name selects class-info XML mode, where generated ABC is parsed
			// back after compiling.
			if( mainplug.swcFileName != null && mainplug.swcFileName.equals("dummy_for_GenerateClassXML"))
				abcToParse = new ArrayList<ABCToParse>();		// generated abcs are parsed for the class info xml
		}
		else
			abcToParse = null;

		compilerExtensions = new ArrayList<Extension>();
		mxPackageClassesNotFound = new HashSet<String>();

        // The Flex configuration is loaded once from FlexInfo's config text and reused by later
        // runs.
        if (mainplug != null && flexConfiguration == null)
        {
			FlexInfo flexInfo = FlexInfo.getSingleton( mainplug.flexInfoXMLPath );
        	File flexConfigFile = new File( mainplug.flexInfoXMLPath);
        	flexConfiguration = new CommandLineConfiguration();

			flexConfiguration.getCompilerConfiguration().setKeepGeneratedActionScript(false);

			// The text is loaded through a ConfigurationBuffer, with the FlexInfo file's folder as
			// base for relative paths.
			ConfigurationBuffer cfgbuf = new ConfigurationBuffer(flexConfiguration.getClass(), Configuration.getAliases());
			byte[] cfgBytes = flexInfo.getFlexConfigStr().getBytes("UTF-8");
			FileConfigurator.load(cfgbuf, new ByteArrayInputStream(cfgBytes), flexConfigFile.getName(), flexConfigFile.getParent(), "flex-config", true);
			flexConfiguration.setConfigPathResolver(new ConfigurationPathResolver());
			cfgbuf.commit(flexConfiguration);
        }
    }

    /**
     * Parses "ns::name=\"value\"" entries separated by ';' into config constants; null or empty
     * input gives null.
     */
    private static ObjectList<ConfigVar> parseConfigConstStr(String s)
    {
		if (s == null || s.length() <= 0)
			return null;

        ObjectList<ConfigVar> config_vars = new ObjectList<ConfigVar>();
		// parseConfigVar returns the offset of the next entry or -1, which ends the loop.
		for (int i = 0; i >= 0; )
			i = parseConfigVar(config_vars, s, i);

		return config_vars;
    }

    /**
     * Reads one entry starting at ofs and returns the offset after it, or -1 if it is malformed or
     * there are no more entries. Example: for CONFIG::debug="true";CONFIG::x="1", '=' is at 13,
     * the value "true" spans 15 to 18, the closing quote is at 19, and the return is 21, past the
     * ';'.
     */
    private static int parseConfigVar
    (
		ObjectList<ConfigVar> config_vars,
		String s,
		int ofs)
    {
    	String value;
    	// An '=' at index 0 has no name before it, so that also ends parsing.
    	int ofsa = s.indexOf('=', ofs);
    	if (ofsa <= 0)
    		return -1;
    	if (s.length() < ofsa + 3 || s.charAt(ofsa + 1) != '"')			// check for non-empty minimal value (x="")
    		return -1;
    	// The id must have the form namespace::name with both parts non-empty.
    	String id = s.substring(ofs, ofsa);								// full id
    	// For "CONFIG::debug" the colon is at 6, which gives namespace "CONFIG" and name "debug".
    	int colon = id.indexOf("::");
		if (colon <= 0 || colon + 2 >= id.length())
			return -1;
		String namespace = id.substring(0, colon);						// namespace in id
		String name = id.substring(colon + 2);							// symbol in id

		// strip quotes and escapes from constant
		value = null;
		// Skips the '=' and the opening quote, so ofsa is the first value character.
		ofsa += 2;
		int ofsb = s.indexOf('\"', ofsa);
		if (ofsb < 0)
			return -1;
		// An empty value x="" is stored as a pair of double quotes, an empty string literal.
		if (ofsb <= ofsa)
			value = "\"\"";
		else
		{
			// XML escapes are undone first, so the value is what the user typed.
			StringBuffer valueBuf = new StringBuffer();
			ABCEvaluator.appendUnescapedForXML(valueBuf, s.substring(ofsa, ofsb));
			value = valueBuf.toString();
  
    		// Test to see if the value needs quotes.
    		if (!value.equals("true") && !value.equals("false"))
    		{
	    		// notQuoted means the value must be wrapped as a string literal; startsWithQuote
	    		// and endsWithQuote track a value that is already quoted.
	    		boolean notQuoted = false;
	    		boolean startsWithQuote = false;
	    		boolean endsWithQuote = false;
	    		
    			// escape newline and carriage return
				if (value.contains("\n") || value.contains("\r"))
				{
					notQuoted = true;
					
					// Each newline becomes the two characters backslash and n; the search resumes
					// two places on, after the inserted text.
					int ofst = valueBuf.indexOf("\n");
					while (ofst >= 0)
					{
						valueBuf.replace(ofst, ofst + 1, "\\n");
						ofst = valueBuf.indexOf("\n", ofst + 2);
					}
					
					ofst = valueBuf.indexOf("\r");
					while (ofst >= 0)
					{
						valueBuf.replace(ofst, ofst + 1, "\\r");
						ofst = valueBuf.indexOf("\r", ofst + 2);
					}
				}
    			
    			// Inner quotes get a backslash, but a quote at both ends is left alone. Example:
    			// a"b becomes a\"b and is wrapped to "a\"b", while "hi" stays as it is.
    			if (value.contains("\""))				
    			{
	    			notQuoted = true;
	    		
	    			// valueBuf is non-empty here because value contains a quote.
	    			startsWithQuote = valueBuf.charAt(0) == '"';
	    			
	    			// The search starts at 1 so a leading quote is not escaped here.
	    			int ofst = valueBuf.indexOf("\"", 1);
	    			while (ofst >= 0)
	    			{
	    				// A quote in the last place that matches a leading quote closes the value;
	    				// escaping stops there.
	    				if (startsWithQuote && ofst == valueBuf.length() - 1)
	    				{
	    					endsWithQuote = true;
	    					break;
	    				}

						valueBuf.replace(ofst, ofst + 1, "\\\"");
						ofst = valueBuf.indexOf("\"", ofst + 2);
	    			}
    			
    				// An opening quote with no closing quote is escaped as well.
    				if (startsWithQuote && !endsWithQuote)				
    				{
    					valueBuf.replace(0, 1, "\\\"");
    				}
    			
    			}
    			
    			value = valueBuf.toString();
    			// A value with no special characters is trial-evaluated as a config expression; if
    			// the program shape differs or the handler records an error, the value is wrapped
    			// as a string literal.
    			if (!notQuoted)
    			{
				// create handler for checking configConstStr syntax
				Context cx = new Context(contextStatics);
				cx.setHandler(new ParseConfigVarHandler());

				cx.setEmitter(new ActionBlockEmitter(cx, "dummy"));
				cx.config_vars.add(new ConfigVar(namespace, name, value));

				// The trial program has empty source, so only the config constant just added is
				// evaluated.
				ProgramNode node = new Parser(cx, "", "").parseProgram();
				// Exactly three statements is the shape this check accepts; any other shape makes
				// the value a string literal.
				if (node != null && node.statements != null && node.statements.items != null && node.statements.items.size() == 3)
				{
					node.evaluate(cx, new ConfigurationEvaluator());
	    			notQuoted = !((ParseConfigVarHandler)cx.handler).isOK;
				}
				else
					notQuoted = true;
				
				// Errors from the trial evaluation are dropped so they do not count against the
				// real compile.
				contextStatics.errCount = 0;
    			}
    			
    			// Wraps the value in quotes unless it is already quoted at both ends; for example
    			// a value with a newline, a then b, becomes "a\nb".
    			if (notQuoted && (!startsWithQuote || !endsWithQuote))	
    			{		
    				valueBuf.insert(0, '\"');
    				valueBuf.append('\"');
		    		value = valueBuf.toString();
    			}
    		}
		}

        config_vars.add(new ConfigVar(namespace, name, value));

		// Moves past the closing quote, then past a ';' when more characters follow it.
		ofsb++;
		if (s.length() > ofsb + 1)
		{
			if (s.charAt(ofsb) == ';')
				ofsb++;
		}

		return ofsb;
    }


	/**
	 * Builds the external library group and loads playerglobal, the SWC that defines String,
	 * making a plug for each of its components; reports an error if it is missing.
	 */
	private static void initExtLibPathSwcGroup()
	{
		if (mainplug.extLibPath == null)
		{
			extLibPathSwcGroup = null;
		    return;
		}

		// Reset so a failed search leaves no archive from an earlier run.
		playerGlobalSwcArchive = null;
        extLibPathSwcGroup = swcCache.getSwcGroup(mainplug.extLibPath);
 		SwcScript playerGlobalScript = (SwcScript)extLibPathSwcGroup.getScriptMap().get("String");				// String is defined in playerglobal.swc
		if (playerGlobalScript != null)
		{
        	AuthSwc playerGlobalSwc = (AuthSwc)playerGlobalScript.getLibrary().getSwc();
			// Each component becomes a plug at once through searchSwcGroup, which appends it to
			// the list.
			Iterator it = playerGlobalSwc.getComponentIterator();
			while (it.hasNext()) 
			{
				AuthComponent c = (AuthComponent) it.next();
				searchSwcGroup(c.getClassName(), false, null);
			}
			playerGlobalSwcArchive = playerGlobalSwc.getArchive();
		}
		// No SWC defining String was found, so the error names the configured playerglobal path or
		// an empty one.
		if (playerGlobalSwcArchive == null)
		{
			String playerGlobalSwcPath = mainplug != null && mainplug.playerGlobalSwcPath != null ? mainplug.playerGlobalSwcPath : "";
        	mainplug.getHandler().authError(AuthErrorConstants.kError_NoPlayerGlobal, playerGlobalSwcPath, "");
		}
	}
	

	/**
	 * Adds each non-empty package of a SWC group's definitions to swcPackageNames.
	 */
	private static void addPackageNames(SwcGroup importGroup)
	{
		Iterator<QName> it = importGroup.getQNames().iterator();
		while (it.hasNext())
		{
			QName qname = it.next();
			String packageName = qname.getNamespace();
			if (packageName != null && packageName.length() > 0)
				swcPackageNames.add(packageName);
		}
	}
	

    /**
     * Adds each import file as an internal plug at the front of the list; internal plugs are
     * analysed but get no code.
     */
    private static void initImports( ObjectList<String> import_filespecs ) throws Throwable
    {
        for( int i = import_filespecs.size()-1; i >= 0 ; i-- )           // push back in reverse order
        {
            // add to beginning of plugs list
            AuthCompilerPlug p = new AuthCompilerPlug();
            p.filename = import_filespecs.get(i);
            // Internal plugs are skipped by codeGenerate and by the file-name checks.
            p.isInternal = true;
	        p.setHandlerKey(p.filename);
            plugs.add(0, p);
            p.context = new Context(contextStatics);
            p.emitter = new ActionBlockEmitter(
                p.context,
                p.scriptname,
                new StringPrintWriter(),
                new StringPrintWriter(),
                false,
                false,
                false,
				mainplug.emit_debug_info
                );
            // The inheritance graph must already exist, which init() ensures by creating it before
            // this call.
            inheritanceGraph.addVertexForPlug(p);
		}
    }

    /**
     * Parses the plugs in [start, end) and builds each compilation unit, top-level definition list
     * and class info, then runs the extensions' parse1 hooks per plug and, once all are parsed,
     * their parse2 hooks.
     */
    private static void parse
    (
        int start,
        int end
        )
        throws
            Throwable,
            IOException
    {
		// parse components independently
        for( int i = start; i < end; i++ )
        {
            AuthCompilerPlug p = plugs.get(i);

			// Plugs that only record a base class for getInfoForClass are not parsed.
			if (p.noParse)
				continue;

            Source source;
            ProgramNode node;

            // create the Source used by extensions to read the AS script from file or in memory byte array
            source = createSource(p);
            // a provided file whose path does not match its class: checkForFileNameErrors reports it
            if (source == null)
            	source = p.source = new Source(new LocalFile(new File(p.filename)), "", "", sourcePath, false, false, false);

            // The context path is taken from the source, which can differ from the plug's
            // pathspec.
            p.context.setEmitter( p.emitter );
            p.context.setPath(source.getParent());

            // parse AS script into Syntax Tree
            boolean isAbcFile = source.getName().endsWith(".abc");
            boolean isAsFile = source.getName().endsWith(".as") && !p.make_movieclip;
            boolean needAbcParse = isAbcFile || p.abc != null;
            if (isAbcFile || isAsFile)
	        {
                // Plugs with ABC bytes keep their names; file-based plugs take script name and
                // path from the source.
                if (p.abc == null)
    	        {
					p.scriptname = source.getName();
					p.pathspec = source.getParent();
		        	p.context.setScriptName(p.scriptname);
			        p.context.setPath(p.pathspec);
				}
            }
            {
	            // ABC bytes already in memory (SWC plugs) are parsed first, then .abc files, then
	            // .as files.
	            if( p.abc != null )
	            {
					AbcParser p2 = new AbcParser(p.context, p.abc);
	                node = p2.parseAbc();
	            }
	            else if (isAbcFile)
	            {
					AbcParser p2 = new AbcParser(p.context, source.getName());
	                node = p2.parseAbc();
	            }
                else if (isAsFile)
                {
                    Parser parser;
	                // Text-based sources are parsed from text, others from a buffered byte stream.
	                if( source.isTextBased() )
	                    parser = new Parser(p.context, source.getInputText(), source.getName());
	                else
						parser = new Parser(p.context, new BufferedInputStream(source.getInputStream()), source.getName());
					node = parser.parseProgram();

					// Config constants are evaluated right after parsing, before any other pass
					// reads the tree.
					node.evaluate(p.context, new ConfigurationEvaluator() );
                }
                else
				{
					// A SWC plug that reaches this branch has no ABC; the error is reported once
					// per run.
					if( p.isSwcPlug && !showedSwcDefNotFoundError)
					{
						showedSwcDefNotFoundError = true;
						((AuthCompilerHandler)p.handler).authError(AuthErrorConstants.kError_SwcDefNotFound, "", "");
					}
					// parse AS script
					if( p.in == null )
						p.in = getInputStream( null );
					// The main plug's first include script is passed to MovieClipMaker as the
					// implicit import script.
					ByteArrayInputStream bais = null;
					// Assumes mainplug.includes is not null here.
					if (mainplug.includes.size() > 0)
					{
						AuthIncludeInfo info = (AuthIncludeInfo)mainplug.includes.get(0);
					    if (info != null && info.scriptString != null)
							bais = new ByteArrayInputStream(info.scriptString.getBytes("UTF-8"));
					}
                    // Inline scripts are parsed from the plug's input stream, or from the one
                    // zero-byte stream when there is none.
                    node = new Parser( p.context, p.in, p.filename, p.file_encoding, p.emit_doc_info, false ).parseProgram();

					node.evaluate(p.context, new ConfigurationEvaluator() );

                    // if make_movieclip, wrap the as script in a MovieClip subclass
					if( p.make_movieclip )
					{
                    	MovieClipMaker mc_maker = new MovieClipMaker();
                    	mc_maker.setClassname( p.classname );
                    	mc_maker.setBaseClassname( p.base_classname );
                    	mc_maker.setClassProvided( p.class_provided );
                    	mc_maker.setImplicitImportScript(bais);
                    	mc_maker.setCompilerPlug(p);
                    	node.evaluate(p.context, mc_maker);
					}
				}

				// The input is closed once parsed; the tree holds all that is needed after this.
				if (p.in != null)
					p.in.close();

	            // add syntax tree to compilation unit
				createCompilationUnit(p);
	            p.unit.setSyntaxTree(node);


	            // walk syntax tree
	            SyntaxTreeEvaluator ste = new SyntaxTreeEvaluator(p.unit);
				ste.setLocalizationManager(ThreadLocalToolkit.getLocalizationManager());
	            node.evaluate(p.context, ste);

               // convert Syntax Tree to ABC
                if (!p.isInternal || swcForExport != null)
                {
                	// Source plugs go to ABCEvaluator at once; ABC-backed plugs are deferred to
                	// abcToParse, and only in class-info XML mode.
                	if (!needAbcParse)
                    {
						// The package is the text before the last dot, for example "a.b" for
						// "a.b.C", or "" for a class with no package.
						int dot = p.classname.lastIndexOf('.');
                        String classPackage;
                        if (dot == -1)
                            classPackage = "";
                        else
                            classPackage = p.classname.substring(0, dot);
                        node.evaluate(p.context, new ABCEvaluator(classPackage, false) );
                    }
					// Save abc to parse in doCompile, later
					else if (abcToParse != null)
                        abcToParse.add(new ABCToParse(p.context, node));

                }

				// Populate bytes because they will be necessary, later.
				if (p.isSwcPlug)
		            p.unit.bytes.set( p.abc, p.abc.length );
				else if (!p.isInternal)
				{
            		// Only definitions inside a package body count as top-level definitions.
            		int definitionCount = node.statements != null ? node.statements.items.size() : 0;
            		List<Node> definitions = new ArrayList<Node>(p.isSwcPlug ? definitionCount : 1);
            		// Each PackageDefinitionNode flips the flag, treating successive ones as
            		// entering and leaving a package body.
            		boolean foundPackage = false;
            		for( int j = 0; j < definitionCount; j++ )
            		{
						Node d = node.statements.items.get(j);
                		if (d instanceof PackageDefinitionNode )
			                foundPackage = !foundPackage;
			            else if( d.isDefinition() && foundPackage )
                    		definitions.add(d);
			        }
					// checkForFileNameErrors reads the definitions copied here, so this step must
					// come first.
					transferDefinitions(p.unit.topLevelDefinitions, definitions);
					checkForFileNameErrors(p);
				}

                p.node = node;
                // The node factory's package tables are cleared after each plug so they start
                // empty for the next.
                p.context.getNodeFactory().pkg_defs.clear();
                p.context.getNodeFactory().compound_names.clear();

                // call extension parse1 hooks
                if( p.isSwcPlug == false )
                {
                    // While a plug's hooks run, messages sent through the main handler are routed
                    // to this plug's handler.
                    mainplug.getHandler().proxyHandler = p.handler;
                    int len = compilerExtensions.size();
                    for( int j=0; j< len; j++ )
                    {
                        // Once a plug has errors its remaining hooks are skipped; exceptions from
                        // a hook are swallowed and printed only in debug mode.
                        if( p.context.errorCount() == 0 )
                        {
                        	try
                        	{
                            	compilerExtensions.get(j).parse1(p.unit, typeTable);
                            }
                            catch (Throwable ex)
                            {
		                		if (flashConfigDir != null)
		                		{
		                            System.err.println("Exception running parse1() on plug " + p.handlerKey + "with Extension " + compilerExtensions.get(j).toString());
		                            ex.printStackTrace();
		                        }
                            }
                        }
                    }
                    mainplug.getHandler().proxyHandler = null;
                }
            }
        }

        // call extension parse2 hooks
        for( int i = start; i < end; i++ )
        {
            // This second loop lets every parse2 hook run after all plugs of the window are
            // parsed.
            AuthCompilerPlug p = plugs.get(i);
            if( p.isSwcPlug == false )
            {
                mainplug.getHandler().proxyHandler = p.handler;
                int len = compilerExtensions.size();
                for( int j=0; j< len; j++ )
                {
                    if( p.context.errorCount() == 0 )
                    {
                    	try
                    	{
	                        compilerExtensions.get(j).parse2(p.unit, typeTable);
                    	}
                        catch (Throwable ex)
                        {
		            		if (flashConfigDir != null)
		            		{
	                            System.err.println("Exception running parse2() on plug " + p.handlerKey + "with Extension " + compilerExtensions.get(j).toString());
		                        ex.printStackTrace();
		                    }
	                    }
                    }
                }
                mainplug.getHandler().proxyHandler = null;
            }
        }
    } // end of parse

	/**
	 * True unless one of the attributes is "private"; a null list counts as not private.
	 */
	private static boolean isNotPrivate(AttributeListNode alist)
	{
	    Node n;
		for (int i = 0, len = alist == null ? 0 : alist.items.size(); i < len; i++)
		{
			n = alist.items.get(i);
            if( n != null && n.hasAttribute("private"))
                return false;
		}
		return true;
	}

    /**
     * Joins the package identifiers with dots, for example "a.b"; a null node gives "".
     */
    private static String getPackageDefinition(PackageDefinitionNode node)
    {
        StringBuffer b = new StringBuffer();
		if (node != null)
		{
		    List items = node.name.id.list;
		    int len = items == null ? 0 : items.size();
			for( int i = 0; i < len; i++ )
	        {
				b.append(((IdentifierNode)items.get(i)).name);
				if (i < len - 1)
					b.append(".");
			}
	    }
        return b.toString();
    }

	/**
	 * These helpers build the qualified name of a definition from its package and its identifier.
	 */
	private static QName getClassDefinition(ClassDefinitionNode node)
	{
	    return new QName(getPackageDefinition(node.pkgdef), node.name.name);
	}

	private static QName getNamespaceDefinition(NamespaceDefinitionNode node)
	{
	    return new QName(getPackageDefinition(node.pkgdef), node.name.name);
	}

	private static QName getFunctionDefinition(FunctionDefinitionNode node)
	{
	    return new QName(getPackageDefinition(node.pkgdef), node.name.identifier.name);
	}

	private static QName getVariableBinding(PackageDefinitionNode pkgdef, VariableBindingNode node)
	{
	    return new QName(getPackageDefinition(pkgdef), node.variable.identifier.name);
	}

	/**
	 * Copies the non-private definitions into the unit's top-level list; config namespaces are
	 * left out and each variable binding counts separately.
	 */
	private static void transferDefinitions(Collection<QName> topLevelDefinitions, List<Node> definitions)
	{
	    Node n;
	    int len = definitions.size();
		for (int i = 0; i < len; i++)
        {
            n = definitions.get(i);
            if (n instanceof ClassDefinitionNode)
            {
            	ClassDefinitionNode cn = (ClassDefinitionNode)n;
            	if (isNotPrivate(cn.attrs))
            		topLevelDefinitions.add(getClassDefinition(cn));
            }
            else if (n instanceof NamespaceDefinitionNode)
            {
            	NamespaceDefinitionNode nn = (NamespaceDefinitionNode)n;
				if (isNotPrivate(nn.attrs))
					if (!(nn instanceof ConfigNamespaceDefinitionNode))
						topLevelDefinitions.add(getNamespaceDefinition(nn));
			}
            else if (n instanceof FunctionDefinitionNode)
            {
             	FunctionDefinitionNode fn = (FunctionDefinitionNode)n;
				if (isNotPrivate(fn.attrs))
					topLevelDefinitions.add(getFunctionDefinition(fn));
			}
			else if (n instanceof VariableDefinitionNode)
			{
				VariableDefinitionNode vn = (VariableDefinitionNode)n;
				if (isNotPrivate(vn.attrs))
                {
		        	// A declaration such as "var a, b" adds one name per binding.
		        	int len1 = vn.list == null ? 0 : vn.list.size();
		        	for (int j = 0; j <len1; j++)
		        	{
						VariableBindingNode vb = (VariableBindingNode)vn.list.items.get(j);
		     		  	topLevelDefinitions.add(getVariableBinding(vn.pkgdef, vb));
		            }
				}
			}
		}
	}

	/**
	 * Reports an error if the top level definitions of a class file don't match its expected package and class name
	 */
	private static void checkForFileNameErrors(AuthCompilerPlug p)
	{
		// Only provided class files are checked: internal plugs, ABC plugs and plugs with errors
		// are skipped.
		if (p == null || p.isInternal || p.abc != null || p.numErrors > 0)
			return;

	    if (!p.class_provided)
	    	return;

		QNameList topLevelDefinitions = p.unit.topLevelDefinitions;
		Iterator<QName> it;

		int len = topLevelDefinitions.size();
		// With several definitions the first two are named in the error.
		if (len > 1)
		{
			it = topLevelDefinitions.iterator();
			String[] names = new String[2];

			for (int i = 0; i < names.length; i++)
				names[i] = colonClassnameToDotClassname(it.next().toString());

			((AuthCompilerHandler)p.handler).authError(AuthErrorConstants.kError_MoreThanOneDefinition, names[0], names[1]);
		}
		else if (len < 1)
		{
			// A missing definition is reported only if nothing else failed, since a parse error
			// can also leave the list empty.
			if (contextStatics.errCount == 0)
				((AuthCompilerHandler)p.handler).authError(AuthErrorConstants.kError_MustHaveOneDefinition, "", "");
		}
		else
		{
			// For class "com.x.Foo" the file must define package "com.x" and name "Foo"; each part
			// that differs gets its own error.
			QName unitName = topLevelDefinitions.iterator().next();
			int dot = p.classname.lastIndexOf('.');
			String expectedPackage = dot >= 0 ? p.classname.substring(0, dot) : "";
			String expectedClass = dot >= 0 ? p.classname.substring(dot + 1) : p.classname;
			if (!expectedPackage.equals(unitName.getNamespace()))
				((AuthCompilerHandler)p.handler).authError(AuthErrorConstants.kError_PackagedDefLocation, unitName.getNamespace(), p.filename);

			if (!expectedClass.equals(unitName.getLocalPart()))
				((AuthCompilerHandler)p.handler).authError(AuthErrorConstants.kError_WrongDefinitionName, unitName.getLocalPart(), p.filename);
		}
	}


    /**
     * Maps a dependency type to the unit's name set: "i" inheritance, "n" namespaces, "s" types,
     * "e" expressions. The test is by reference, so callers must pass these literal strings.
     */
    private static MultiNameSet getPlugSetForType(AuthCompilerPlug plug, String type)
	{
    	if (type == "i")
    	    return plug.unit.inheritance;
    	if (type == "n")
    	    return plug.unit.namespaces;
    	if (type == "s")
    	    return plug.unit.types;
    	if (type == "e")
    	    return plug.unit.expressions;
    	return null;
	}

	/**
	 * Holds a dependency found while iterating a plug's name set, to be added once the iteration
	 * ends.
	 */
	static class TempDependencyHolder
	{
		AuthCompilerPlug depPlug;
		AuthCompilerPlug defPlug;
		String depType;
		String fullname;

		public TempDependencyHolder(AuthCompilerPlug depPlug, AuthCompilerPlug defPlug, String depType,
		        String fullname)
		{
			this.depPlug = depPlug;
			this.defPlug = defPlug;
			this.depType = depType;
			this.fullname = fullname;
		}
	}

	/**
	 * Applies a held dependency; callers use this because addDependency can write to the set they
	 * are iterating.
	 */
	private static void addDependency(TempDependencyHolder tempDep)
	{
		addDependency(tempDep.depPlug, tempDep.defPlug, tempDep.depType, tempDep.fullname);
	}

	/**
	 * Records that depPlug needs defPlug: both graphs are updated, the pair is queued for slot
	 * inheritance unless already processed, and the name is noted on the unit when exporting a
	 * SWC.
	 */
	private static void addDependency(AuthCompilerPlug depPlug, AuthCompilerPlug defPlug, String depType, String fullname)
	{
		// A plug that refers to its own definitions gets no dependency and no graph edge.
		if (depPlug == defPlug)
			return;

		GlobalDependencies.Pair pair = new GlobalDependencies.Pair(depPlug, defPlug);
		// A processed pair is not queued again; removeDependencies removes pairs so a reparsed
		// plug can be queued again.
		Set<GlobalDependencies.Pair> processedDependenciesPlugEntry = processedDependencies.getSetForType(depType);
		if (!processedDependenciesPlugEntry.contains(pair))
			unprocessedDependencies.getSetForType(depType).add(pair);
		// The full dependency graph gets every type of edge, even for pairs already processed.
		dependencyGraph.addDependency(pair.depPlug, pair.defPlug, fullname);
		if (depType == "i")
			inheritanceGraph.addDependency(pair.depPlug, pair.defPlug, fullname);
		// Empty names, such as those from resolvePlayerglobal, are not recorded on the unit.
		if (swcForExport != null && fullname.length() > 0)
			getPlugSetForType(depPlug, depType).add(new QName(fullname));
	}

	/**
	 * Copies one type of SWC dependency name into the plug's name set;
	 * resolveDependenciesForSwcPlug later turns them into plugs.
	 */
	private static void addDeps(AuthCompilerPlug currPlug, SwcDependencySet dependencySet, String type)
	{
		MultiNameSet typeSet = getPlugSetForType(currPlug, type);
        Iterator deps = dependencySet.getDependencyIterator(type);
        if (deps == null)
        	return;
        while (deps.hasNext())
        {
        	String dependencyName = (String)deps.next();
            typeSet.add(new QName(dependencyName));
         }
     }

	/**
	 * Resolves the SWC dependency names of one type for an ABC-backed plug, at most once per type,
	 * and adds a dependency for each name that resolves.
	 */
	private static void resolveDependenciesForSwcPlug(AuthCompilerPlug depPlug, String depType) throws Throwable
	{
		if  (depPlug.context.errorCount() > 0)
			return;
	    
		// The map of resolved types is created on first use.
		try
		{
			if (depPlug.abcDependenciesResolved.get(depType) != null)
				return;
		}
		catch (NullPointerException npe)
		{
			depPlug.abcDependenciesResolved = new HashMap<String, String>(4);
		}
	    
		// Marked before the names are resolved, so a lookup that comes back to this plug does not
		// run it again.
		depPlug.abcDependenciesResolved.put(depType, depType);
		AuthCompilerPlug defPlug = null;
		// Held until the loop ends, because addDependency can add to plugSet while it is being
		// iterated.
		ArrayList<TempDependencyHolder> tempDependencies = new ArrayList<TempDependencyHolder>();
		String errMsg = null;
		String multiName = null;
        MultiNameSet plugSet = getPlugSetForType(depPlug, depType);
		Iterator it = plugSet.iterator();
 		while (it.hasNext())
		{
			Object o = it.next();
			defPlug = null;

			// A multiname is tried under each of its namespaces until one resolves. Example:
			// namespaces "" and "flash.display" with name Sprite try "Sprite" and then
			// "flash.display:Sprite".
			if (o instanceof MultiName)
			{ 
				MultiName m = (MultiName)o;
	      
	            String[] nsl = m.getNamespace();
	            String nst = m.getLocalPart();
	            int nsll = nsl.length;
	            // Types "i" and "s" need a class; "n" and "e" accept any definition.
	            for (int i = 0; i < nsll; i++)
	            {
	            	// for abc need to resolve multiname to its QName
	            	if (nsl[i].length() > 0)
	            		multiName = nsl[i] + ":" + nst;
	            	else
	            		multiName = nst;
	                if (depType == "i" || depType == "s")
		                defPlug = findClass(multiName, depPlug);
	                else if (depType == "n" || depType == "e")
	                    defPlug = findDefinition(multiName, false, depPlug);
	
	            	if (defPlug != null)
	            		break;
			    }
	        
			    // Multinames are removed once tried; the resolved QName goes into the set later,
			    // when exporting a SWC.
			    it.remove();
			}
			else
			{
				// Plain QNames stay in the set and are looked up under their own name.
				multiName = ((QName)o).toString();
				if (depType == "i" || depType == "s")
				    defPlug = findClass(multiName, depPlug);
				else if (depType == "n" || depType == "e")
	        	    defPlug = findDefinition(multiName, false, depPlug);
			}
			
			if (defPlug != null)
			{
				tempDependencies.add(new TempDependencyHolder(depPlug, defPlug, depType, multiName));
			}
			else if (flashConfigDir != null)
			{
				errMsg = multiName + " in "+ depPlug.scriptname + " not resolved";
				System.err.println(errMsg);
			}
		}
		
		// Now that iteration is over, the held dependencies can change plugSet safely.
		Iterator it2 = tempDependencies.iterator();
		while (it2.hasNext())
		{
			TempDependencyHolder tempDependency = (TempDependencyHolder) it2.next();
			addDependency(tempDependency);
		}
	}

	/**
	 * Resolves each unresolved reference of a source plug under each of its namespaces until one
	 * matches, adds the dependency, and empties the set so a later pass does not repeat it.
	 */
	private static void resolveDependenciesForNode
	(
		AuthCompilerPlug depPlug,
		Set<ReferenceValue> unresolved,
		String type
	)
		throws Throwable
	{
		Namespaces namespaces;
		int i, len;
		macromedia.asc.semantics.QName qname;
		AuthCompilerPlug defPlug;
		String errMsg;
		Iterator<ReferenceValue> it = unresolved.iterator();
 		while (it.hasNext())
		{
			ReferenceValue ref = it.next();
			namespaces = ref.getImmutableNamespaces();
			defPlug = null;
            qname = null;
			// A reference with no namespaces is not resolved.
			len = namespaces != null ? namespaces.size() : 0;
			for( i=0; i<len; i++ )
			{
				qname = new macromedia.asc.semantics.QName(namespaces.get(i), ref.name);
				if (type == "i" || type == "s")
			        defPlug = findClass(qname, depPlug);
                else if (type == "n" || type == "e")
                    defPlug = findDefinition(qname, false, depPlug);

                if (defPlug != null)
                	break;
			}
			// The qname that matched, in ns:name form, is what is recorded.
			if (defPlug != null)
			{
				addDependency(depPlug, defPlug, type, qname.toString());
			}
			else
			{
				// Unresolved names under "mx." packages are kept for the Flex SDK warning.
				for( i=0; i<len; i++ )
				{
					ObjectValue v = namespaces.get(i);
					if (v instanceof NamespaceValue ) 
					{
						if (v.name.startsWith("mx."))
						mxPackageClassesNotFound.add(v.name + "." + ref.name);
					}
            
				}
				if (flashConfigDir != null)
				{
					errMsg = ref.toMultiName() + " in "+ depPlug.scriptname + " not resolved";
					System.err.println(errMsg);
				}
			}
 		}
		// The set is emptied whether or not the names resolved.
		unresolved.clear();
	}

	/**
	 * Resolves the multinames that extensions put into a source plug's name set, removing each one
	 * after it is tried; QNames in the set are left untouched.
	 */
	private static void resolveMultiNameDependencies
	(
		AuthCompilerPlug depPlug,
		String depType
	)
		throws Throwable
	{
		if  (depPlug.context.errorCount() > 0)
			return;

		AuthCompilerPlug defPlug = null;
		ArrayList<TempDependencyHolder> tempDependencies = new ArrayList<TempDependencyHolder>();
		String errMsg = null;
		String multiName = null;
        MultiNameSet plugSet = getPlugSetForType(depPlug, depType);
		Iterator it = plugSet.iterator();
 		while (it.hasNext())
		{
			Object o = it.next();

			// Only multinames are handled here.
			if (o instanceof MultiName)
			{
				defPlug = null;
				MultiName m = (MultiName)o;
	      
	            String[] nsl = m.getNamespace();
	            String nst = m.getLocalPart();
	            int nsll = nsl.length;
	            for (int i = 0; i < nsll; i++)
	            {
	            	// resolve multiname to its QName
	            	if (nsl[i].length() > 0)
	            		multiName = nsl[i] + ":" + nst;
	            	else
	            		multiName = nst;
	                if (depType == "i" || depType == "s")
		                defPlug = findClass(multiName, depPlug);
	                else if (depType == "n" || depType == "e")
	                    defPlug = findDefinition(multiName, false, depPlug);

	            	if (defPlug != null)
	            		break;
	            }
	        
				// Removal while iterating is done through the iterator, which is allowed.
				it.remove();
				if (defPlug != null)
				{
					tempDependencies.add(new TempDependencyHolder(depPlug, defPlug, depType, multiName));
				}
				else if (flashConfigDir != null)
				{
					errMsg = m.toString() + " not resolved";
					System.err.println(errMsg);
				}
			}
		}
		// Held dependencies are added after iteration, since addDependency can add to plugSet when
		// a SWC is exported.
		Iterator it2 = tempDependencies.iterator();
		while (it2.hasNext())
		{
			TempDependencyHolder tempDep = (TempDependencyHolder) it2.next();
			addDependency(tempDep);
		}
	}

	/**
	 * Runs the first flow-analysis pass on each parsed plug of the window that has no errors and
	 * whose tree is at state 1, then calls the extensions' analyze1 hooks.
	 */
	private static void fa_part1
	(
		int start,
		int end
	)
	{
		AuthCompilerPlug p;

        int len = end;
        for( int i=start; i< len; i++ )
        {
            p = plugs.get(i);
			// Plugs marked noParse have no tree.
			if (p.noParse)
				continue;

            // The flow analyzer is kept on the plug so fa_part2 can resume it on the frame built
            // here.
            if (p.context.errorCount() == 0 && p.node.state == 1)
            {
                p.context.pushScope(new ObjectValue(p.context, new GlobalBuilder(), null));

                // perform Flow Analysis on the Syntax Tree
                p.flowAnalyzer = new FlowAnalyzer(new FlowGraphEmitter(p.context, p.pathspec, false));
                p.node.evaluate(p.context, p.flowAnalyzer);
                p.context.popScope();
                (p.unit).typeInfo = p.node.frame;
                // call extension analyze1() hooks
                if( p.isSwcPlug == false )
                {
                    // Hook messages sent through the main handler are routed to this plug's
                    // handler until the loop ends.
                    mainplug.getHandler().proxyHandler = p.handler;
                    int len2 = compilerExtensions.size();
                    for( int j=0; j< len2; j++ )
                    {
                        if( p.context.errorCount() == 0 )
                        {
                        	try
                        	{
	                            compilerExtensions.get(j).analyze1(p.unit, typeTable);
                            }
                            catch (Throwable ex)
                            {
                        		if (flashConfigDir != null)
                        		{
		                            System.err.println("Exception running analyze1() on plug " + p.handlerKey + "with Extension " + compilerExtensions.get(j).toString());
		                            ex.printStackTrace();
		                        }
                            }
                        }
                    }
                    mainplug.getHandler().proxyHandler = null;
                }
            }
		}
    } // end of fa_part1

	/**
	 * Resolves base-class and namespace references for the window's plugs, which adds "i" and "n"
	 * dependencies and may append plugs for them.
	 */
	private static void resolveInheritance
	(
	    int start,
	    int end
		)
		throws Throwable
	{
        AuthCompilerPlug p;

		// resolve inheritance
        for( int i = start; i < end; i++ )
        {
            p = plugs.get(i);
			if (p.noParse)
				continue;

        	// Source plugs use the references flow analysis left unresolved; ABC plugs use their
        	// SWC dependency sets.
        	if (p.abc == null)
        	{
				resolveDependenciesForNode(p, p.node.fa_unresolved, "i");
				resolveDependenciesForNode(p, p.node.ns_unresolved, "n");
            	// resolve the multinames collected by the extensions
				resolveMultiNameDependencies(p, "i");
				resolveMultiNameDependencies(p, "n");
	    	}
	    	else
	    	{
				// SWC plugs resolve each type only once, so repeated rounds do no extra work for
				// them.
				resolveDependenciesForSwcPlug(p, "i");
				resolveDependenciesForSwcPlug(p, "n");
	    	}
		}
	}

	/**
	 * Puts plugs into inheritance order by topological sort; if the sort drops plugs, each dropped
	 * one is on a cycle and is logged before CircularInheritanceException is thrown.
	 */
	private static void sortInheritance() throws Throwable
    {
		int size = plugs.size();
		ObjectList<AuthCompilerPlug> sortedPlugs = new ObjectList<AuthCompilerPlug>(size);
		// The visitor collects plugs in the order the sort reaches them.
		Algorithms.topologicalSort(inheritanceGraph, new Visitor<AuthCompilerPlug>()
		{
    		public void visit(Vertex<AuthCompilerPlug> vertex)
			{
				sortedPlugs.add(vertex.getWeight());
			}
		});

		int sortedSize = sortedPlugs.size();
		// Fewer sorted plugs than plugs means some vertices could not be ordered, which this code
		// treats as inheritance cycles.
		if (size > sortedSize)
		{
 			for (int i = 0; i < size; ++i)
 			{
 				AuthCompilerPlug p = plugs.get(i);
				int j;
				for (j = 0; j < sortedSize; ++j)
				{
					if (sortedPlugs.get(j) == p)
						break;
				}
				if (j == sortedSize)
				{
					ThreadLocalToolkit.log(new flex2.compiler.API.CircularInheritance(), p.source);
				}
			}
			// Thrown after logging so every plug on a cycle is reported.
			throw new CircularInheritanceException();
		}

		// The list keeps its length, so the window indices held by doCompile stay valid.
		plugs = sortedPlugs;
    }

    /**
     * Turns sources generated by extensions into new plugs at the end of the list, with an "e"
     * dependency from the generating plug; also gathers SWF tag dependencies for SWC and
     * compiled-clip plugs.
     */
    private static void addGeneratedSources
    (
        int start,
        int end
        )
        throws Throwable
    {
        AuthCompilerPlug p;
        CompilationUnit unit;

        int len = end;
        for( int i=start; i< len; i++ )
        {
            p = plugs.get(i);
            unit = p.unit;
            if( unit != null )
            {
                // add generated scripts
                Map<QName, Source> generatedSources = unit.getGeneratedSources();
                if( generatedSources != null )
                {
					// Generated sources are keyed by qualified name; the key in dot form becomes
					// the new plug's class name.
					for (QName key : generatedSources.keySet())
                    {
                        Source source = generatedSources.get(key);
                        String filename = source.getName();
                        // The new plug is set up like a SWC plug: own Context, emitter and
                        // inheritance vertex, with the main plug's config constants.
                        AuthCompilerPlug p2 = new AuthCompilerPlug();
                        p2.classname =
							colonClassnameToDotClassname(key.toString());
                        p2.filename = filename;
                        p2.scriptname = p2.filename;
						p2.lastModified = source.getLastModified();
						p2.setHandlerKey(p2.filename);
                        p2.source = source;
						p2.configs = mainplug.configs;
                        plugs.add(p2);
                        p2.context = new Context(contextStatics);
                        p2.context.setScriptName(p2.filename);
                        p2.context.setPath(null);
						p2.context.config_vars = p2.configs;
                        p2.emitter = new ActionBlockEmitter(
                            p2.context,
                            p2.filename,
                            new StringPrintWriter(),
                            new StringPrintWriter(),
                            false,
                            false,
                            false,
							mainplug.emit_debug_info
                            );
                        inheritanceGraph.addVertexForPlug(p2);
                        // Links the generating plug to the generated code so it inherits its slots
                        // and sits in its loader frame.
                        addDependency(p, p2, "e", key.toString());
                    }
                    // Cleared so a later call does not add the same sources again.
                    unit.clearGeneratedSources();
                }

                // Tag dependencies apply to non-internal SWC plugs and to compiled-clip symbols.
                if( (p.isSwcPlug == true && !p.isInternal) || p.compiledClipSymbol)
				{
					// Computed once per plug, and never for library-linked symbol classes.
					if (p.swfTagDependencies == null && !flaLibraryLinkageClasses.contains(p.classname))
					{
						SwcScript script = p.swcScript;
						// A compiled clip that is not itself a SWC plug finds its script in the
						// hash SWC group by colon name.
						if (script == null && !p.isSwcPlug)
						{
							String classnameW = dotClassnameToColonClassname(p.classname);
							script = (SwcScript)hashSwcGroup.getScriptMap().get(classnameW);
						}
						if (script != null)
						{
							p.swfTagDependencies = new HashSet<DefineTag>();
							// The symbol's DefineTag is found in the script's library by dot class
							// name.
							DefineTag tag = script.getLibrary().getSymbol(p.classname);
							if (tag != null)
							{
								includePlugsForReferencedTags(tag, p);
			                    // The dependency set goes into the asset's args under
			                    // "swfTagDependencies", where createSwfTagsForPlug reads it back.
			                    Map<String, Set<DefineTag>> args = new HashMap<String, Set<DefineTag>>(1);
			                    args.put("swfTagDependencies", p.swfTagDependencies);
			                    unit.getAssets().add(p.classname, new AssetInfo(tag, p.source.getBackingFile(), script.getLastModified(), args));
							}
						}
					}
				}
            }
        }
    } // end of addGeneratedSources

	/**
	 * Walks a tag's references depth first and records each named DefineTag whose class resolves
	 * to a plug as a tag dependency of the calling plug.
	 */
	private static void includePlugsForReferencedTags(Tag tag, AuthCompilerPlug callingPlug) throws Throwable
	{
		Iterator references = tag.getReferences();
		while (references.hasNext())
        {
			Tag tag2 = (Tag)references.next();
			// Nested references are visited before the tag itself, so indirect tags are collected
			// too.
			includePlugsForReferencedTags(tag2, callingPlug);
			if (tag2 instanceof DefineTag)
			{
				DefineTag dtag2 = (DefineTag)tag2;
				// Unnamed tags have no class to resolve and are not recorded; findClass may append
				// a plug for a named one.
				if (dtag2.name != null)
				{
					String classnameW = dotClassnameToColonClassname(dtag2.name);
    				AuthCompilerPlug p2 = findClass(classnameW, callingPlug);
					if (p2 != null)
						callingPlug.swfTagDependencies.add(dtag2);
				}
			}
		}
	}

	/**
	 * Inherits "i" and "n" slots into the frames, then runs the second flow-analysis pass on plugs
	 * at state 2 and the extensions' analyze2 hooks.
	 */
	private static void fa_part2() throws Throwable
    {
		// The second pass needs the base classes' and namespaces' slots already in each frame.
		inheritSlots("i");
		inheritSlots("n");
        // continue Flow Analysis on remaining plugs
        int len = plugs.size();
        for( int i = 0; i< len; i++ )
        {
            AuthCompilerPlug p = plugs.get(i);
            // Only plugs that went through fa_part1 have a flow analyzer to resume.
            if( p.context.errorCount() == 0 && p.node.state == 2 &&
					p.flowAnalyzer != null )
            {
                p.context.pushScope(p.node.frame);
                p.node.evaluate(p.context, p.flowAnalyzer);
                p.context.popScope();
            }

			if( p.isSwcPlug == false )
            {
                // The hooks run for every non-SWC plug, including those skipped by the flow pass
                // above.
                mainplug.getHandler().proxyHandler = p.handler;
                int len2 = compilerExtensions.size();
                for( int j=0; j< len2; j++ )
                {
                    if( p.context.errorCount() == 0 )
                    {
                    	try
                    	{
	                        compilerExtensions.get(j).analyze2(p.unit, typeTable);
                    	}
                        catch (Throwable ex)
                        {
                    		if (flashConfigDir != null)
                    		{
		                        System.err.println("Exception running analyze2() on plug " + p.handlerKey + "with Extension " + compilerExtensions.get(j).toString());
		                        ex.printStackTrace();
		                    }
                        }
                    }
                }
                mainplug.getHandler().proxyHandler = null;
            }
		}
    } // end of fa_part2

	/**
	 * Resolves type references, then body references, then namespaces again; each loop stops at
	 * the first plug with no tree, such as a plug appended during resolution that has not been
	 * parsed.
	 */
	private static void resolveType() throws Throwable
    {
        AuthCompilerPlug p;

        // resolve unresolved ce nodes
        int len = plugs.size();
		for (int i = 0; i< len; i++)
        {
            p = plugs.get(i);
			// Stopping here leaves appended plugs for the next doCompile round.
			if (p.node == null)
				break;
			if (p.abc == null)
			{
				resolveDependenciesForNode(p, p.node.ce_unresolved, "s");
			}
			else
			{
				resolveDependenciesForSwcPlug(p, "s");
			}
		}

        // resolve unresolved body nodes
		int len1 = plugs.size();
		// Body references are resolved after all type references, over the list as it is now.
		for( int i = 0; i< len1; i++ )
        {
            p = plugs.get(i);
			if (p.node == null)
				break;
			if (p.abc == null)
			{
				resolveDependenciesForNode(p, p.node.body_unresolved, "s");
				resolveMultiNameDependencies(p, "s");
			}
		}


		// resolve namespaces
		int len3 = plugs.size();
		for (int i = 0; i < len3; i++)
        {
            p = plugs.get(i);
			if (p.node == null)
				break;
			if (p.abc == null)
			{
				resolveDependenciesForNode(p, p.node.ns_unresolved, "n");
				resolveMultiNameDependencies(p, "n");
			}
		}
	}

	/**
	 * For each plug, preprocess definitions, classes, etc. A finished pass through all plugs
	 * is required before continuing, so can't combine part1 and part2.
	 */
	private static void ce_part1(  )
	{
		AuthCompilerPlug p;
        final int len = plugs.size();
        for( int i = 0; i< len; i++ )
        {
			p = plugs.get(i);
			// A plug that already has a constant evaluator was handled in an earlier round and is
			// skipped; so is a plug with errors or with no emitter left.
			if (p.constEval != null || p.context.errorCount() != 0 || p.emitter == null)
				continue;

            p.context.pushScope(p.node.frame);
		    // add top level metadata, if any
            if( mainplug.emit_metadata || !p.isSwcPlug )
			{
                if (!p.isInternal)
                {
                	MetaDataEvaluator mde = new MetaDataEvaluator(true);
					p.node.evaluate(p.context, mde);
				}
			}

			// preprocess definitions
			p.constEval = new ConstantEvaluator(p.context);
			p.constEval.PreprocessDefinitionTypeInfo(p.context, p.node);
			p.context.popScope();

			// analyze3 hooks run after each plug's preprocessing, with messages routed to that
			// plug's handler.
			if (p.isSwcPlug == false)
            {
                mainplug.getHandler().proxyHandler = p.handler;
                int len3 = compilerExtensions.size();
                for (int j = 0; j < len3; j++)
                {
					if (p.context.errorCount() == 0)
                    {
						try
						{
							compilerExtensions.get(j).analyze3(p.unit, typeTable);
						}
                        catch (Throwable ex)
                        {
                    		if (flashConfigDir != null)
                    		{
		                        System.err.println("Exception running analyze3() on plug " + p.handlerKey + "with Extension " + compilerExtensions.get(j).toString());
		                        ex.printStackTrace();
		                    }
						}
                    }
                }
				mainplug.getHandler().proxyHandler = null;
            }
        }
	} // end of ce_part1

	/**
	 * For each plug, evaluate constants and create the class tables. A finished pass through all plugs
	 * is required before continuing, so can't combine part1 and part2.
	 */
	private static void ce_part2(  )
	{
		final int len = plugs.size();
		for( int i = 0; i < len; i++ )
		{
			AuthCompilerPlug p = plugs.get(i);
			// Stops at the first plug with no tree, as resolveType does.
			if (p.node == null)
				break;
			if( p.context.errorCount() == 0 && p.emitter != null )
            {
				// A plug skipped by ce_part1 has no evaluator and is not evaluated here.
				if (p.constEval == null)
					continue;

				p.context.pushScope(p.node.frame);
				// Process Unresolved Namespaces for Frames
            	processUnresolvedNamespacesForFrames(p);
				p.node.evaluate(p.context, p.constEval);
                p.context.popScope();
            }

            // Classes made from the class definitions are registered in both the shared symbol
            // table and the unit's own table.
            if( p.context.errorCount() == 0 && symbolTable != null )
            {
                Map<String, flex2.compiler.abc.Class> classes =
                    typeTable.createClasses( p.node.clsdefs, p.unit.topLevelDefinitions);
                for( String key : classes.keySet() )
                {
                	flex2.compiler.abc.Class cls = classes.get(key);
                    symbolTable.registerClass(key, cls );
                    p.unit.classTable.put(key,cls);
                }
            }


            if( p.isSwcPlug == false )
            {
                mainplug.getHandler().proxyHandler = p.handler;
                int len1 = compilerExtensions.size();
                for( int j=0; j< len1; j++ )
                {
					if (p.context.errorCount() == 0)
                    {
                        try
                        {
							compilerExtensions.get(j).analyze4(p.unit, typeTable);
                        }
                        catch (Throwable ex)
                        {
                    		if (flashConfigDir != null)
                    		{
		                        System.err.println("Exception running analyze4() on plug " + p.handlerKey + "with Extension " + compilerExtensions.get(j).toString());
		                        ex.printStackTrace();
		                    }
                        }
                    }
                }
				mainplug.getHandler().proxyHandler = null;
            }
        }
    } // end of ce_part2

	// Process Unresolved Namespaces for Frames
    private static void processUnresolvedNamespacesForFrames( AuthCompilerPlug p )
    {
		// Asks each frame-script include's context to process its unresolved namespaces; plugs
		// without includes are left alone.
		if (p == null || p.includes == null || p.includes.size() == 0)
			return;

		Iterator it = p.includes.iterator();
		while (it.hasNext())
		{
			IncludeInfo info = (IncludeInfo)it.next();
			// Includes without a context are skipped.
			if (info != null && info.cx != null)
				info.cx.processUnresolvedNamespaces();
		}
	}

	/**
	 * Runs the lint evaluator on every source plug and logs its warnings.
	 */
	private static void lintEvaluate() throws Throwable
	{
		AuthCompilerPlug p;
		LintEvaluator lintEval;

        // execute lint evaluator on source plugs
        int len = plugs.size();
        for( int i = 0; i < len; i++ )
        {
           p = plugs.get(i);
           // Can't parse SWCs or ABCs
           if (p.abc == null && !p.isSwcPlug)
           {
	            p.context.pushScope(p.node.frame);
	            lintEval = new LintEvaluator(p.context, p.handlerKey, mainplug.enabled_file);
	            // An exception from lint is swallowed so the warnings already gathered are still
	            // logged.
	            try
				{
                    p.node.evaluate(p.context, lintEval);
				}
				catch (Throwable t)
				{
				}
	            // Warnings go to the log, not to a file, and the evaluator is cleared after each
	            // plug.
	            lintEval.setOutputToFile(false);
	            lintEval.logWarnings( p.context );
	            lintEval.clear();
	            p.context.popScope();
        	}
        }
    } // end of lintEvaluate

	/**
	 * Builds the UI-action XML for a parsed program: the actions from UIActionsEvaluator, with
	 * each source comment inserted by position.
	 */
	private static String uiactionEvaluate(Context cx, ProgramNode node) throws Throwable
	{
		int index;
		
		UIActionsEvaluator ae = new UIActionsEvaluator(cx);
		ae.evaluate(cx, node);

		// Comments come from the context, which kept them during parsing.
		ObjectList<CommentNode> comments = cx.getComments();
		UIActionList uiActionList = ae.getActionList();

		ListIterator li = comments.listIterator();
		
		while (li.hasNext()) 
		{
			CommentNode cn = (CommentNode) li.next();
			int charIndex = cn.getPosition();
			int start, stop;
			start = stop = charIndex;
			UIActionComment comment = new UIActionComment();
			String cs = cn.toString();
			// A comment with empty text is stood for by its bare markers.
			if (cs.length() == 0)
			{
				switch (cn.getType())
				{
					case Tokens.SLASHSLASHCOMMENT_TOKEN:
						{
							cs = "//";
						}
					break;
					case Tokens.BLOCKCOMMENT_TOKEN:
						{
							cs = "/**/";
						}
					break;
				}
			}
			else if (charIndex > -1)
			{
				// The exact comment text is cut from the source so its markers are kept.
				String src = cx.input.source();
				switch (cn.getType())
				{
					case Tokens.SLASHSLASHCOMMENT_TOKEN:
						{
							// If the position is one character past the opening "//", it is moved
							// back to include the marker.
							if ((--start) > -1)
							{
								if (start<(src.length()-2))
									if (src.charAt(start) == '/' && src.charAt(start+1) == '/')
										charIndex = start;
							}
							// A line comment runs to the next carriage return; without one the
							// token's text is kept.
							stop = src.indexOf('\r', charIndex);
						}
					break;
					case Tokens.BLOCKCOMMENT_TOKEN:
						{
							if ((--start) > -1)
							{
								if (start<(src.length()-2))
									if (src.charAt(start) == '/' && src.charAt(start+1) == '*')
										charIndex = start;
							}
							stop = src.indexOf("*/", charIndex);
							stop += 2;
						}
					break;
				}
				if (stop > -1)
				{
					cs = src.substring(charIndex,stop);
					String cs2 = "";
					// In each backslash-zero-zero sequence the backslash and first zero become
					// "/x00" and the second zero is still copied; other characters are copied as
					// they are.
					for (int index2 = 0; index2 < cs.length(); index2++)
					{
						switch (cs.charAt(index2))
						{
							case '\\':
								{
									int next = index2 + 1;
									if (next < cs.length() && cs.charAt(next) == '0')
									{
										next++;
										if (next < cs.length() && cs.charAt(next) == '0')
										{
											index2 = next;
											cs2 = cs2 + "/x" + "00";
										}
									}
								}
							break;
						}
						cs2 += cs.charAt(index2);
					}
					cs = cs2;
				}
			}
			comment.SetComment(cs);
			
			// The comment is placed among the actions by start position, so the list stays in
			// source order.
			if (uiActionList != null)
			{
				int lastIndex = -1;

				if (uiActionList.size() > 0)
				{
					UIAction action = uiActionList.lastElement();
					lastIndex = action.GetNodeStartPosition();
				}
				// A comment after the last action's start is appended directly, skipping the scan.
				if (lastIndex != -1 && charIndex > lastIndex)
					uiActionList.add(comment); 
				else
				{
					// Otherwise it goes before the first action that starts after it, or at the
					// end if there is none.
					index = 0;
					while (index < uiActionList.size())
					{
						UIAction action = uiActionList.elementAt(index);
						if (charIndex < action.GetNodeStartPosition())
						{
							uiActionList.insertElementAt(comment, index);
							break;
						}
						else
							index++;
					}
					if (index == uiActionList.size())
						uiActionList.add(comment);
				}
			}
		}
		// The XML is the actions' own XML in list order inside a UIActionList root.
		String uiXML = "<?xml version=\"1.0\"?> <UIActionList> ";
		if (uiActionList != null)
		{
			for (int i=0; i<uiActionList.size(); i++)
			{
				UIAction uiAction = uiActionList.elementAt(i);
				uiXML += uiAction.toXML();
			}
		}
		uiXML += " </UIActionList>";
		return uiXML;
	}

	
	/**
	 * True if the builder's class, or any class up its chain of class builders, has the given
	 * name; the names are compared in dot form.
	 */
	private static boolean isSubclass(macromedia.asc.semantics.QName base, ClassBuilder classBuilder)
	{
		// class names may be in colon or dot form, so compare them in dot form
		int classnameCompareValue = (colonClassnameToDotClassname(classBuilder.classname.toString())).compareTo(colonClassnameToDotClassname(base.toString()));
		if (classnameCompareValue == 0)
		{
			return true;
		}

		boolean b = false;
		// The walk stops at the first base builder that is not a ClassBuilder.
		if (classBuilder.basebui != null)
		{
			// Only return if base Class.
			if (classBuilder.basebui instanceof ClassBuilder)
			{
				b = isSubclass(base, (ClassBuilder)classBuilder.basebui);
			}
			else
				b = false;
		}
		else
			b = false;
		return b;
	}

	
	/**
	 * After code generation, checks that each symbol class extends the base class its symbol
	 * expects, and reports an error if not.
	 */
	private static void checkBaseClasses()
	{
		boolean doCheckBaseClasses;

        final int len = plugs.size();
		for( int i = 0; i < len; i++ )
        {
			AuthCompilerPlug p = plugs.get(i);
			String baseClassnameExpected = p.expectedBaseClass;
				
			// Checked for provided classes turned into movie clips, or when the declared base
			// class is not the expected one; && binds tighter than ||.
			doCheckBaseClasses = (p.class_provided && p.make_movieclip) || (p.base_classname != null) && !p.base_classname.equals(p.expectedBaseClass);	
				
			if (doCheckBaseClasses && (baseClassnameExpected != null) && baseClassnameExpected.length() > 0 && p.node != null && p.node.clsdefs != null && p.node.clsdefs.size() > 0)
        	{				
				// Only the first class definition of the plug is checked.
				ClassDefinitionNode cdn = p.node.clsdefs.get(0);
				if (cdn.cframe != null && cdn.cframe.builder != null)
        		{
					macromedia.asc.semantics.QName nextBase = new macromedia.asc.semantics.QName(null, baseClassnameExpected);
				
					boolean found = isSubclass(nextBase, (ClassBuilder)cdn.cframe.builder);

					// a Sprite subclass is accepted where a MovieClip is expected
					if (!found && baseClassnameExpected.equals("flash.display.MovieClip"))
					{
						nextBase = new macromedia.asc.semantics.QName(null, "flash.display.Sprite");
						found = isSubclass(nextBase, (ClassBuilder)cdn.cframe.builder);
					}

					if (!found)
					{
						if (p.handler != null)
						{
							// No error is reported in class-info XML mode.
							if ((mainplug == null) || (mainplug.swcFileName == null) || !mainplug.swcFileName.equals("dummy_for_GenerateClassXML"))
							{
								String errName = (p.class_provided) ? p.classname : p.base_classname;
								((AuthCompilerHandler)p.handler).authError(AuthErrorConstants.kError_SymbolClassBaseClass, errName, baseClassnameExpected);
								// Raising errCount here makes writeOptimizedABC skip its output.
								contextStatics.errCount++;
							}
        				}
        			}
        		}
			}
		}
	}

    /**
     * Marks the document class and everything it depends on, through the dependency graph, as
     * loader-frame code.
     */
    private static void markLoaderFramePlugs() throws Throwable
	{
        if (mainplug.docClassPlug != null && mainplug.calcLoaderFrame)
        {
            AuthCompilerPlug p = mainplug.docClassPlug;
            // Cleared first so the visited check in markLoaderFrameDeps does not skip the document
            // class.
            p.inLoaderFrame = false;
            Vertex<AuthCompilerPlug> v = dependencyGraph.addVertexForPlug(p);
            markLoaderFrameDeps(v);
        }
	}
	
	/**
	 * Marks a plug and, recursively, each predecessor vertex; the flag doubles as the visited
	 * mark, which stops the walk at shared or cyclic dependencies.
	 */
	private static void markLoaderFrameDeps(Vertex<AuthCompilerPlug> v)
	{
		AuthCompilerPlug p = v.getWeight();
		// Internal plugs are not marked, and the walk does not go through them.
		if (p.isInternal || p.inLoaderFrame)
			return;
		p.inLoaderFrame = true;
		Set<Vertex<AuthCompilerPlug>> deps = v.getPredecessors();
		if (deps == null)
			return;
		for (Vertex<AuthCompilerPlug> dep : deps)
			markLoaderFrameDeps(dep);
	}

    /**
     * Emits ABC for each non-internal plug and writes it through the plug's handler, or gathers it
     * for merging when optimizing, then records the plug's asset tags. Nothing is generated if the
     * run has errors.
     */
    private static void codeGenerate() throws Throwable
    {
        AuthCompilerPlug p;
        AuthCompilerHandler hp;
        String filename;
        ByteList bytes;
        
        // Any error in the run stops all output, not just for the failing plug.
        if (contextStatics.errCount > 0)
			return;
        
        // Two lists keep loader-frame and main-frame ABC apart, because they are merged and
        // written separately.
        if (mainplug.optimize)
        {
            doABCsToOptimize = new ArrayList<DoABC>(plugs.size());
            doABCsToOptimizeLoaderFrame = new ArrayList<DoABC>(plugs.size());
        }
        
        // for each class that has no errors, generate abc code
        int len = plugs.size();
        for( int i = 0; i < len; i++ )
        {
            p = plugs.get(i);
            hp = p.getHandler();
            // Internal plugs such as imports and external libraries are never emitted.
            if( p.isInternal || hp == null )
                continue;
			
            // already compiled component
            if( p.abc != null )
            {
                // A plug that already has ABC is passed on unchanged.
                if (mainplug.optimize)
                {
                    DoABC doABCTag = new DoABC(null, 1);
                    doABCTag.abc = p.abc;
					if (p.inLoaderFrame)
                		doABCsToOptimizeLoaderFrame.add( doABCTag );
					else
	                    doABCsToOptimize.add( doABCTag );
                }
                else
                {
                    // When exporting a SWC the bytes are named by class path, for example "a.b.C"
                    // becomes "a/b/C".
                    filename = "";
                    if( swcForExport != null )
                    {
                        filename = dotClassnameToSlashClassname(p.classname);
                    }
                    bytes = new ByteList(0);
                    bytes.set( p.abc, p.abc.length );
	                hp.writeBytes( filename, bytes, p.inLoaderFrame );
	            }
				// Asset tags are recorded for every emitted plug, including ABC-backed ones.
				createSwfTagsForPlug(p);
            }
            else if( p.context.errorCount() == 0 && p.emitter != null )
			{
		        p.context.setEmitter(p.emitter);
                p.context.pushScope(p.node.frame);
                try
                {
                	// generate ActionBlock List
                    CodeGenerator ce = new CodeGenerator(p.context.getEmitter());
					String origErrorOrigin = "";
					
					// In debug builds the error origin is split into folder, package path and file
					// for the emitted code, then restored.
					if( mainplug.emit_debug_info )
					{
						origErrorOrigin = p.context.getErrorOrigin();
                    	String errorOrigin = getErrorOrigin( p.classname, origErrorOrigin );
                    	p.context.setOrigin( errorOrigin );
					}
                    p.node.evaluate(p.context, ce);
                    if( mainplug.emit_debug_info )
                    	p.context.setOrigin( origErrorOrigin );

                	// create ABCs
                    bytes = new ByteList();
                    // The emitter's code is written into a fresh byte list after CodeGenerator has
                    // walked the tree.
                    p.context.getEmitter().emit(bytes);

                    // generate hooks run after the ABC has been written out, with messages routed
                    // to this plug's handler.
                    mainplug.getHandler().proxyHandler = p.handler;
                    int len3 = compilerExtensions.size();
                    for( int j=0; j< len3; j++ )
                    {
                        if( p.context.errorCount() == 0 )
                        {
							try
							{
                          	  	compilerExtensions.get(j).generate(p.unit, typeTable);
							}
                            catch (Throwable ex)
                            {
		            			if (flashConfigDir != null)
		            			{
		                            System.err.println("Exception running generate() on plug " + p.handlerKey + "with Extension " + compilerExtensions.get(j).toString());
		                            ex.printStackTrace();
		                        }
                    		}
                    	}
                    }
                    mainplug.getHandler().proxyHandler = null;

                   	// clean up
                    p.emitter = null;
                    // The same bytes are either queued for merging or written now; a SWC export
                    // writes them under the class path.
                    if (mainplug.optimize)
	                {
	                	DoABC doABCTag = new DoABC(null, 1);
	                	byte b[] = bytes.toByteArray(false);
	                	doABCTag.abc = b;
						if (p.inLoaderFrame)
							doABCsToOptimizeLoaderFrame.add(doABCTag);
						else
        		            doABCsToOptimize.add(doABCTag);
	                }
                	else
                	{
           	            filename = "";
               	        if( swcForExport != null )
                   	    {
                       	    filename = dotClassnameToSlashClassname(p.classname);
                        }
                    	hp.writeBytes( filename, bytes, p.inLoaderFrame );
					}
                    // In class-info XML mode the bytes are kept for parsing after the compile.
                    if( abcToParse != null )
                    	abcToParse.add(new ABCToParse(p.context,bytes));
					createSwfTagsForPlug(p);
                }
                catch( Throwable ex )
                {
                    ((AuthCompilerHandler)p.handler).authError(AuthErrorConstants.kError_CodeGenerateFailed, "", "");
					ex.printStackTrace();
				}
                p.context.popScope();
            }
            // SWF metadata counts only from the document class, and only if it compiled cleanly.
            if (p == mainplug.docClassPlug && p.unit != null && p.unit.swfMetaData != null && p.context.errorCount() == 0)
				handleSwfMetadata(p.unit.swfMetaData);
        }
        return;
    } // end of codeGenerate

    /**
     * Reads the document class's SWF metadata and passes it to the main handler; a missing or
     * invalid number is passed as -1 and a missing string as "".
     */
    private static void handleSwfMetadata(MetaData swfMetaData)
    {
        if (mainplug == null)
			return;
        AuthCompilerHandler hp = mainplug.getHandler();
        if (hp == null)
			return;
        // parse values
        int optWidth = parseSwfMetadataInt(swfMetaData, "width");
        int optHeight = parseSwfMetadataInt(swfMetaData, "height");
        int optFrameRate = parseSwfMetadataInt(swfMetaData, "frameRate");
        int scriptRecursionLimit = parseSwfMetadataInt(swfMetaData, "scriptRecursionLimit");
        int scriptTimeLimit = parseSwfMetadataInt(swfMetaData, "scriptTimeLimit");
        // Integer.decode accepts hex, so "0xFF0000" and "#FF0000" both give 16711680; an invalid
        // value is logged and stays -1.
        int optBackgroundColor = -1;
        String optBackgroundColorStr = swfMetaData.getValue("backgroundColor");
        if (optBackgroundColorStr != null)
        {
        	try
        	{
	            optBackgroundColor = Integer.decode(optBackgroundColorStr);
            }
            catch (NumberFormatException ex)
            {
        		ThreadLocalToolkit.log( new PreLink.InvalidBackgroundColor(optBackgroundColorStr) );
			}
        }
		// Missing percent sizes and title are passed as empty strings.
		String widthPercent = swfMetaData.getValue("widthPercent");
		if (widthPercent == null)
			widthPercent = "";
		String heightPercent = swfMetaData.getValue("heightPercent");
		if (heightPercent == null)
			heightPercent = "";
		String pageTitle = swfMetaData.getValue("pageTitle");
		if (pageTitle == null)
			pageTitle = "";

		hp.handleSwfMetadata
		(
	        optWidth,
			optHeight,
			optFrameRate,
			optBackgroundColor,
			scriptRecursionLimit,
        	scriptTimeLimit,
	        widthPercent,
	        heightPercent,
	        pageTitle
		);
	}

	/**
	 * Returns the metadata value as an int, or -1 if it is absent or invalid; an invalid value is
	 * logged.
	 */
	private static int parseSwfMetadataInt(MetaData m, String name)
	{
		int i = -1;
		String s = m.getValue(name);
		if (s != null)
		{
			try
			{
				i = Integer.parseInt(s);
			}
			catch (NumberFormatException nfe)
        	{
        		ThreadLocalToolkit.log( new PreLink.CouldNotParseNumber(s, name) );
			}
		}
		return i;
	}

	/**
	 * Exports the tags marked for the first frame that belong to the requested frame, and returns
	 * the next free tag id; with no tags the given id is returned.
	 */
	public static int exportTagsForFrame(int nextTagId, boolean loaderFrame) throws IOException
	{
        // Ids continue from the caller's nextTagId, so numbering runs on across calls.
        if (!initExportSwfTags(mainplug.swfVersion, nextTagId))
			return nextTagId;

		Iterator<SwfTagBlockInfo> it = swfTagList.iterator();
		while (it.hasNext())
    	{
			SwfTagBlockInfo s = it.next();
			// Tags already exported are skipped inside exportSwfTag.
			if (s.exportInFirstFrame && (s.inLoaderFrame == loaderFrame))
				exportSwfTag(s, false);
		}

		// The encoder's id counter has moved past every tag defined in this call.
		return authTagEncoder.getNextTagId();
	}

	/**
	 * Exports the tag of one class, given in colon form, and reports the ids of its dependency
	 * tags; returns the next free tag id.
	 */
	public static int exportTagsForClass(int nextTagId, String classnameW) throws IOException
	{
        if (!initExportSwfTags(mainplug.swfVersion, nextTagId))
			return nextTagId;
		SwfTagBlockInfo s = swfTagMap.get(classnameW);
		if (s != null)
		{
			// The class's id is always reported, even if its bytes went out earlier.
			exportSwfTag(s, true);
			
			// Dependency tags are reported by id and name only, with no bytes.
			if (s.swfTagDependencies != null)
			{
	            AuthCompilerHandler handler = (AuthCompilerHandler)mainplug.handler;
				Iterator<DefineTag> it = s.swfTagDependencies.iterator();
				while (it.hasNext())
				{
					DefineTag dtag2 = it.next();
					handler.writeTags(authTagEncoder.getId(dtag2), dtag2.name, null);
				}
			}
		}
		return authTagEncoder.getNextTagId();
	}

	/**
	 * Sets up the shared encoder on first use and restarts its id counter at nextTagId; returns
	 * false when there are no tags.
	 */
	private static boolean initExportSwfTags(int swfVersion, int nextTagId)
	{
		if (swfTagList == null || swfTagList.isEmpty())
			return false;

		// One encoder serves the whole run so tag ids stay consistent between calls.
		if( authTagEncoder == null )
		{
			authTagEncoder = new AuthTagEncoder(swfVersion);
			movieEncoder = new MovieEncoder( authTagEncoder );
		}
		authTagEncoder.setNextTagId(nextTagId);
		return true;
	}

	/**
	 * Encodes and writes a tag the first time it is asked for; later calls only report its id, and
	 * only when addIdToWriteTags is set.
	 */
	private static void exportSwfTag(SwfTagBlockInfo s, boolean addIdToWriteTags) throws IOException
	{
		if (s.tagExported == false)
		{
			DefineTag tag = s.tag;
		    movieEncoder.define( tag );
			byte[] tagBytes = null;
		   	// Bytes are passed only if encoding produced some; otherwise null is written.
		   	if (authTagEncoder.getPos() > 0)
			{
				ByteArrayOutputStream baos = new ByteArrayOutputStream(authTagEncoder.getPos());
				authTagEncoder.writeTo(baos);
				tagBytes = baos.toByteArray();
	        }
	        AuthCompilerHandler handler = (AuthCompilerHandler)mainplug.handler;
	        handler.writeTags(authTagEncoder.getId(tag), s.className, tagBytes);
            // The encoder buffer is reset so the next tag's bytes hold only that tag.
            authTagEncoder.reset();
			s.tagExported = true;
		}
		else if (addIdToWriteTags)
        {
            AuthCompilerHandler handler = (AuthCompilerHandler)mainplug.handler;
            handler.writeTags(authTagEncoder.getId(s.tag), s.className, null);
        }
    }

	/**
	 * Records a tag entry for each asset of the plug that has a DefineTag, or merges the plug's
	 * flags into the existing entry; library-linked symbol classes are skipped.
	 */
	private static void createSwfTagsForPlug(AuthCompilerPlug p) throws IOException
	{
		if (swfTagList == null)
			return;
		SwfTagBlockInfo st;
		
		Iterator it = p.unit.getAssets().iterator();
		while (it.hasNext())
		{
			Map.Entry e = (Map.Entry)it.next();
			String classnameW = (String)e.getKey();
			AssetInfo a = (AssetInfo)e.getValue();

			// Library-linked symbol classes are not exported here.
			if (flaLibraryLinkageClasses.contains(classnameW))
			    continue;

			DefineTag tag = a.getDefineTag();
			if (tag != null)
			{
				st = swfTagMap.get(classnameW);
				// An existing entry keeps its flags, and they are only ever turned on; for
				// example, a tag used by one loader-frame plug stays in the loader frame.
				if (st != null)
				{
					if (p.inLoaderFrame)
						st.inLoaderFrame = true;
					if (p.exportInFirstFrame)
						st.exportInFirstFrame = true;
				}
				else
				{
	                // The dependency set stored by addGeneratedSources comes back from the asset
	                // args.
	                Map args = a.getArgs();
	                Set<DefineTag> s = args == null ? null : (Set<DefineTag>)args.get("swfTagDependencies");
					st = new SwfTagBlockInfo(classnameW, tag, p, s);
					swfTagMap.put(classnameW, st);
					swfTagList.add(st);
		        }
			}
		}
    }

	/*
	 * Splits the error origin path into application directory, package path and file name,
	 * separated by ';'. Returns the original error origin if the class file is not found in it.
	 */
    private static String getErrorOrigin( String classname, String errorOrigIn )
    {
		// An empty class name keeps the origin unchanged.
		if( classname.length() == 0 )
			return errorOrigIn;

		String errorOrigOut;
        try
		{
			errorOrigOut = "";
            String className = classname;
			int firstDotIndex = classname.indexOf('.');
			if (firstDotIndex > -1)
			{
				String pkgName = classname.substring(0, firstDotIndex);
				String pkgPath = pkgName;

				// Finds the folder of the first package part in the path. Example: "com.foo.Bar"
				// with "/app/com/foo/Bar.as" finds "/com/" at 4 and gives "/app;com/foo;" before
				// the file is added.
				int pkgPathIndex = errorOrigIn.lastIndexOf(File.separatorChar + pkgName + File.separatorChar);
				if( pkgPathIndex > -1 )
				{
	                int lastDotIndex = classname.lastIndexOf('.');
	                // Packages with more than one part become a separator path, for example
	                // "com/foo"; a one-part package is used as it is.
	                if( lastDotIndex > (firstDotIndex + 1) )
						pkgPath = classname.substring(0, lastDotIndex).replace('.', File.separatorChar);
	    			if( lastDotIndex > -1 )
	    				className = classname.substring(lastDotIndex + 1);

	                String appDir = errorOrigIn.substring(0, pkgPathIndex);
	                errorOrigOut = appDir + ";" + pkgPath + ";";
	            }
			}
            // If the file cannot be found by its short class name, the origin is returned
            // unchanged.
            int classNameIndex = errorOrigIn.lastIndexOf( File.separatorChar + className + "." );
			if (classNameIndex <= -1)
    			return errorOrigIn;
            // With no package the result is folder, two separators, then file; for example "Main"
            // with "/app/Main.as" gives "/app;;Main.as".
            if (firstDotIndex ==  -1)
                errorOrigOut = errorOrigIn.substring(0, classNameIndex) + ";;";

			errorOrigOut += errorOrigIn.substring(classNameIndex + 1);
        }
        catch( Throwable e )
        {
			errorOrigOut = errorOrigIn;
            // ignore
        }
        return errorOrigOut;
    } // end of getErrorOrigin

	
	/**
	 * Merges the queued ABC for each frame and writes the first list entry once per frame, through
	 * the first non-internal plug in that frame; later plugs of the same frame write null.
	 */
	private static void writeOptimizedABC() throws Throwable
	{
		AuthCompilerHandler hp;
		
		// Errors found after code generation, such as base-class errors, stop this output too.
		if (contextStatics.errCount > 0)
			return;

		try
		{
			// Loader-frame and main-frame blocks are merged separately, so each frame gets its own
			// merged block.
			if( doABCsToOptimize != null && !doABCsToOptimize.isEmpty() )
				Optimizer.merge( doABCsToOptimize, mainplug.emit_debug_info, true, "" );
			if( doABCsToOptimizeLoaderFrame != null && !doABCsToOptimizeLoaderFrame.isEmpty() )
				Optimizer.merge( doABCsToOptimizeLoaderFrame, mainplug.emit_debug_info, true, "" );

			AuthCompilerPlug p;
			int len = plugs.size();
			for( int i = 0; i < len; i++ )
			{
				p = plugs.get(i);
				hp = p.getHandler();
				if (p.isInternal || hp == null)
					continue;

				List<DoABC> doABCsToOptimize2; 

				byte b[] = null;
				DoABC doABC = null;
				// Taking the list and nulling the field makes the merged block go out only once
				// per frame.
				if (p.inLoaderFrame)
				{
					doABCsToOptimize2 = doABCsToOptimizeLoaderFrame;
					doABCsToOptimizeLoaderFrame = null;
				}
				else
                {
                    doABCsToOptimize2 = doABCsToOptimize;
                    doABCsToOptimize = null;
                }

                // A plug whose frame's block was already written passes null bytes.
                if (doABCsToOptimize2 != null)
				{
					doABC = doABCsToOptimize2.get(0);
					b = doABC.abc;
				}
                
                hp.writeBytes("", b, p.inLoaderFrame);
            }
        }
        catch(Throwable e)
        {
        	// Any merge or write failure is reported once through the main handler.
        	mainplug.getHandler().authError(AuthErrorConstants.kError_OptimizeFailed, "", "");
		}
	}

	/**
	 * Adds instance names to the plug of the given class and reparses it as a movieclip if they changed
	 */
	public static void addBaseClassInstanceNames(String classname, ObjectList<String> instanceNameNames, ObjectList<String> instanceNameTypes) throws Throwable
	{
		boolean changedInstances;
		int i = 0;
		int len = plugs.size();
		for( i = 0; i < len; i++ )
		{
            AuthCompilerPlug p = plugs.get(i);
			// Only the first plug with this class name and no errors is considered.
			if (!p.classname.equals(classname) || p.numErrors >= 1)
				continue;

			// reparse the class if the instance names changed
			if( p.isSwcPlug == false )
			{
				changedInstances = false;

		       // First call: the given lists are stored as they are and count as a change.
		       if (p.instanceNameNames == null)
		       {
		    	    p.instanceNameNames = instanceNameNames;
					p.instanceNameTypes = instanceNameTypes;
					changedInstances = true;
		        }
		        else
		        {
               		ObjectList<String> plugInstanceNameNames = p.instanceNameNames; 
              		ObjectList<String> plugInstanceNameTypes = p.instanceNameTypes; 
					int len2 = plugInstanceNameNames.size();
					int len3 = instanceNameNames.size();
					int j;

		            // Later calls append only names the plug lacks, keeping name and type lists in
		            // step.
		            for (j = 0; j < len3; j++)
					{
					    String instanceNameName = instanceNameNames.get(j);
						int k;
						for (k = 0; k < len2; k++)
						{
		 		    		if (instanceNameName.equals(plugInstanceNameNames.get(k)))
							    	break;
						}
						if (k == len2)
						{
		 		    		plugInstanceNameNames.push_back(instanceNameName);
		 		    		plugInstanceNameTypes.push_back(instanceNameTypes.get(j));
		 		    		changedInstances = true;
						}
					}
				}	
				// Only a plug inside the processed range is reset; it is moved to the end and the
				// window end is lowered so it is parsed again as a movie clip.
				if (plugProcessingEnd > i && changedInstances)
				{
					p.node = null;
					p.source = null;
	            	p.unit = null;
                	p.constEval = null;
                	// Removing its processed pairs lets addDependency queue them again, so slots
                	// are inherited again after reparsing.
                	removeDependencies("s", p);
                	removeDependencies("n", p);
                	removeDependencies("e", p);
                	removeDependencies("i", p);
                	
					p.make_movieclip = true;
					
	                initPlug(p);
					// The order is remove, lower the end, then append, so the plug lands after the
					// window and is picked up by the next round.
					plugs.remove(i);
					plugProcessingEnd--;
	                plugs.push_back(p);
				}
			}
			break;
		}
	}

	/**
	 * Removes the processed pairs of one type that have p as the dependent plug.
	 */
	private static void removeDependencies(String type, AuthCompilerPlug p)
	{
		Set<GlobalDependencies.Pair> processedDependenciesPlugEntry = processedDependencies.getSetForType(type);
		for (Iterator it = processedDependenciesPlugEntry.iterator(); it.hasNext();)
		{
		    GlobalDependencies.Pair pair = (GlobalDependencies.Pair) it.next();
		    if (pair.depPlug == p)
		        it.remove();
		}
	}

	/**
	 * Resolves run-time expression references into "e" dependencies; stops at the first plug with
	 * no tree.
	 */
	private static void resolveExpression() throws Throwable
	{
        AuthCompilerPlug p;

		// resolve runtime expression dependencies
		int len = plugs.size();
		for (int i = 0; i < len; i++)
		{
			p = plugs.get(i);
			if (p.node == null)
				break;
			if (p.abc == null)
	        {
				resolveDependenciesForNode(p, p.node.rt_unresolved, "e");
				resolveMultiNameDependencies(p, "e");
			}
			else
				resolveDependenciesForSwcPlug(p, "e");
		}
	}

	/**
	 * Copies slots from each queued definition frame into its dependent frame, then marks all
	 * queued pairs of the type as processed, including those skipped for having no frame or
	 * builder.
	 */
	private static void inheritSlots(String type)
	{
		Set<GlobalDependencies.Pair> s = unprocessedDependencies.getSetForType(type);
		for (GlobalDependencies.Pair pair : s)
		{
			// Plugs without a flow analyzer, such as unparsed ones, get no slots.
			if (pair.depPlug.flowAnalyzer == null)
				continue;
			if (pair.defPlug.node.frame == null)
				continue;
			if (pair.depPlug.node.frame == null)
				continue;
			if (pair.depPlug.node.frame.builder == null)
				continue;

			FlowAnalyzer.inheritContextSlots(pair.defPlug.node.frame, pair.depPlug.node.frame, pair.depPlug.node.frame.builder, pair.depPlug.context);
		}
		// Moving the pairs to processed stops addDependency from queueing them again.
		processedDependencies.getSetForType(type).addAll(s);
		s.clear();
	}

	/**
	 * Checks import statements against known packages and definitions: wildcard imports of a known
	 * package mark the namespace as a package, and specific imports that resolve are recorded as
	 * valid.
	 */
	private static void resolveImportStatements() throws Throwable
	{
		AuthCompilerPlug p;
        macromedia.asc.semantics.QName importName;

        // check unresolved namespaces from package { import xxx.* etc. }
        int len = plugs.size();
		for( int i = 0; i < len; i++ )
        {
        	p = plugs.get(i);
			if (p.node == null)
				break;

			// resolve package * wildcard to package names, including swcs
			for ( ReferenceValue ref : p.node.package_unresolved )
			{
				if( hasPackage(ref.name) )
				{
					ObjectValue v = p.context.getNamespace(ref.name);
					if (v != null)
	            		v.setPackage(true);
	            }
			}

			// resolve specific import to classnames, functions, etc, including swcs; only the first namespace is checked
			for (ReferenceValue ref : p.node.import_def_unresolved)
			{
				// Only the first namespace of a specific import is checked, and only if it is
				// public or internal.
				if (ref.namespaces.size() > 0)
	        	{
					NamespaceValue namespace = (NamespaceValue)ref.namespaces.get(0);
					byte kind = namespace.getNamespaceKind();
					// Other namespace kinds are not checked.
					if( kind != NamespaceValue.PUBLIC && kind != NamespaceValue.INTERNAL )
						continue;
					importName = new macromedia.asc.semantics.QName(namespace, ref.name);
					if( hasDefinition(importName) )
						p.context.addValidImport(importName.toString());
				}
			}
		}
    }

	/**
	 * Resets the statics and value type tables between runs while leaving the plug data in place.
	 */
	private static void clear()
	{
		if (contextStatics != null)
			contextStatics.clear();
		ObjectValue.clear();
		TypeValue.clear();
	}

	/**
	 * Returns whether a package exists in the loaded SWCs or, failing that, according to the
	 * authoring handler; each answer is cached.
	 */
	private static boolean hasPackage(String packageName)
	{
		boolean hasPackage = false;
		AuthCompilerPlug findResult = hasPackageCache.get(packageName);
		if (findResult == AuthCompilerPlug.DEF_FOUND_PLUG)
			return true;
		if (findResult == AuthCompilerPlug.NO_DEF_FOUND_PLUG)
			return false;

		// SWC packages are checked before asking the handler.
		if (swcPackageNames.contains(packageName))
			hasPackage = true;
		else if (mainplug.handler instanceof AuthCompilerHandler)
		{
			AuthCompilerHandler handler = (AuthCompilerHandler)mainplug.handler;
			hasPackage = handler.hasPackage(packageName);
		}

		// Negative answers are cached too, so a missing package is asked about only once.
		if (hasPackage)
			hasPackageCache.put(packageName, AuthCompilerPlug.DEF_FOUND_PLUG);
		else
			hasPackageCache.put(packageName, AuthCompilerPlug.NO_DEF_FOUND_PLUG);
		return hasPackage;
	}

	/**
	 * Existence checks accept the DEF_FOUND_PLUG sentinel, so no plug has to be created.
	 */
	private static boolean hasDefinition(macromedia.asc.semantics.QName name) throws Throwable
    {
		return (findDefinition(name, true, null) != null );
	}

	private static boolean hasDefinition(String name) throws Throwable
	{
		return (findDefinition(name, true, null) != null );
	}

	/**
	 * Finds the plug that defines a name. Order: plugs already in the list, the classpath (unless
	 * linking live preview), a SWC plug seen in the list, then the SWC groups. A hit can mark the
	 * definition for the first frame.
	 */
	private static AuthCompilerPlug findDefinition(macromedia.asc.semantics.QName name, boolean exists, AuthCompilerPlug callingPlug) throws Throwable
	{
		AuthCompilerPlug defPlug = null;
		AuthCompilerPlug importPlug = null;
		AuthCompilerPlug p;
    	String fullname = null;

		fullname = name.toString();
		// A real plug from the cache ends the search at once; NO_DEF_FOUND_PLUG ends it with null.
		defPlug = findDefinitionCache.get(fullname);
		if (defPlug == AuthCompilerPlug.NO_DEF_FOUND_PLUG)
			return null;
		// A sentinel from an existence check does not count when a real plug is needed.
		if (!exists && defPlug == AuthCompilerPlug.DEF_FOUND_PLUG)
			defPlug = null;

		// The scan stops at the first plug with no tree, as plugs appended after it have not been
		// parsed.
		int len = plugs.size();
        outerloop:
		for( int i = 0; i < len && defPlug == null; i++ )
		{
			p = plugs.get(i);
			if (p.node == null)
				break;
			try
			{
				// A SWC plug defining the name wins at once if it is linked to a library symbol;
				// otherwise it is kept as a fallback and the scan ends.
				if (p.isSwcPlug == true && importPlug == null)
				{
					if (p.unit.topLevelDefinitions.contains(new QName(fullname)))
					{
						if (p.linkedToLibrarySymbol)
						{
							defPlug = p;
							break;
						}
						else
						{
							importPlug = p;
							break;
						}
					}
				}
				else
				{
					// Source plugs are checked in their global frame's names under each of the
					// four index values.
					Names names = p.node.frame.builder.getNames();
					// A plug without a frame or builder throws a NullPointerException, which is
					// caught and skipped.
					for( int j = 0; j < 4; j++ )
					{
						if( names.containsKey( name.name, name.ns, j ) )
						{
							defPlug = p;
							continue outerloop;
						}
					}
				}
			}
			catch( NullPointerException ex )
			{/*do nothing*/}
		}

		// The classpath comes before the SWC fallback, so a source class takes priority over a SWC
		// copy.
		if (defPlug == null && !linkingLivePreview)
			defPlug = searchClasspath(fullname, exists);

		// The SWC plug found earlier is used only if the classpath has nothing.
		if (defPlug == null && importPlug != null)
			defPlug = importPlug;
		// The SWC groups are searched last; with exists true they can return the sentinel.
		if (defPlug == null)
			defPlug = searchSwcGroup(fullname, exists, null);

		// Both hits and misses are cached by full name.
		if (defPlug == null)
			findDefinitionCache.put(fullname, AuthCompilerPlug.NO_DEF_FOUND_PLUG);
		else
		{
			findDefinitionCache.put(fullname, defPlug);
			
			// A caller in the first frame pulls its definition into the first frame, unless the
			// definition is a library-linked symbol and the caller is not library-linked or is the
			// document class.
			if (defPlug != AuthCompilerPlug.DEF_FOUND_PLUG && !defPlug.exportInFirstFrame && callingPlug != null && callingPlug.exportInFirstFrame)
			{
				if (!defPlug.linkedToLibrarySymbol || (callingPlug.linkedToLibrarySymbol && callingPlug != mainplug.docClassPlug))
		    		defPlug.exportInFirstFrame = true;
			}
		}
		return defPlug;
	}
		
	/**
	 * Same search as the QName form, but the name is given as "ns:name" text.
	 */
	private static AuthCompilerPlug findDefinition(String fullname, boolean exists, AuthCompilerPlug callingPlug) throws Throwable
	{
		AuthCompilerPlug defPlug = null, importPlug = null;
		AuthCompilerPlug p;

		defPlug = findDefinitionCache.get(fullname);
		if (defPlug == AuthCompilerPlug.NO_DEF_FOUND_PLUG)
			return null;
		if (!exists && defPlug == AuthCompilerPlug.DEF_FOUND_PLUG)
			defPlug = null;

        // QName splits the text at the colon into namespace and local part.
        QName colonizedQName = new QName(fullname);
        String localPart = colonizedQName.getLocalPart();
        // The namespace object comes from the first plug's context, so the list must not be empty.
        ObjectValue namespace = plugs.get(0).context.getNamespace(colonizedQName.getNamespace());
            
		int len = plugs.size();
        outerloop:
		for( int i = 0; i < len && defPlug == null; i++ )
		{
			p = plugs.get(i);
			if (p.node == null)
				break;
			try
			{
				if (p.isSwcPlug == true && importPlug == null)
				{
                    if (p.unit.topLevelDefinitions.contains(colonizedQName))
					{
						if (p.linkedToLibrarySymbol)
						{
							defPlug = p;
							break;
						}
						else
						{
							importPlug = p;
							break;
						}
					}
				}
				else
				{
                    Names names = p.node.frame.builder.getNames();
					for( int j = 0; j < 4; j++ )
					{
                        if( names.containsKey( localPart, namespace, j ) )
						{
							defPlug = p;
							continue outerloop;
						}
					}
				}
			}
			catch( NullPointerException ex )
			{/*do nothing*/}
		}

		if (defPlug == null && !linkingLivePreview)
			defPlug = searchClasspath(fullname, exists);

		if (defPlug == null && importPlug != null)
			defPlug = importPlug;
		if (defPlug == null)
			defPlug = searchSwcGroup(fullname, exists, null);

		if (defPlug == null)
			findDefinitionCache.put(fullname, AuthCompilerPlug.NO_DEF_FOUND_PLUG);
		else
		{
			findDefinitionCache.put(fullname, defPlug);
			
			if (defPlug != AuthCompilerPlug.DEF_FOUND_PLUG && !defPlug.exportInFirstFrame && callingPlug != null && callingPlug.exportInFirstFrame)
			{
				if (!defPlug.linkedToLibrarySymbol || (callingPlug.linkedToLibrarySymbol && callingPlug != mainplug.docClassPlug))
		    		defPlug.exportInFirstFrame = true;
			}
		}
		return defPlug;
	}

	/**
	 * Like findDefinition, but source plugs match only by their class definitions, and the
	 * sentinel is always discarded, because a real class plug is needed.
	 */
	private static AuthCompilerPlug findClass(macromedia.asc.semantics.QName name, AuthCompilerPlug callingPlug) throws Throwable
	{
		AuthCompilerPlug defPlug = null;
		AuthCompilerPlug importPlug = null;
		AuthCompilerPlug p;
    	String fullname = null;

		fullname = name.toString();
		defPlug = findDefinitionCache.get(fullname);
		if (defPlug == AuthCompilerPlug.NO_DEF_FOUND_PLUG)
			return null;
		// A sentinel from an existence check does not count here.
		if (defPlug == AuthCompilerPlug.DEF_FOUND_PLUG)
			defPlug = null;

		int len = plugs.size();
		for( int i = 0; i < len && defPlug == null; i++ )
    	{
			p = plugs.get(i);
			if (p.node == null)
        		break;
			if (p.isSwcPlug == true && importPlug == null)
        	{
                if (p.unit.topLevelDefinitions.contains(new QName(fullname)))
            	{
					if (p.linkedToLibrarySymbol)
            		{
						defPlug = p;
                    	break;
                    }
					else
                    {
						importPlug = p;
                    	break;
                	}
            	}
            }
			else
            {
				// Each class definition's builder name is compared; definitions without a frame or
				// builder are skipped through the caught NullPointerException.
				int numDefs = (p.node.clsdefs != null) ? p.node.clsdefs.size() : 0;
				for( int j = 0; j < numDefs; j++ )
                {
					ClassDefinitionNode cdn = p.node.clsdefs.get(j);
					try
					{
						if( cdn.cframe.builder.classname.equals(name) )
                    	{
							defPlug = p;
                        	break;
                    	}
                	}
					catch( NullPointerException ex )
            		{
						/*do nothing*/
					}
            	}
            }
        }
        
		// The classpath is asked for the plug itself, never only whether it exists.
		if( defPlug == null && linkingLivePreview == false )
			defPlug = searchClasspath( fullname, false );

		if( defPlug == null && importPlug != null )
			defPlug = importPlug;
		
		if( defPlug == null )	
			defPlug = searchSwcGroup( fullname, false, null );

		if (defPlug == null)
			findDefinitionCache.put(fullname, AuthCompilerPlug.NO_DEF_FOUND_PLUG);
		else
		{
			findDefinitionCache.put(fullname, defPlug);
			
			if (defPlug != AuthCompilerPlug.DEF_FOUND_PLUG && !defPlug.exportInFirstFrame && callingPlug != null && callingPlug.exportInFirstFrame)
			{
				if (!defPlug.linkedToLibrarySymbol || (callingPlug.linkedToLibrarySymbol && callingPlug != mainplug.docClassPlug))
					defPlug.exportInFirstFrame = true;
        	}
    	}
		return defPlug;
    }
    
	/**
	 * Text form of findClass: builder names are compared as "ns:name" strings.
	 */
	private static AuthCompilerPlug findClass(String fullname, AuthCompilerPlug callingPlug) throws Throwable
	{
		AuthCompilerPlug defPlug = null;
		AuthCompilerPlug importPlug = null;
		AuthCompilerPlug p;

		defPlug = findDefinitionCache.get(fullname);
		if (defPlug == AuthCompilerPlug.NO_DEF_FOUND_PLUG)
			return null;
		if (defPlug == AuthCompilerPlug.DEF_FOUND_PLUG)
			defPlug = null;

        int len = plugs.size();
		for( int i = 0; i < len && defPlug == null; i++ )
        {
			p = plugs.get(i);
			if (p.node == null)
        		break;
			if (p.isSwcPlug == true && importPlug == null)
        	{
                if (p.unit.topLevelDefinitions.contains(new QName(fullname)))
            	{
					if (p.linkedToLibrarySymbol)
            		{
						defPlug = p;
                    	break;
                    }
					else
                    {
						importPlug = p;
                    	break;
                	}
            	}
            }
			else
            {
				int numDefs = (p.node.clsdefs != null) ? p.node.clsdefs.size() : 0;
				for( int j = 0; j < numDefs; j++ )
                {
					ClassDefinitionNode cdn = p.node.clsdefs.get(j);
					try
                	{
						// The builder name's string form must match the given name exactly.
						if (cdn.cframe.builder.classname.toString().equals(fullname))
                   		{
							defPlug = p;
                        	break;
                    	}
                    }
					catch( NullPointerException ex )
                    {
						/*do nothing*/
					}
				}
            }
        }

		if( defPlug == null && linkingLivePreview == false )
			defPlug = searchClasspath( fullname, false );

		if( defPlug == null && importPlug != null )
			defPlug = importPlug;

		if (defPlug == null)
			defPlug = searchSwcGroup(fullname, false, null);

		if (defPlug == null)
			findDefinitionCache.put(fullname, AuthCompilerPlug.NO_DEF_FOUND_PLUG);
		else
		{
			findDefinitionCache.put(fullname, defPlug);
			
			if (defPlug != AuthCompilerPlug.DEF_FOUND_PLUG && !defPlug.exportInFirstFrame && callingPlug != null && callingPlug.exportInFirstFrame)
			{
				if (!defPlug.linkedToLibrarySymbol || (callingPlug.linkedToLibrarySymbol && callingPlug != mainplug.docClassPlug))
					defPlug.exportInFirstFrame = true;
			}
		}

		return defPlug;
	}

	/**
	 * Makes every non-internal plug depend on the playerglobal plugs
	 */
	private static void resolvePlayerglobal
	(
	)
	{
		// Used in lint mode to give every non-internal plug the playerglobal slots.
		AuthCompilerPlug p;

		ArrayList<AuthCompilerPlug> playerglobalPlugs = new ArrayList<AuthCompilerPlug>();
		ArrayList<AuthCompilerPlug> nonplayerglobalPlugs = new ArrayList<AuthCompilerPlug>();
		int len = plugs.size();
		for (int i = 0; i < len; i++)
		{
			p = plugs.get(i);
			if (p.isPlayerglobalPlug)
				playerglobalPlugs.add(p);
			else if (!p.isInternal)
				nonplayerglobalPlugs.add(p);
		}

		int len2 = playerglobalPlugs.size();
		int len3 = nonplayerglobalPlugs.size();
		// An "e" dependency with an empty name is recorded in the graphs but not on the unit.
		for (int i = 0; i < len3; i++)
		{
			p = nonplayerglobalPlugs.get(i);
			for (int j=0; j < len2; j++)
				addDependency(p, playerglobalPlugs.get(j), "e", "");
		}
		// The slots are inherited at once, because lint runs right after this call.
		inheritSlots("e");
    }

	/**
	 * Finds the SWC script for a colon name in the hash, library-path and external groups, in that
	 * order, and returns its plug. It builds the plug from the script's ABC if needed, or returns
	 * the sentinel for existence checks.
	 */
	private static AuthCompilerPlug searchSwcGroup(String fullname, boolean exists, AuthCompilerPlug plugToInitialize)
	{
		AuthSwcScript script = null;
		boolean isExternLib = false;

		// The hash group is checked first, so its definitions take priority.
		if (hashSwcGroup != null)
			script = (AuthSwcScript)hashSwcGroup.getScriptMap().get(fullname);
		if (script == null && libPathSwcGroup != null)
			script = (AuthSwcScript)libPathSwcGroup.getScriptMap().get(fullname);
		// Plugs from the external path become internal: they are analysed but never emitted.
		if (script == null && extLibPathSwcGroup != null)
		{
			isExternLib = true;
			script = (AuthSwcScript)extLibPathSwcGroup.getScriptMap().get(fullname);
		}
		if (script == null)
			return null;
		
		// A script's plug is built once and reused by later lookups.
		AuthCompilerPlug p = script.getPlug();
		if (p != null)
		{
			// For a real lookup, the reused plug gets its source, unit and the requested name.
			if (!exists)
			{
				createSource(p);
				createCompilationUnit(p);
				p.unit.topLevelDefinitions.add(new QName(fullname));
			}
			return p;
		}
		// An existence check stops here without building a plug.
		if (exists)
			return AuthCompilerPlug.DEF_FOUND_PLUG;

		// initPlug passes its own plug to be filled in place; otherwise a new plug is created.
		p = (plugToInitialize != null) ? plugToInitialize : new AuthCompilerPlug();
		DoABC doABC = script.getDoABC();
		// A script without ABC cannot become a plug.
		if (doABC == null)
			return null;
		p.abc = doABC.abc;
		p.classname = colonClassnameToDotClassname(fullname);
		// The file name is the SWC location followed by the script name in parentheses.
		p.filename = "" + script.getLibrary().getSwcLocation() + "(" + script.getName() + ")";
		p.scriptname = p.filename;
		p.lastModified = script.getLastModified();
		// Only external-library plugs are internal.
		p.isInternal = isExternLib;			
		p.isSwcPlug = true;
		p.swcScript = script;
		// A plug filled in place already has its handler key and vertex from its caller.
		if (plugToInitialize == null)
		{
			p.setHandlerKey(p.filename);
			inheritanceGraph.addVertexForPlug(p);
		}
		// Stored before the unit is built, so a later lookup of this script returns this plug.
		script.setPlug(p);
		createSource(p);
		createCompilationUnit(p);
			
		// The SWC's dependency names of all four types are copied now and resolved later by
		// resolveDependenciesForSwcPlug.
		SwcDependencySet dependencySet = script.getDependencySet();
		addDeps(p, dependencySet, "i");
		addDeps(p, dependencySet, "s");
		addDeps(p, dependencySet, "e");
		addDeps(p, dependencySet, "n");
			
		// The requested name is added along with each definition the script lists.
		QNameList topLevelDefinitions = p.unit.topLevelDefinitions;
		topLevelDefinitions.add(new QName(fullname));
			
		Iterator it = script.getDefinitionIterator();
		while (it.hasNext())
			topLevelDefinitions.add(new QName((String)it.next()));

		// A new plug is appended and gets its own Context and emitter; a plug filled in place
		// keeps what initPlug gives it.
		if (plugToInitialize == null)
		{
            plugs.add(p);

			if (isExternLib)
            {
				AuthSwcLibrary lib = (AuthSwcLibrary)script.getLibrary();
				// A plug from the playerglobal archive is flagged for resolvePlayerglobal.
				if ((lib != null) && (((AuthSwc)lib.getSwc()).getArchive() == playerGlobalSwcArchive))
					p.isPlayerglobalPlug = true;
            }

            p.context = new Context(contextStatics);
            p.context.setScriptName(p.filename);
            p.context.setPath(null);
			p.unit.getContext().setAttribute("cx", p.context);
            p.emitter = new ActionBlockEmitter(
                p.context,
                script.getName(),
                new StringPrintWriter(),
                new StringPrintWriter(),
                false,
                false,
                false,
                mainplug.emit_debug_info
                );
        }
        return p;
	}

    /**
     * Asks the authoring handler for a definition on the classpath by dot name. An existence check
     * returns the sentinel; otherwise a plug appended to the list during the handler call is taken
     * as the result.
     */
    private static AuthCompilerPlug searchClasspath( String fullname, boolean exists ) throws Throwable
	{
		// The handler works with dot names, so "a.b:C" becomes "a.b.C".
		fullname = colonClassnameToDotClassname( fullname );

		boolean isTestCase = false;
		if (fullname.equals("fl.video.FLVPlayback") || fullname.equals("hello.Symbol1") || fullname.equals("my.fonts.Font1"))
			isTestCase = true;

		AuthCompilerHandler acHandler = (AuthCompilerHandler)mainplug.handler;
		// Existence checks do not load anything.
		if( exists == true )
		{
			return acHandler.hasDefinition( fullname ) ? AuthCompilerPlug.DEF_FOUND_PLUG : null;
		}
		else
		{
			// The result is found by comparing list sizes; only the last plug appended is
			// returned.
			int prevLen = plugs.size();
			acHandler.findDefinition( fullname );
			int currLen = plugs.size();
			if(currLen > prevLen)
				return plugs.get(currLen-1);
		}
		return null;
	}

	/**
	 * Replaces only the last dot, for example "a.b.C" becomes "a.b:C"; a name without a dot is
	 * returned unchanged.
	 */
	private static String dotClassnameToColonClassname(String dotClassname)
    {
		int dot = dotClassname.lastIndexOf('.');
		if (dot >= 0)
    	{
			StringBuffer colonClassnameBuilder = new StringBuffer(dotClassname);
			colonClassnameBuilder.setCharAt(dot, ':');
			return colonClassnameBuilder.toString();
		}
		else
    	{
			return dotClassname;
    	}
    }

	/**
	 * Replaces every colon, so "a.b:C" becomes "a.b.C".
	 */
	private static String colonClassnameToDotClassname(String colonClassname)
	{
		return colonClassname.replace(':', '.');
	}

	/**
	 * For example "a.b.C" becomes "a/b/C".
	 */
	private static String dotClassnameToSlashClassname(String dotClassname)
	{
		return dotClassname.replace('.', '/');
	}

	/**
	 * For example "a/b/C" becomes "a.b.C".
	 */
	private static String slashClassnameToDotClassname(String slashClassname)
	{
		return slashClassname.replace('/', '.');
	}

	/**
	 * Returns the plug's compilation unit, making it from the source on first use; returns null
	 * while the plug has no source.
	 */
	private static CompilationUnit createCompilationUnit(AuthCompilerPlug p)
	{
		if (p.source == null)
			return null;
		// The unit is made once; later calls reuse it.
		if (p.unit == null)
			p.unit = p.source.newCompilationUnit(p.node, new flex2.compiler.Context()); 
		// The Context is attached each time, so a unit made before the plug had a Context gets it
		// later.
		if (p.context != null)
			p.unit.getContext().setAttribute("cx", p.context);
		return p.unit;
	}

	/**
	 * Returns the plug's Source, making it on first use: SWC plugs get an in-memory ABC file, and
	 * file plugs get a source rooted at the folder above their package path. Returns null when a
	 * provided file's path does not match its class name.
	 */
	private static Source createSource(AuthCompilerPlug p)
	{
		if (p.source != null)
			return p.source;

		// SWC plugs are backed by their script's ABC bytes, or by a one-byte array when the script
		// has none.
		if( p.isSwcPlug )
		{
            // create source for SWC
			SwcScript swcScript = p.swcScript;
			String swcLocation = swcScript.getLibrary().getSwcLocation();
        	DoABC doABCTag = swcScript.getDoABC();
			byte[] byteArray = (doABCTag == null) ?  new byte[1] : doABCTag.abc;
        	InMemoryFile inmemoryfile = new InMemoryFile(
				byteArray,
				"" + swcLocation + "(" + swcScript.getName() + ")",
				"application/x-actionscript-bytecode",
				swcScript.getLastModified()
        	);
        	p.source = new Source( inmemoryfile, "", "", swcScript, p.isInternal, false, false );
        	return p.source;
        }

        // create source for SWF or AS
        LocalFile localFile = new LocalFile(new File(p.filename));
		// The class name gives the expected file name and package path, for example "com.foo.Bar"
		// gives "Bar" and "com/foo".
		int dot = p.classname.lastIndexOf('.');

		String fileName = dot == -1 ? p.classname : p.classname.substring(dot + 1);
		String subPath = dot == -1 ? "" :  p.classname.substring(0, dot);
		subPath = subPath.replace('.', '/');

		String sourcePathSpec = p.filename;
		// For a provided class, the source root is found by removing the file name and then each
		// package folder from the end of the path.
		if (p.class_provided)
		{
			// The file must end in ".as".
			String ext = sourcePathSpec.substring(sourcePathSpec.length() - 3);
			if (!ext.equals(".as"))
				return null;
			
			// With "/src/com/foo/Bar.as", removing ".as" and then "Bar" with its separator leaves
			// "/src/com/foo".
			sourcePathSpec = sourcePathSpec.substring(0, sourcePathSpec.length() - 3);
			int pos = sourcePathSpec.lastIndexOf(fileName);
			if ((pos < 0) || (pos + fileName.length() != sourcePathSpec.length()))
				return null;
			// pos - 1 also removes the separator before the matched part.
			sourcePathSpec = sourcePathSpec.substring(0, pos - 1);
			
			// strip the package path from the end of the file path, one directory at a time
			int slashPos;
			int pkgPathEndPos = subPath.length();
			// Package folders are removed from last to first: "foo" leaves "/src/com"; any
			// mismatch returns null.
			while ((slashPos = subPath.lastIndexOf('/', pkgPathEndPos - 1)) >= 0)
			{
                String pathIdent = subPath.substring(slashPos + 1, pkgPathEndPos);
				pos = sourcePathSpec.lastIndexOf(pathIdent);
				if ((pos < 0) || (pos + pathIdent.length() != sourcePathSpec.length()))
					return null;
				sourcePathSpec = sourcePathSpec.substring(0, pos - 1);
				pkgPathEndPos = slashPos;
			}

			// The first package folder, here "com", is removed last, leaving the root "/src".
			if (pkgPathEndPos > 0)
			{
                String pathIdent = subPath.substring(0, pkgPathEndPos);
                pos = sourcePathSpec.lastIndexOf(pathIdent);
                if ((pos < 0) || (pos + pathIdent.length() != sourcePathSpec.length()))
            		return null;
				sourcePathSpec = sourcePathSpec.substring(0, pos - 1);
			}
		}

        // A plug without a provided class keeps its full file name as the path spec.
        LocalFile pathSpecFile = new LocalFile(new File(sourcePathSpec));
        p.source = new Source(
            localFile,
            pathSpecFile,
            subPath,
            fileName,
            sourcePath,
            false,
            false
            );

        return p.source;
    } // end of createSource

	/**
	 * Sends stderr and stdout to files in the given folder and turns on debug output for the rest
	 * of the process; later calls do nothing.
	 */
	public static void setupDebugging(String path) throws IOException
	{
		if (flashConfigDir != null)				// already set up
			return;

		File f = new File(path);
		if (!f.exists() || !f.isDirectory())
			throw new IOException();

		// Both streams are replaced for the whole JVM, not only for this class.
		System.setErr(new PrintStream(new FileOutputStream(new File(f, "JavaStdErr.txt"))));
		System.setOut(new PrintStream(new FileOutputStream(new File(f, "JavaStdOut.txt"))));

		// Set last, so a failure while opening the files leaves debug mode off.
		flashConfigDir = f;
	}

	/**
	 * A handler that discards warnings and output and only records whether any error occurred;
	 * used for trial parsing and class inspection.
	 */
	static class ParseConfigVarHandler extends AuthCompilerHandler
	{
		/**
		 * Becomes false on the first error of any kind and never goes back to true.
		 */
		public boolean isOK = true;
		
		public ParseConfigVarHandler() {super(null, null);}
		
		public ParseConfigVarHandler(String key, AuthCompilerPlug plug) {super(key, plug);}

		/**
		 * Warnings are ignored and do not affect isOK.
		 */
		public void warning(String sourcePath, int line, int col, String desc, String subtitle, int returnCode)
		{
		}

		public void warning( String sourcePath, int line, int col, String desc, String subtitle )
		{
		}

		/**
		 * Errors are not passed on; they only clear isOK.
		 */
		public void error(String sourcePath, int line, int col, String desc, String subtitle, int returnCode)
		{
			isOK = false;
		}

		public void error( String sourcePath, int line, int col, String desc, String subtitle )
		{
			isOK = false;
		}
	
		public void authError
	    (
	        int errorCode,
	        String firstArg,
	        String secondArg
	    )
	    {
			isOK = false;
    	}
    
    	/**
    	 * Output is discarded; both overloads report that nothing was written.
    	 */
    	public boolean writeBytes(String filename, ByteList bytes, boolean inLoaderFrame)
        {
	    	return false;
    	}

    	public boolean writeBytes(String filename, byte[] bytes, boolean inLoaderFrame)
    	{
	    	return false;
		}	
	}
	

	/**
	 * Export state of one asset's DefineTag: which frame it goes in, whether it goes in the first
	 * frame, and whether its bytes have been written.
	 */
	static class SwfTagBlockInfo
	{
	    public String className;
	    public DefineTag tag;
		public boolean inLoaderFrame;
		public boolean exportInFirstFrame;
		/**
		 * Set by exportSwfTag once the bytes are written, so later exports only report the tag's
		 * id.
		 */
		public boolean tagExported;
		public Set<DefineTag> swfTagDependencies;

		public SwfTagBlockInfo(String className, DefineTag tag, AuthCompilerPlug p, Set<DefineTag> swfTagDependencies)
		{
		    this.className = className;
		    this.tag = tag;
	    	this.inLoaderFrame = p.inLoaderFrame;
	    	this.exportInFirstFrame = p.exportInFirstFrame;
	    	this.tagExported = false;
	    	this.swfTagDependencies = swfTagDependencies;
		}
	}
}
