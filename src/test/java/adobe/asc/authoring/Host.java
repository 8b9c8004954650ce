/*
 * Starts host.AuthoringHost in a child JVM for each call, waits for it, and keeps its exit status
 * and merged output for assertions. Helpers write sources into a temporary folder, read entries
 * out of a SWC zip, and dump ABC files as one declaration per line to compare with expected text.
 * A fresh process per run keeps the compiler's static state from carrying over between commands.
 * The ABC dump gets the same effect in-process by resetting ABCEvaluator's globals.
 */
package adobe.asc.authoring;

import adobe.abc.authoring.ABCEvaluator;
import adobe.abc.authoring.ArgumentInfo;
import adobe.abc.authoring.ClassInfo;
import adobe.abc.authoring.MetadataAttributeInfo;
import adobe.abc.authoring.MetadataInfo;
import adobe.abc.authoring.MethodInfo;
import adobe.abc.authoring.VariableInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipFile;

import macromedia.abc.AbcParser;
import macromedia.asc.util.Context;
import macromedia.asc.util.ContextStatics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** One run of host.AuthoringHost in a child JVM (the compiler keeps static state), and what the tests read back. */
final class Host
{
	final int status;
	final String out;

	private Host(int status, String out)
	{
		this.status = status;
		this.out = out;
	}

	/** Runs COMMAND with the source path DIR/src and the out folder DIR/out. */
	static Host in(File dir, String command, String... args) throws Exception
	{
		// For example, in(dir, "compile", "Main") runs compile -sp DIR/src -out DIR/out Main. The
		// command comes first, and the two paths come before the caller's arguments.
		List<String> all = new ArrayList<String>(Arrays.asList(command, "-sp", new File(dir, "src").getPath(), "-out", new File(dir, "out").getPath()));
		all.addAll(Arrays.asList(args));
		return run(all.toArray(new String[0]));
	}

	static Host run(String... args) throws Exception
	{
		// Uses the java binary of the JVM running the tests, with target/classes as the class path
		// and target as the native library path, so both must be built first.
		List<String> cmd = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
			"-Djava.library.path=target", "-cp", "target/classes", "host.AuthoringHost"));
		cmd.addAll(Arrays.asList(args));
		// Stderr is merged into stdout, so out also holds error reports and stack traces. All
		// output is read before waitFor so that the child cannot block on a full pipe.
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes(), "UTF-8");
		return new Host(p.waitFor(), out);
	}

	/** Asserts the exit status and that each text was printed. */
	Host expect(int expectedStatus, String... texts)
	{
		// The whole output is the failure message, so a wrong status shows what the host printed.
		assertEquals(expectedStatus, status, out);
		has(out, texts);
		return this;
	}

	/** Asserts that each text is in the output. */
	static void has(String output, String... texts)
	{
		for (String text : texts)
			assertTrue(output.contains(text), "missing '" + text + "' in:\n" + output);
	}

	static File write(File dir, String path, String text) throws Exception
	{
		File f = new File(dir, path);
		// Missing parent folders are created, so nested paths such as src/p/A.as need no setup.
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes("UTF-8"));
		return f;
	}

	/** The file of a class on the source path DIR/src. */
	static File src(File dir, String classname, String text) throws Exception
	{
		// For example, p.A becomes DIR/src/p/A.as.
		return write(dir, "src/" + classname.replace('.', '/') + ".as", text);
	}

	static String catalog(File swc) throws Exception
	{
		return new String(zipEntry(swc, "catalog.xml"), "UTF-8");
	}

	static byte[] zipEntry(File zip, String name) throws Exception
	{
		ZipFile z = new ZipFile(zip);
		try
		{
			return z.getInputStream(z.getEntry(name)).readAllBytes();
		}
		finally
		{
			z.close();
		}
	}

	/** The classes of ABC files as AbcParser and ABCEvaluator read them, one declaration a line. */
	static String abc(File... files) throws Exception
	{
		// The evaluator collects classes into a static list, so the list is cleared first;
		// otherwise classes from an earlier call would show up again.
		ABCEvaluator.resetGlobals();
		for (File f : files)
		{
			Context cx = new Context(new ContextStatics());
			new AbcParser(cx, Files.readAllBytes(f.toPath())).parseAbc().evaluate(cx, new ABCEvaluator(true));
		}
		StringBuilder sb = new StringBuilder();
		for (ClassInfo c : ABCEvaluator.globalClassInfoList)
		{
			sb.append(c.isInterface ? "interface " : "class ").append(c.fullName);
			if (c.baseClassName != null)
				sb.append(" extends ").append(c.baseClassName);
			// implementedInterfaceNames is appended through its string form, which gives the
			// bracketed list seen in expectations such as implements [pkg.IShape].
			sb.append(" implements ").append(c.implementedInterfaceNames).append(metadata(c.metadata)).append('\n');
			for (VariableInfo v : c.staticVariableList)
				sb.append("static var ").append(v.name).append(':').append(v.type).append(metadata(v.metadata)).append('\n');
			for (VariableInfo v : c.variableList)
				sb.append("var ").append(v.name).append(':').append(v.type).append(metadata(v.metadata)).append('\n');
			for (MethodInfo m : c.methodList)
			{
				sb.append(m.type == MethodInfo.GETTER ? "get " : m.type == MethodInfo.SETTER ? "set " : "function ").append(m.name).append('(');
				for (int i = 0; m.args != null && i < m.args.size(); i++)
				{
					ArgumentInfo a = m.args.get(i);
					sb.append(i > 0 ? "," : "").append(a.name).append(':').append(a.type).append(a.defaultValue != null ? "=" + a.defaultValue : "");
				}
				sb.append("):").append(m.returnType).append(metadata(m.metadata)).append('\n');
			}
		}
		return sb.toString();
	}

	private static String metadata(List<MetadataInfo> list)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; list != null && i < list.size(); i++)
		{
			// Each entry becomes " [Name attr=value ...]", for example [Inspectable
			// defaultValue=3]. An attribute without a name prints its value alone.
			sb.append(" [").append(list.get(i).name);
			for (MetadataAttributeInfo a : list.get(i).attrs)
				sb.append(' ').append(a.name != null ? a.name + "=" : "").append(a.value);
			sb.append(']');
		}
		return sb.toString();
	}
}
