/*
 * Checks how compile options change the host's output and the written ABC. -define sets config
 * constants, -optimize merges the classes into one ABC file, and -warnings turns on warnings for
 * untyped code. Flex metadata used without the definitions it needs draws a warning, and -debugdir
 * sends logs to a folder. Each case writes sources, runs compile in a child process, and inspects
 * the printed text, the ABC dump or the log files.
 */
package adobe.asc.authoring;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Compile options: config constants, optimize, warnings mode, Flex SDK warnings, debug logs. */
class OptionsTest
{
	@TempDir
	File dir;

	@Test
	void configConstants() throws Exception
	{
		Host.src(dir, "Conf", "package\n{\n\tpublic class Conf\n\t{\n\t\tpublic static const NAME:String = CONFIG::name;\n"
			+ "\t\tCONFIG::debug\n\t\tpublic function dump():void { }\n"
			+ "\t\tpublic function run():void\n\t\t{\n\t\t\tCONFIG::debug\n\t\t\t{\n\t\t\t\ttrace(\"debug\");\n\t\t\t}\n\t\t}\n\t}\n}\n");
		File abc = new File(dir, "out/Conf.abc");
		// a value that is not an expression is a string
		Host.in(dir, "compile", "-define", "CONFIG::debug=true", "-define", "CONFIG::name=hello world", "Conf").expect(0, "Conf.as: wrote ");
		assertTrue(Host.abc(abc).contains("function dump()"));
		// The string constant is searched for in the raw ABC bytes, where its UTF-8 text appears
		// as written.
		assertTrue(new String(Files.readAllBytes(abc.toPath()), "UTF-8").contains("hello world"));
		Host.in(dir, "compile", "-define", "CONFIG::debug=false", "-define", "CONFIG::name=hello world", "Conf").expect(0, "Conf.as: wrote ");
		String conf = Host.abc(abc);
		// With CONFIG::debug false the dump method is gone, but run stays; only the conditional
		// block inside it is dropped.
		assertFalse(conf.contains("dump"), conf);
		assertTrue(conf.contains("function run()"), conf);
		// a constant that is not defined
		Host.in(dir, "compile", "-define", "CONFIG::name=x", "Conf").expect(1, "Conf.as:6:3: error", "CONFIG::debug");
	}

	@Test
	void optimize() throws Exception
	{
		Host.src(dir, "Main", "package\n{\n\timport pkg.Shape;\n\n\tpublic class Main extends Shape\n\t{\n\t\tpublic var helper:pkg.Helper;\n\t}\n}\n");
		Host.src(dir, "pkg.Shape", "package pkg\n{\n\tpublic class Shape\n\t{\n\t\tpublic var name:String;\n\t}\n}\n");
		Host.src(dir, "pkg.Helper", "package pkg\n{\n\tpublic class Helper\n\t{\n\t\tpublic function help(n:int):void { }\n\t}\n}\n");
		Host h = Host.in(dir, "compile", "-optimize", "Main").expect(0);
		File[] abcs = new File(dir, "out").listFiles();
		// Main, its base pkg.Shape, and the type pkg.Helper that it refers to all end up in the
		// single file.
		assertEquals(1, abcs.length, h.out);
		Host.has(Host.abc(abcs[0]), "class Main extends pkg.Shape", "var helper:Helper\n", "Shape extends Object",
			"var name:String\n", "Helper extends Object", "function help(n:int)");
	}

	@Test
	void warningsMode() throws Exception
	{
		Host.src(dir, "Lint", "package\n{\n\tpublic class Lint\n\t{\n\t\tpublic function g(b:int):void\n\t\t{\n\t\t\tvar x = 1;\n"
			+ "\t\t\tvar y:int = 2;\n\t\t}\n\t\tpublic function f(a) {}\n\t}\n}\n");
		Host h = Host.in(dir, "compile", "-warnings", "Lint").expect(0, "Lint.as:7:8: warning", "'x'", "\t\t\tvar x = 1;\n",
			"Lint.as:10:19: warning", "'f'", "Lint.as:10:21: warning", "'a'", "Lint.as: wrote ");
		// Exactly three warnings: the untyped var x at 7:8, f's missing return type at 10:19, and
		// its untyped parameter a at 10:21. Splitting on the marker yields one more piece than
		// there are matches.
		assertEquals(3, h.out.split(": warning").length - 1, h.out);
		// typed code, or no -warnings: no warning
		Host.src(dir, "Typed", "package\n{\n\tpublic class Typed\n\t{\n\t\tpublic function f(a:int):void\n\t\t{\n\t\t\tvar x:int = a;\n\t\t}\n\t}\n}\n");
		assertFalse(Host.in(dir, "compile", "-warnings", "Typed").expect(0).out.contains("warning"));
		assertFalse(Host.in(dir, "compile", "Lint").expect(0).out.contains("warning"));
	}

	@Test
	void flexSdkWarning() throws Exception
	{
		Host.src(dir, "Bind", "package\n{\n\timport mx.events.*;\n\n\tpublic class Bind\n\t{\n\t\t[Bindable]\n\t\tpublic var v:int;\n"
			+ "\t\tpublic function f():void\n\t\t{\n\t\t\tvar o:Object = PropertyChangeEvent;\n\t\t}\n\t}\n}\n");
		// The class imports mx.events, but PropertyChangeEvent is not on the source path, so
		// [Bindable] draws the warning.
		Host.in(dir, "compile", "-doc", "Bind").expect(0, "warning: the metadata [Bindable] needs the Flex SDK");
		// the required definition found on the source path
		Host.src(dir, "mx.events.PropertyChangeEvent", "package mx.events\n{\n\tpublic class PropertyChangeEvent\n\t{\n\t}\n}\n");
		assertFalse(Host.in(dir, "compile", "-doc", "Bind").expect(0).out.contains("Flex SDK"));
	}

	@Test
	void debugLogs() throws Exception
	{
		Host.src(dir, "Warn", "package\n{\n\tpublic class Warn\n\t{\n\t\t[Bindable]\n\t\tpublic var v:int;\n\t}\n}\n");
		File logs = new File(dir, "logs");
		logs.mkdirs();
		Host.in(dir, "compile", "-debugdir", logs.getPath(), "Warn").expect(0, "Warn.as: wrote ");
		assertTrue(new File(logs, "JavaStdOut.txt").length() > 0);
		// The child's console output goes to JavaStdOut.txt and JavaStdErr.txt in the given
		// folder.
		Host.has(new String(Files.readAllBytes(new File(logs, "JavaStdErr.txt").toPath()), "UTF-8"), "Plugs: ");
		// a folder that does not exist
		Host h = Host.in(dir, "compile", "-debugdir", new File(dir, "none").getPath(), "Warn");
		// A folder that does not exist makes the run fail with a nonzero status and an IOException
		// in the output.
		assertTrue(h.status != 0 && h.out.contains("java.io.IOException"), h.out);
	}
}
