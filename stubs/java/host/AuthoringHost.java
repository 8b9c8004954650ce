// Stand-in for Flash Professional, the host of the authoring compiler: fills the plugs from a command
// line, calls AuthBatchCompiler and answers the native callbacks (bridged by stubs/host/authhost.c).
package host;

import adobe.abc.authoring.ABCEvaluator;
import adobe.asc.authoring.AuthBatchCompiler;
import adobe.asc.authoring.AuthCompilerPlug;
import adobe.asc.authoring.AuthIncludeInfo;

import flash.swf.Frame;
import flash.swf.Movie;
import flash.swf.MovieDecoder;
import flash.swf.MovieEncoder;
import flash.swf.Tag;
import flash.swf.TagDecoder;
import flash.swf.TagEncoder;
import flash.swf.TagValues;
import flash.swf.tags.DefineSprite;
import flash.swf.tags.DoABC;
import flash.swf.tags.FileAttributes;
import flash.swf.types.Rect;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipFile;

import macromedia.asc.util.ObjectList;

public class AuthoringHost
{
	private static final String USAGE = "usage: AuthoringHost check|assist|compile|timeline|classinfo|classxml|swc|preview [OPTIONS] ARGS (see README.md)";
	private static final List<String> FLAGS = Arrays.asList("-optimize", "-warnings", "-space");
	private static final String IMPLICIT_IMPORTS = "import flash.display.*;\nimport flash.events.*;\nimport flash.media.*;\nimport flash.text.*;\n";
	private static final String[] AUTH_ERRORS = {
		"The class '%1$s' must subclass '%2$s' since it is linked to a library symbol of that type.",
		"The name of package '%1$s' does not reflect the location of the file %2$s. Change the package definition's name inside this file, or move the file.",
		"Symbol '%1$s' has frame scripts, but its class '%2$s' is defined in a SWC: the frame scripts are ignored.",
		"Generating the ActionScript bytecode failed.",
		"The playerglobal.swc '%1$s' could not be loaded.",
		"Optimizing the ActionScript bytecode failed.",
		"A file found in a source-path can not have more than one externally visible definition: %1$s; %2$s.",
		"A file found in a source-path must have an externally visible definition.",
		"The name of definition '%1$s' does not reflect the location of the file %2$s. Change the definition's name inside this file, or rename the file.",
		"A definition in a SWC could not be read." };

	private static PrintStream out;
	private static String command;
	private static Map<String, List<String>> opts;
	private static AuthCompilerPlug mainplug;
	private static Map<String, AuthCompilerPlug> hostPlugs;
	private static Map<String, String> swcByHash;
	private static List<DoABC> abcs;
	private static String instancesBase;
	private static ObjectList<String> instanceNames, instanceTypes;
	private static boolean failed;

	public static void main(String[] args) throws Throwable
	{
		System.exit(run(args));
	}

