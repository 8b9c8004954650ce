/*
 * Compiles classes of a source path into one ABC file per class with the host's compile command,
 * then reads those files back through Host.abc. Compiling a class also writes the classes it
 * imports, extends and implements. Any error gives exit status 1 and leaves no out folder. A -doc
 * compile also reports the class's SWF metadata.
 */
package adobe.asc.authoring;

import java.io.File;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertFalse;

/** Compiling classes of the source path to ABC (doCompile with class_provided plugs). */
class CompileTest
{
	@TempDir
	File dir;

	/**
	 * The class name keeps its dots, so pkg.Shape is expected at out/pkg.Shape.abc rather than in
	 * a package folder.
	 */
	private File out(String name)
	{
		return new File(dir, "out/" + name + ".abc");
	}

	@Test
	void compileClasses() throws Exception
	{
		Host.src(dir, "Main", "package\n{\n\timport pkg.Shape;\n\timport pkg.IShape;\n\n\tpublic class Main extends Shape implements IShape\n\t{\n"
			+ "\t\tpublic static const MAX:int = 10;\n\t\t[Inspectable(defaultValue=\"3\")]\n\t\tpublic var count:uint = 3;\n"
			+ "\t\tpublic function area(scale:Number, label:String = \"x\"):Number\n\t\t{\n\t\t\treturn 0;\n\t\t}\n\t}\n}\n");
		Host.src(dir, "pkg.Shape", "package pkg\n{\n\tpublic class Shape\n\t{\n\t\tprotected var name:String;\n"
			+ "\t\tpublic function get size():int { return 1; }\n\t\tpublic function set size(v:int):void { }\n\t}\n}\n");
		Host.src(dir, "pkg.IShape", "package pkg\n{\n\tpublic interface IShape\n\t{\n\t\tfunction area(scale:Number, label:String = \"x\"):Number;\n\t}\n}\n");
		Host h = Host.in(dir, "compile", "Main").expect(0, "Main.as: wrote ", "Shape.as: wrote ", "IShape.as: wrote ");
		assertFalse(h.out.contains("error"), h.out);

		// The dump prints a default value unquoted, so label:String = "x" reads label:String=x. It
		// prints the implemented interfaces as a bracketed list.
		Host.has(Host.abc(out("Main")), "class Main extends pkg.Shape implements [pkg.IShape]\n", "static var MAX:int\n",
			"var count:uint [Inspectable defaultValue=3]\n", "function area(scale:Number,label:String=x):Number\n");
		Host.has(Host.abc(out("pkg.Shape")), "class pkg.Shape extends Object", "var name:String\n", "get size():int\n", "set size(v:int):");
		Host.has(Host.abc(out("pkg.IShape")), "interface pkg.IShape", "function area(scale:Number,label:String=x):Number\n");
	}

	@Test
	void compileErrors() throws Exception
	{
		// file name rules (5001, 5008, 5006, 5007), unresolved base class and type, circular inheritance: each an error, no ABC
		String[][] cases = {
			{ "pkg.A", "package wrong\n{\n\tpublic class A {}\n}\n", "A.as: error 5001: The name of package 'wrong'" },
			{ "pkg.B", "package pkg\n{\n\tpublic class Bee {}\n}\n", "B.as: error 5008: The name of definition 'Bee'" },
			{ "pkg.C", "package pkg\n{\n\tpublic class C {}\n\tpublic function D():void {}\n}\n", "C.as: error 5006: ", "pkg.C; pkg.D" },
			{ "pkg.E", "package pkg\n{\n}\n", "E.as: error 5007: " },
			{ "pkg.F", "package pkg\n{\n\tpublic class F extends Missing\n\t{\n\t}\n}\n", "F.as:3:25: error", "Missing",
				"\tpublic class F extends Missing\n" },
			{ "pkg.T", "package pkg\n{\n\tpublic class T\n\t{\n\t\tpublic var x:Unknown;\n\t}\n}\n", "T.as:5:16: error", "Unknown",
				"\t\tpublic var x:Unknown;\n" },
			{ "pkg.G", "package pkg\n{\n\tpublic class G extends H {}\n}\n", "G.as: error: Circular inheritance", "H.as: error: Circular inheritance" } };
		// pkg.H extends pkg.G while pkg.G extends pkg.H, so compiling G reports the cycle in both
		// files.
		Host.src(dir, "pkg.H", "package pkg\n{\n\tpublic class H extends G {}\n}\n");
		// Every source is written before any compile, so each compile sees all the broken files on
		// the source path. The expected texts for each case start at its third item.
		for (String[] c : cases)
			Host.src(dir, c[0], c[1]);
		for (String[] c : cases)
			Host.in(dir, "compile", c[0]).expect(1, Arrays.copyOfRange(c, 2, c.length));
		assertFalse(new File(dir, "out").exists());
	}

	@Test
	void swfMetadata() throws Exception
	{
		Host.src(dir, "Doc", "package\n{\n\t[SWF(width=\"400\", height=\"300\", frameRate=\"24\", backgroundColor=\"#FFCC00\")]\n\tpublic class Doc\n\t{\n\t}\n}\n");
		Host.src(dir, "Wide", "package\n{\n\t[SWF(width=\"wide\")]\n\tpublic class Wide\n\t{\n\t}\n}\n");
		// The hex color is reported in decimal: #FFCC00 is 0xFFCC00, which prints as 16763904.
		Host.in(dir, "compile", "-doc", "Doc").expect(0, "SWF width=400 height=300 frameRate=24 backgroundColor=" + 0xFFCC00 + " ");
		Host.in(dir, "compile", "-doc", "Wide").expect(1, "error: Could not parse 'wide' as a number for the 'width' attribute.");
	}
}
