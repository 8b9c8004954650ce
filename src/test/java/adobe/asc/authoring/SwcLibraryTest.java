/*
 * Runs the compile command through Host and reads back the ABC it writes. It covers a MovieClip
 * subclass built on the default player library and a component class from an SWC given with -lib
 * and with -hash. It also covers failing runs for a missing player library file and for an unknown
 * type.
 */
package adobe.asc.authoring;

import java.io.File;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

/** Compiling against SWCs: playerglobal, the library path and SWCs passed by hash. */
class SwcLibraryTest
{
	@TempDir
	File dir;

	@Test
	void compileAgainstPlayerglobal() throws Exception
	{
		Host.src(dir, "Doc", "package\n{\n\timport flash.display.MovieClip;\n\n\tpublic class Doc extends MovieClip\n\t{\n"
			+ "\t\tpublic var label:String;\n\t}\n}\n");
		File out = new File(dir, "out");
		Host.in(dir, "compile", "Doc").expect(0, "Doc.as: wrote ");
		assertEquals(Arrays.asList("Doc.abc"), Arrays.asList(out.list()));
		Host.has(Host.abc(new File(out, "Doc.abc")), "class Doc extends flash.display.MovieClip", "var label:String\n");
	}

	@Test
	void componentSwcOnLibraryPathAndByHash() throws Exception
	{
		File swc = SwcExportTest.knobSwc(new File(dir, "lib"));
		SwcExportTest.knobUser(dir);
		// Each option writes to its own out folder, so the second pass cannot be satisfied by
		// files left by the first.
		for (String option : new String[] { "-lib", "-hash" })
		{
			File out = new File(dir, "out" + option);
			Host.in(dir, "compile", option, swc.getPath(), "-out", out.getPath(), "Doc").expect(0, "Doc.as: wrote ", "(ui/Knob): wrote ");
			Host.has(Host.abc(new File(out, "Doc.abc"), new File(out, "ui/Knob.abc")), "class Doc extends flash.display.MovieClip",
				"var knob:Knob\n", "class ui.Knob extends flash.display.MovieClip");
		}
	}

	@Test
	void missingSwcsAndDefinitions() throws Exception
	{
		Host.src(dir, "Doc", "package\n{\n\timport flash.display.MovieClip;\n\n\tpublic class Doc extends MovieClip\n\t{\n\t}\n}\n");
		Host.src(dir, "Use", "package\n{\n\tpublic class Use\n\t{\n\t\tpublic var knob:Knob;\n\t}\n}\n");
		Host.in(dir, "compile", "-playerglobal", new File(dir, "none.swc").getPath(), "Doc")
			.expect(1, "main: warning 5004: ", "none.swc", "Doc.as:5:");
		Host h = Host.in(dir, "compile", "Use").expect(1, "Use.as:5:19: error", "Knob");
		assertFalse(new File(dir, "out/Use.abc").exists(), h.out);
	}
}