	/** Runs one command; returns the exit status (1 when an error was reported). */
	public static int run(String[] args) throws Throwable
	{
		System.loadLibrary("authhost");
		out = System.out;
		command = args.length > 0 ? args[0] : "";
		opts = new HashMap<String, List<String>>();
		hostPlugs = new HashMap<String, AuthCompilerPlug>();
		swcByHash = new HashMap<String, String>();
		abcs = new ArrayList<DoABC>();
		instancesBase = null;
		instanceNames = new ObjectList<String>();
		instanceTypes = new ObjectList<String>();
		failed = false;

		List<String> names = new ArrayList<String>();
		for (int i = 1; i < args.length; i++)
		{
			if (FLAGS.contains(args[i]))
				opt(args[i]).add("");
			else if (args[i].startsWith("-") && i + 1 < args.length)
				opt(args[i]).add(args[++i]);
			else
				names.add(args[i]);
		}

		mainplug = new AuthCompilerPlug();
		mainplug.setHandlerKey("main");
		List<String> sp = opt("-sp");
		mainplug.sourcePath = sp.toArray(new String[0]);
		mainplug.sourcePathStr = join(sp);
		mainplug.pathspec = sp.isEmpty() ? "." : sp.get(0);
		mainplug.libPathStr = join(opt("-lib"));
		mainplug.extLibPathStr = join(opt("-extlib"));
		String playerglobal = opt("-playerglobal", "target/playerglobal.swc");
		mainplug.playerGlobalSwcPath = playerglobal.length() > 0 ? playerglobal : null;
		mainplug.flexInfoXMLPath = opt("-flexinfo", "stubs/host/FlexInfo.xml");
		mainplug.optimize = opts.containsKey("-optimize");
		mainplug.lint_mode = opts.containsKey("-warnings");
		mainplug.use_static_semantics = true;
		mainplug.flashVersion = "10.0";
		mainplug.flashBuild = "1";
		mainplug.flashPlatform = System.getProperty("os.name");
		StringBuilder defines = new StringBuilder();
		for (String d : opt("-define"))
		{
			int eq = d.indexOf('=');
			defines.append(d.substring(0, eq)).append("=\"").append(d.substring(eq + 1)).append("\";");
		}
		mainplug.configConstStr = defines.length() > 0 ? defines.toString() : null;
		StringBuilder hashes = new StringBuilder();
		for (String swc : opt("-hash"))
			hashes.append(getHashForPath(swc)).append(';');
		mainplug.swcHashKeys = hashes.length() > 0 ? hashes.toString() : null;
		if (opts.containsKey("-debugdir"))
			AuthBatchCompiler.setupDebugging(opt("-debugdir", null));

		ObjectList<AuthCompilerPlug> plugs = new ObjectList<AuthCompilerPlug>();
		if (command.equals("check") || command.equals("assist"))
		{
			String file = names.get(0);
			AuthCompilerPlug p = plug(new File(file).getName().replaceFirst("\\.as$", ""), file);
			setFlag(p, command.equals("check") ? "parse_only" : "build_uiactions", true);
			setFlag(p, "space_operators", opts.containsKey("-space"));
			plugs.add(p);
			AuthBatchCompiler.doParse(mainplug, plugs);
		}
		else if (command.equals("compile") || command.equals("classxml"))
		{
			for (String name : names)
				addClass(plugs, name);
			if (opts.containsKey("-doc"))
				mainplug.docClassPlug = addClass(plugs, opt("-doc", null));
			if (command.equals("classxml"))
				mainplug.swcFileName = "dummy_for_GenerateClassXML";
			AuthBatchCompiler.doCompile(mainplug, plugs);
			if (command.equals("classxml"))
				out.println(ABCEvaluator.generateClassXML(names.get(0)));
			exportTags();
			AuthBatchCompiler.cleanup();
		}
		else if (command.equals("timeline"))
		{
			timeline(plugs);
			AuthBatchCompiler.doCompile(mainplug, plugs);
			AuthBatchCompiler.cleanup();
		}
		else if (command.equals("classinfo"))
			out.println(AuthBatchCompiler.getInfoForClass(mainplug, names.get(0)));
		else if (command.equals("swc"))
			swc(plugs, names);
		else if (command.equals("preview"))
		{
			String xml = AuthBatchCompiler.linkSwfForClassFromSwc(getHashForPath(names.get(0)), names.get(1), names.get(2));
			failed = xml.length() == 0;
			out.println(xml);
		}
		else
		{
			out.println(USAGE);
			failed = true;
		}
		return failed ? 1 : 0;
	}

	private static List<String> opt(String name)
	{
		if (!opts.containsKey(name))
			opts.put(name, new ArrayList<String>());
		return opts.get(name);
	}

	private static String opt(String name, String defaultValue)
	{
		List<String> values = opt(name);
		return values.isEmpty() ? defaultValue : values.get(values.size() - 1);
	}

	private static String join(List<String> values)
	{
		return values.isEmpty() ? null : String.join(";", values);
	}

	private static String read(String path) throws IOException
	{
		return new String(Files.readAllBytes(new File(path).toPath()), "UTF-8");
	}

	/** The file of a class on the source path, or null. */
	private static String find(String classname)
	{
		for (String dir : opt("-sp"))
		{
			File f = new File(dir, classname.replace('.', '/') + ".as");
			if (f.isFile())
				return f.getPath();
		}
		return null;
	}

	/** A plug for a class: from its file when one is given, else a script the compiler generates a class for. */
	private static AuthCompilerPlug plug(String classname, String file)
	{
		AuthCompilerPlug p = new AuthCompilerPlug();
		p.classname = classname;
		p.filename = file != null ? file : classname;
		p.class_provided = file != null;
		p.pathspec = mainplug.pathspec;
		p.setHandlerKey(p.filename);
		hostPlugs.put(p.filename, p);
		return p;
	}

	private static void setFlag(AuthCompilerPlug p, String name, boolean value) throws Exception
	{
		Field f = AuthCompilerPlug.class.getDeclaredField(name);
		f.setAccessible(true);
		f.setBoolean(p, value);
	}

	private static AuthCompilerPlug addClass(ObjectList<AuthCompilerPlug> plugs, String classname)
	{
		for (AuthCompilerPlug p : plugs)
			if (p.classname.equals(classname))
				return p;
		String file = find(classname);
		if (file == null)
		{
			out.println(classname + ": error: the class was not found on the source path");
			failed = true;
			return null;
		}
		AuthCompilerPlug p = plug(classname, file);
		plugs.add(p);
		return p;
	}

