package adobe.asc.authoring;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** SWF tag export (exportTagsForClass, exportTagsForFrame) of the symbols of SWCs passed by hash. */
class TagExportTest
{
	@TempDir
	File dir;

	@Test
	void exportSymbolTags() throws Exception
	{
		File swc = SwcExportTest.knobSwc(new File(dir, "lib"));
		SwcExportTest.knobUser(dir);
		Host.src(dir, "Plain", "package\n{\n\timport flash.display.MovieClip;\n\n\tpublic class Plain extends MovieClip\n\t{\n\t}\n}\n");
		// the same SWC twice: the host asks for the class's tags twice, the second answer is the id alone
		Host h = Host.in(dir, "compile", "-hash", swc.getPath(), "-hash", swc.getPath(), "Doc").expect(0);
		// The first line gives the character id and the tag's size in bytes; the second repeats
		// the id alone.
		Matcher m = Pattern.compile("\ntag (\\d+) ui.Knob \\((\\d+) bytes\\)\ntag (\\d+) ui.Knob\n").matcher(h.out);
		assertTrue(m.find(), h.out);
		// Ids start at 1, the tag has a body, and both lines carry the same id.
		assertTrue(Integer.parseInt(m.group(1)) >= 1 && Integer.parseInt(m.group(2)) > 0 && m.group(1).equals(m.group(3)), h.out);
		// nothing of the SWC used: no tag
		h = Host.in(dir, "compile", "-hash", swc.getPath(), "Plain").expect(0, "Plain.as: wrote ");
		assertFalse(h.out.contains("tag "), h.out);
	}
}
