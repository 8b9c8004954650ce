/*
 * Exports component SWCs with the host's swc command and checks the zip entries, the catalog.xml
 * text and the library movie. A -component value has eight semicolon-separated fields: class name,
 * display name, category, tooltip, icon, preview movie, custom UI movie and custom UI display.
 * knobSwc is also used by ClassInfoTest to get a ready component SWC.
 */
package adobe.asc.authoring;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

/** SWC export: doCompile with swcFileName, addComponentForExport, exportSwc. */
class SwcExportTest
{
	@TempDir
	File dir;

	/** Sources of the component ui.Knob (a MovieClip using ui.Helper) on the source path DIR/src. */
	static void knobSources(File dir) throws Exception
	{
		Host.src(dir, "ui.Knob", "package ui\n{\n\timport flash.display.MovieClip;\n\n\t[minimumPlayerVersion(\"10\")]\n"
			+ "\t[Event(name=\"change\")]\n\tpublic class Knob extends MovieClip\n\t{\n"
			+ "\t\t[Inspectable(defaultValue=\"3\")]\n\t\tpublic var steps:int = 3;\n"
			+ "\t\tpublic function attach(h:Helper):void { }\n\t}\n}\n");
		Host.src(dir, "ui.Helper", "package ui\n{\n\tpublic class Helper\n\t{\n\t\tpublic static const NAME:String = \"helper\";\n\t}\n}\n");
	}

	/** The component SWC of ui.Knob, exported by the host. */
	static File knobSwc(File dir) throws Exception
	{
		File swc = new File(dir, "knob.swc");
		knobSources(dir);
		// The tooltip is set, the icon, preview and custom UI fields are left empty, and 0 is
		// given as the display value.
		Host.in(dir, "swc", "-o", swc.getPath(), "-component", "ui.Knob;Knob;UI;A knob;;;;0").expect(0, "wrote ");
		return swc;
	}

	/** The document class Doc on the source path DIR/src, a MovieClip with a ui.Knob. */
	static void knobUser(File dir) throws Exception
	{
		Host.src(dir, "Doc", "package\n{\n\timport flash.display.MovieClip;\n\timport ui.Knob;\n\n\tpublic class Doc extends MovieClip\n\t{\n"
			+ "\t\tpublic var knob:Knob;\n\t}\n}\n");
	}

	/**
	 * Sorted so the comparison does not depend on the order in which the zip stores its entries.
	 */
	private static List<String> entries(File swc) throws Exception
	{
		ZipFile z = new ZipFile(swc);
		List<String> names = new ArrayList<String>();
		for (ZipEntry e : Collections.list(z.entries()))
			names.add(e.getName());
		z.close();
		Collections.sort(names);
		return names;
	}

	@Test
	void exportComponents() throws Exception
	{
		knobSources(dir);
		File icon = Host.write(dir, "src/knob.png", "PNG");
		File preview = Host.write(dir, "preview.swf", "FWS");
		File custom = Host.write(dir, "custom.swf", "FWS");
		File swc = new File(dir, "out/knob.swc");
		swc.getParentFile().mkdirs();
		// The icon file lies under the source path while the two movies do not. Each one ends up
		// in the SWC under its bare file name.
		Host.in(dir, "swc", "-o", swc.getPath(), "-component", "ui.Knob;Knob;UI;A knob;" + icon + ";" + preview + ";" + custom + ";1",
			"ui.Knob").expect(0, "wrote " + swc.getPath());
		assertEquals(Arrays.asList("catalog.xml", "custom.swf", "knob.png", "library.swf", "preview.swf"), entries(swc));
		// Class names appear in catalog form: ui:Knob for definitions and ui/Knob for scripts. The
		// base class is a dependency of type i, and Helper, used in a method signature, is one of
		// type s. minimumPlayerVersion comes from the class's metadata, not from the -component
		// value.
		Host.has(Host.catalog(swc),
			"<flash version=\"10.0\" build=\"1\" platform=\"" + System.getProperty("os.name") + "\" />",
			"<component className=\"ui:Knob\" name=\"Knob\" category=\"UI\" tooltip=\"A knob\" icon=\"knob.png\" preview=\"preview.swf\" "
				+ "customUI=\"custom.swf\" customUIDisplay=\"1\" minimumPlayerVersion=\"10\" />",
			"<script name=\"ui/Knob\" mod=\"", "<def id=\"ui:Knob\" />", "<dep id=\"flash.display:MovieClip\" type=\"i\" />",
			"<dep id=\"ui:Helper\" type=\"s\" />", "<script name=\"ui/Helper\" mod=\"", "<def id=\"ui:Helper\" />",
			"<file path=\"library.swf\" mod=\"", "<file path=\"knob.png\" mod=\"");
		// library.swf is the movie the host exported
		assertArrayEquals(Files.readAllBytes(new File(dir, "out/knob.swf").toPath()), Host.zipEntry(swc, "library.swf"));
	}

	@Test
	void catalogErrors() throws Exception
	{
		knobSources(dir);
		// an icon that does not exist is left out; a component without optional attributes has none
		File swc = new File(dir, "knob.swc");
		// The Helper value has only its class name and display name, so its six empty fields add
		// no attributes.
		Host.in(dir, "swc", "-o", swc.getPath(), "-component", "ui.Knob;Knob;UI;;" + new File(dir, "none.png") + ";;;",
			"-component", "ui.Helper;Helper;;;;;;").expect(0, "wrote ");
		assertEquals(Arrays.asList("catalog.xml", "library.swf"), entries(swc));
		String catalog = Host.catalog(swc);
		Host.has(catalog, "<component className=\"ui:Helper\" name=\"Helper\" />");
		assertFalse(catalog.contains("none.png"), catalog);
		// an accessibility class that is not found leaves the export to go on
		Host.src(dir, "ui.Knob", "package ui\n{\n\timport flash.display.MovieClip;\n\n\t[AccessibilityClass(implementation=\"ui.KnobAccImpl\")]\n"
			+ "\tpublic class Knob extends MovieClip\n\t{\n\t}\n}\n");
		// The class's own metadata names ui.KnobAccImpl, which does not exist, yet the export
		// still exits 0.
		Host.in(dir, "swc", "-o", new File(dir, "acc.swc").getPath(), "ui.Knob").expect(0, "wrote ");
		// a compile error exports nothing
		Host.src(dir, "ui.Broken", "package ui\n{\n\tpublic class Broken extends Nothing {}\n}\n");
		File broken = new File(dir, "broken.swc");
		// No class is named here, and ui.Broken sits on the source path with an undefined base, so
		// the export fails and writes no SWC.
		Host.in(dir, "swc", "-o", broken.getPath()).expect(1, "Broken.as:3:");
		assertFalse(broken.exists());
	}
}