	/** A symbol's timeline: frame scripts, stage instances and init script, in its class file or a generated class. */
	private static void timeline(ObjectList<AuthCompilerPlug> plugs) throws IOException
	{
		String classname = opt("-class", null);
		String file = find(classname);
		AuthCompilerPlug p = plug(classname, file);
		p.make_movieclip = true;
		p.linkedToLibrarySymbol = true;
		p.expectedBaseClass = "flash.display.MovieClip";
		String base = opt("-base", p.expectedBaseClass);
		if (file == null)
			p.base_classname = base;
		for (String frame : opt("-frame"))
		{
			int eq = frame.indexOf('=');
			AuthIncludeInfo info = new AuthIncludeInfo();
			info.name = frame.substring(0, eq);
			info.scriptString = read(frame.substring(eq + 1));
			p.includes.add(info);
		}
		for (String instance : opt("-instance"))
		{
			int colon = instance.indexOf(':');
			instanceNames.add(instance.substring(0, colon));
			instanceTypes.add(instance.substring(colon + 1));
		}
		// the stage instances go into a base class from the source path (addBaseClassInstanceNames), else into this class
		if (file == null && find(base) != null && !instanceNames.isEmpty())
			instancesBase = base;
		else
		{
			p.instanceNameNames = instanceNames;
			p.instanceNameTypes = instanceTypes;
		}
		if (opts.containsKey("-init"))
			p.initScriptString = read(opt("-init", null));
		AuthIncludeInfo imports = new AuthIncludeInfo();
		imports.name = "implicitImports";
		imports.scriptString = IMPLICIT_IMPORTS;
		mainplug.includes.add(imports);
		plugs.add(p);
	}

	/** Compiles the classes (all of the source path when none is named) into a movie and exports the SWC. */
	private static void swc(ObjectList<AuthCompilerPlug> plugs, List<String> names) throws Throwable
	{
		if (names.isEmpty())
			for (String dir : opt("-sp"))
				listClasses(new File(dir), "", names);
		for (String name : names)
			addClass(plugs, name);
		String swcPath = opt("-o", null);
		mainplug.swcFileName = swcPath;
		AuthBatchCompiler.doCompile(mainplug, plugs);
		if (!failed)
		{
			Movie m = new Movie();
			m.version = mainplug.swfVersion;
			m.rate = 24;
			m.compressed = true;
			m.size = new Rect(0, 550 * 20, 0, 400 * 20);
			m.fileAttributes = new FileAttributes();
			m.fileAttributes.actionScript3 = true;
			Frame f = new Frame();
			m.frames.add(f);
			f.doABCs.addAll(abcs);
			for (String component : opt("-component"))
			{
				String[] c = Arrays.copyOf(component.split(";", -1), 8);
				DefineSprite s = new DefineSprite();
				s.tags.add(new Tag(TagValues.stagShowFrame));
				f.symbolClass.class2tag.put(c[0], s);
				AuthBatchCompiler.addComponentForExport(c[0], c[1], c[2] == null ? "" : c[2], c[3], c[4], c[5], c[6],
					c[7] == null || c[7].length() == 0 ? 0 : Integer.parseInt(c[7]));
			}
			String moviePath = swcPath.replaceFirst("(\\.swc)?$", ".swf");
			TagEncoder enc = new TagEncoder();
			new MovieEncoder(enc).export(m);
			FileOutputStream o = new FileOutputStream(moviePath);
			enc.writeTo(o);
			o.close();
			AuthBatchCompiler.exportSwc(moviePath);
			out.println("wrote " + swcPath + " (movie " + moviePath + ")");
		}
		AuthBatchCompiler.cleanup();
	}

	private static void listClasses(File dir, String pkg, List<String> names)
	{
		File[] files = dir.listFiles();
		Arrays.sort(files);
		for (File f : files)
		{
			if (f.isDirectory())
				listClasses(f, pkg + f.getName() + ".", names);
			else if (f.getName().endsWith(".as"))
				names.add(pkg + f.getName().substring(0, f.getName().length() - 3));
		}
	}

