/*
 * Runs the host's classinfo, classxml and preview commands, each in a fresh child process, against
 * sources on a temporary source path, and checks the XML they print. classinfo reports a class's
 * file, its type and whether it comes from a SWC. classxml describes a component class with the
 * events and Inspectable members it declares or inherits. preview writes a SWC's library movie and
 * prints the component XML for one class in it.
 */
package adobe.asc.authoring;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

/** Class info (getInfoForClass), component class XML (generateClassXML) and live preview (linkSwfForClassFromSwc). */
class ClassInfoTest
{
	@TempDir
	File dir;

	/**
	 * Returns the raw classinfo output without checking the exit status, so the output for a class
	 * that cannot be found can still be inspected.
	 */
	private String info(String classname) throws Exception
	{
		return Host.in(dir, "classinfo", classname).out;
	}

	@Test
	void classInfo() throws Exception
	{
		File clip = Host.src(dir, "my.Clip", "package my\n{\n\timport flash.display.MovieClip;\n\tpublic class Clip extends MovieClip\n\t{\n\t}\n}\n");
		Host.in(dir, "classinfo", "my.Clip").expect(0, "<class-info-list><class-info classname=\"my.Clip\" filename=\""
			+ clip.getPath() + "\" type=\"flash.display.MovieClip\" swcDefinition=\"false\"/></class-info-list>");
	}

	@Test
	void classInfoTypes() throws Exception
	{
		Host.src(dir, "mx.core.UIComponent", "package mx.core\n{\n\timport flash.display.Sprite;\n\tpublic class UIComponent extends Sprite\n\t{\n\t}\n}\n");
		Host.src(dir, "my.FlexThing", "package my\n{\n\timport mx.core.UIComponent;\n\tpublic class FlexThing extends UIComponent\n\t{\n\t}\n}\n");
		Host.src(dir, "my.Thing", "package my\n{\n\tpublic class Thing\n\t{\n\t}\n}\n");
		// The reported type depends on ancestry. A subclass of mx.core.UIComponent gives flex, a
		// class with no declared base gives object, and a MovieClip subclass gives its base's full
		// name.
		Host.has(info("my.FlexThing"), "classname=\"my.FlexThing\"", "type=\"flex\" swcDefinition=\"false\"");
		Host.has(info("my.Thing"), "classname=\"my.Thing\"", "type=\"object\" swcDefinition=\"false\"");
		// A player class resolves to the playerglobal.swc in target, so its filename is that SWC
		// and swcDefinition is true.
		Host.has(info("flash.display.Sprite"), "filename=\"target/playerglobal.swc\" type=\"flash.display.Sprite\" swcDefinition=\"true\"");
		String unknown = info("my.Nothing");
		assertFalse(unknown.contains("<class-info"), unknown);
	}

	@Test
	void componentClassXml() throws Exception
	{
		Host.src(dir, "ui.Base", "package ui\n{\n\timport flash.display.MovieClip;\n\n\t[Event(name=\"open\")]\n"
			+ "\tpublic class Base extends MovieClip\n\t{\n\t\t[Inspectable(defaultValue=\"red\")]\n\t\tpublic var color:String;\n\t}\n}\n");
		Host.src(dir, "ui.Dial", "package ui\n{\n\t[Event(name=\"change\")]\n\tpublic class Dial extends Base\n\t{\n"
			+ "\t\t[Inspectable(defaultValue=\"3\")]\n\t\tpublic var steps:int = 3;\n\t\tpublic var plain:int;\n\t\tprivate var _angle:Number = 0;\n"
			+ "\t\t[Inspectable(defaultValue=\"45\")]\n\t\tpublic function get angle():Number { return _angle; }\n"
			+ "\t\tpublic function set angle(v:Number):void { _angle = v; }\n\t}\n}\n");
		// The subclass's own events and members come before those inherited from ui.Base. The
		// Inspectable on the angle getter is reported on a method element named after the
		// property.
		Host h = Host.in(dir, "classxml", "ui.Dial").expect(0,
			"<classDef id=\"ui.Base\"/>", "<classDef id=\"ui.Dial\"/>",
			"<class id=\"ui.Dial\" >\n\t<Event name=\"change\" />\n\t<Event name=\"open\" />\n",
			"\t<method id=\"angle\" returnType=\"Number\">\n\t\t<Inspectable defaultValue=\"45\" />\n\t</method>\n",
			"\t<method id=\"steps\" returnType=\"int\">\n\t\t<Inspectable defaultValue=\"3\" />\n\t</method>\n",
			"\t<method id=\"color\" returnType=\"String\">\n\t\t<Inspectable defaultValue=\"red\" />\n\t</method>\n");
		// A public variable without Inspectable metadata is left out of the XML.
		assertFalse(h.out.contains("\"plain\""), h.out);
	}

	@Test
	void livePreview() throws Exception
	{
		File swc = SwcExportTest.knobSwc(dir);
		File swf = new File(dir, "preview.swf");
		// The component id uses the slash form ui/Knob, and the class element carries the
		// minimumPlayerVersion taken from the class's metadata.
		Host.run("preview", swc.getPath(), "ui.Knob", swf.getPath()).expect(0, "<component id=\"ui/Knob\" class=\"ui.Knob\" modified=\"",
			"<movieBounds xmin=\"0\" xmax=\"11000\" ymin=\"0\" ymax=\"8000\" />", "<classDef id=\"ui.Knob\"/>",
			"<class id=\"ui.Knob\" >\n\t<minimumPlayerVersion param1=\"10\" />\n\t<Event name=\"change\" />\n", "<method id=\"steps\" returnType=\"int\">", "</class></component>");
		// The movie that preview writes must equal the SWC's library.swf byte for byte.
		assertArrayEquals(Host.zipEntry(swc, "library.swf"), Files.readAllBytes(swf.toPath()));
		// a class that is not in the SWC gives no XML
		Host.run("preview", swc.getPath(), "ui.Nothing", new File(dir, "none.swf").getPath()).expect(1);
	}
}
