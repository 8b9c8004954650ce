/*
 * Runs the timeline command, which builds a class from frame scripts given as name=file, stage
 * instances given as name:type and an init script, and checks declarations in the written ABC.
 * Top-level vars and functions of the scripts are expected as class members next to one function
 * per frame. The cases also cover a frame named after the class, a -base class receiving the
 * instances, a symbol class with the wrong base and a syntax error inside a frame.
 */
package adobe.asc.authoring;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Timeline scripts: frame scripts, stage instances and init script compiled into a MovieClip subclass (MovieClipMaker). */
class TimelineTest
{
	@TempDir
	File dir;

	@Test
	void frameScripts() throws Exception
	{
		File f1 = Host.write(dir, "f1.as", "var score:int = 0;\nfunction addPoint():void { score++; }\nstop();\n");
		File f2 = Host.write(dir, "f2.as", "gotoAndStop(1);\n");
		File init = Host.write(dir, "init.as", "var ready:Boolean = true;\n");
		// Frame names become the functions frame1 and frame2 checked below, and ball becomes a
		// MovieClip var. The dotted class name gives the file name out/game.Hero.abc.
		Host.in(dir, "timeline", "-class", "game.Hero", "-frame", "frame1=" + f1, "-frame", "frame2=" + f2, "-instance", "ball:flash.display.MovieClip",
			"-init", init.getPath()).expect(0, "game.Hero: wrote ");
		Host.has(Host.abc(new File(dir, "out/game.Hero.abc")), "class game.Hero extends flash.display.MovieClip", "var score:int\n",
			"var ball:MovieClip\n", "var ready:Boolean\n", "function frame1():", "function frame2():", "function addPoint()");
	}

	@Test
	void mainScriptKeepsFollowingFrame() throws Exception
	{
		// the script named after the class goes into its constructor; the next frame keeps its own function
		File main = Host.write(dir, "main.as", "var score:int = 0;\n");
		File f2 = Host.write(dir, "f2.as", "gotoAndStop(1);\n");
		Host.in(dir, "timeline", "-class", "Hero", "-frame", "Hero=" + main, "-frame", "frame2=" + f2).expect(0, "Hero: wrote ");
		Host.has(Host.abc(new File(dir, "out/Hero.abc")), "function frame2():");
		// The second half repeats the run for a class that has a source file and its own
		// constructor. The expected output then names Villain.as, so the class is built from that
		// file, and frame2 must still keep its function.
		Host.src(dir, "Villain", "package\n{\n\timport flash.display.MovieClip;\n\tpublic dynamic class Villain extends MovieClip\n\t{\n"
			+ "\t\tpublic function Villain() { }\n\t}\n}\n");
		Host.in(dir, "timeline", "-class", "Villain", "-frame", "Villain=" + main, "-frame", "frame2=" + f2).expect(0, "Villain.as: wrote ");
		Host.has(Host.abc(new File(dir, "out/Villain.abc")), "function frame2():");
	}

	@Test
	void stageInstancesInBaseClass() throws Exception
	{
		File f = Host.write(dir, "f.as", "gotoAndStop(1);\n");
		Host.src(dir, "game.Base", "package game\n{\n\timport flash.display.MovieClip;\n"
			+ "\tpublic dynamic class Base extends MovieClip\n\t{\n\t}\n}\n");
		// With -base, the instance var lands in game.Base: the expected text puts var ball right
		// after Base's class line, though Base.as declares no members. game.Hero only extends it,
		// and both ABC files are written.
		Host.in(dir, "timeline", "-class", "game.Hero", "-base", "game.Base", "-frame", "frame1=" + f, "-instance", "ball:flash.display.MovieClip")
			.expect(0, "game.Hero: wrote ", "Base.as: wrote ");
		Host.has(Host.abc(new File(dir, "out/game.Base.abc"), new File(dir, "out/game.Hero.abc")),
			"class game.Base extends flash.display.MovieClip implements []\nvar ball:MovieClip\n", "class game.Hero extends game.Base");
	}

	@Test
	void symbolClassErrors() throws Exception
	{
		File f = Host.write(dir, "f.as", "gotoAndStop(1);\n");
		// The trace call is never closed, so the error is placed at frame2:2:8, the ';' in column
		// 8 of its second line, and that source line is echoed in the output.
		File bad = Host.write(dir, "bad.as", "var x:int = 1;\ntrace(x;\n");
		Host.src(dir, "game.SpriteSym", "package game\n{\n\timport flash.display.Sprite;\n\tpublic class SpriteSym extends Sprite\n\t{\n\t}\n}\n");
		Host.src(dir, "game.ObjSym", "package game\n{\n\tpublic class ObjSym\n\t{\n\t}\n}\n");
		// a class file linked to the symbol may extend Sprite where MovieClip is expected, not Object
		Host.in(dir, "timeline", "-class", "game.SpriteSym", "-frame", "frame1=" + f).expect(0, "SpriteSym.as: wrote ");
		Host.in(dir, "timeline", "-class", "game.ObjSym", "-frame", "frame1=" + f)
			.expect(1, "ObjSym.as: error 5000: The class 'game.ObjSym' must subclass 'flash.display.MovieClip'");
		// a syntax error is reported against its frame
		Host.in(dir, "timeline", "-class", "game.Bad", "-frame", "frame1=" + f, "-frame", "frame2=" + bad).expect(1, "frame2:2:8: error", "\ntrace(x;\n");
	}
}