	/** After a compile with -hash: the tags of the hash SWCs' symbol classes, then those of the first frame. */
	private static void exportTags() throws IOException
	{
		if (mainplug.swcHashKeys == null)
			return;
		int id = 1;
		for (String swc : opt("-hash"))
		{
			ZipFile zip = new ZipFile(swc);
			Movie m = new Movie();
			new TagDecoder(zip.getInputStream(zip.getEntry("library.swf"))).parse(new MovieDecoder(m));
			zip.close();
			for (Frame f : m.frames)
				for (String classname : f.symbolClass.class2tag.keySet())
					id = AuthBatchCompiler.exportTagsForClass(id, classname);
		}
		AuthBatchCompiler.exportTagsForFrame(id, false);
	}

	// The natives of AuthCompilerHandler and AuthSwcCache, called through authhost.c.

	public static void nativeError(String key, String file, boolean classProvided, int line, int col, String message, String text, int code, boolean isWarning)
	{
		failed |= !isWarning;
		String where = file == null || file.length() == 0 ? key : file;
		if (line > 0)
			where += ":" + line + ":" + col;
		out.println(where + ": " + (isWarning ? "warning" : "error") + (code >= 0 ? " " + code : "") + ": " + message);
		if (text != null && text.length() > 0)
			out.println(text);
	}

	public static void nativeAuthError(String key, int kind, String arg1, String arg2)
	{
		boolean isWarning = kind == 5002 || kind == 5004;
		failed |= !isWarning;
		String message = kind >= 5000 && kind - 5000 < AUTH_ERRORS.length ? String.format(AUTH_ERRORS[kind - 5000], arg1, arg2) : arg1 + " " + arg2;
		out.println(key + ": " + (isWarning ? "warning " : "error ") + kind + ": " + message);
	}

	public static void nativeWriteBytes(String key, String file, byte[] bytes, boolean inLoaderFrame) throws IOException
	{
		if (bytes == null)		// a plug whose code went into another's optimized ABC
			return;
		if (command.equals("assist"))
		{
			out.println(new String(bytes, "UTF-8"));
			return;
		}
		// named by the SWC script name, the class of a plug the host made, or the script name in a SWC plug's key
		String name = file != null && file.length() > 0 ? file : hostPlugs.containsKey(key) ? hostPlugs.get(key).classname
			: key.endsWith(")") ? key.substring(key.lastIndexOf('(') + 1, key.length() - 1) : key.replaceAll("[^\\w.$-]", "_");
		if (command.equals("swc"))
		{
			DoABC abc = new DoABC(name, 1);
			abc.abc = bytes;
			abcs.add(abc);
			return;
		}
		File f = new File(opt("-out", "target/out"), name + ".abc");
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), bytes);
		out.println(key + ": wrote " + f.getPath() + " (" + bytes.length + " bytes" + (inLoaderFrame ? ", loader frame)" : ")"));
	}

	public static void nativeFindDefinition(String name) throws Throwable
	{
		String file = find(name);
		if (file == null)
			return;
		AuthCompilerPlug p = plug(name, file);
		p.make_movieclip = name.equals(instancesBase);
		AuthBatchCompiler.addCompilerPlug(p);
		if (p.make_movieclip)
			AuthBatchCompiler.addBaseClassInstanceNames(name, instanceNames, instanceTypes);
	}

	public static boolean nativeHasPackage(String pkg)
	{
		for (String dir : opt("-sp"))
			if (new File(dir, pkg.replace('.', '/')).isDirectory())
				return true;
		return false;
	}

	public static boolean nativeHasDefinition(String name)
	{
		return find(name) != null;
	}

	public static void writeTags(int id, String name, byte[] bytes)
	{
		out.println("tag " + id + " " + name + (bytes != null ? " (" + bytes.length + " bytes)" : ""));
	}

	public static void handleSwfMetadata(int width, int height, int frameRate, int backgroundColor, int scriptRecursionLimit,
		int scriptTimeLimit, String widthPercent, String heightPercent, String pageTitle)
	{
		out.println("SWF width=" + width + " height=" + height + " frameRate=" + frameRate + " backgroundColor=" + backgroundColor
			+ " scriptRecursionLimit=" + scriptRecursionLimit + " scriptTimeLimit=" + scriptTimeLimit
			+ " widthPercent=" + widthPercent + " heightPercent=" + heightPercent + " pageTitle=" + pageTitle);
	}

	public static void flexSDKMetadataWarning(String metadata)
	{
		out.println("warning: the metadata [" + metadata + "] needs the Flex SDK");
	}

	public static String getHashForPath(String path) throws Exception
	{
		byte[] md5 = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(new File(path).toPath()));
		String hash = Base64.getEncoder().encodeToString(md5).substring(0, 22);
		swcByHash.put(hash, path);
		return hash;
	}

	public static byte[] getBytesForHash(String hash) throws IOException
	{
		return Files.readAllBytes(new File(swcByHash.get(hash)).toPath());
	}
}
