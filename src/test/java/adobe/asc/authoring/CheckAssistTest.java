/*
 * Runs the host's check and assist commands on ActionScript files written to a temporary folder
 * and checks what they print. check reports each syntax error as file:line:column followed by the
 * offending source line, and exits 1 on any error or 0 otherwise. assist prints a UIActionList of
 * UIAction elements, one for each statement or block boundary. The tests check both selected
 * attribute texts and the exact sequence of element names.
 */
package adobe.asc.authoring;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

/** Check Syntax and Script Assist (doParse with parse_only / build_uiactions). */
class CheckAssistTest
{
	@TempDir
	File dir;

	/**
	 * Collects the suffix of every UIAction start tag in order; for example, "<UIActionIf
	 * condition" gives "If". Closing tags begin with "</" and so never match. The List wrapper is
	 * skipped so that only statement elements remain.
	 */
	private static List<String> elements(String xml)
	{
		List<String> names = new ArrayList<String>();
		Matcher m = Pattern.compile("<UIAction(\\w+)").matcher(xml);
		while (m.find())
			if (!m.group(1).equals("List"))
				names.add(m.group(1));
		return names;
	}

	@Test
	void checkSyntax() throws Exception
	{
		File frame = Host.write(dir, "frame.as", "var a:Number = 2;\nstop();\nfunction f(x:int):void { trace(x); }\n");
		File cls = Host.src(dir, "p.A", "package p\n{\n\tpublic class A\n\t{\n\t\tpublic var v:int;\n\t}\n}\n");
		assertFalse(Host.run("check", frame.getPath()).expect(0).out.contains("error"));
		assertFalse(Host.run("check", cls.getPath()).expect(0).out.contains("error"));

		File bad = Host.write(dir, "bad.as", "var a:Number = 2;\ntrace(a;\nvar s:String = \"abc;\n}\n");
		Host.run("check", bad.getPath()).expect(1,
			"bad.as:2:8: error", "\ntrace(a;\n",
			"bad.as:3:16: error", "\nvar s:String = \"abc;\n",
			"bad.as:4:1: error", "\n}\n");
	}

	@Test
	void scriptAssistFrameScript() throws Exception
	{
		File f = Host.write(dir, "frame.as", "// start\nstop();\ngotoAndPlay(3);\nvar a:Number = 2;\na += 1;\n/* block */\n"
			+ "if (a > 1) { trace(a); } else if (a < 0) { a = 0; } else { a--; }\n"
			+ "for (var i:int = 0; i < 3; i++) { trace(i); }\n"
			+ "for (var k:String in o) { trace(k); }\n"
			+ "for each (var v:Object in o) { trace(v); }\n"
			+ "while (a > 0) { a--; }\n"
			+ "do { a++; } while (a < 5);\n"
			+ "switch (a) { case 1: trace(1); break; default: trace(2); }\n"
			+ "try { throw new Error(\"x\"); } catch (e:Error) { trace(e); } finally { trace(0); }\n"
			+ "with (o) { trace(x); }\n"
			+ "outer: for (var j:int = 0; j < 2; j++) { if (j) break outer; else continue outer; }\n"
			+ "delete o.x;\nvar o2:Object = new Object();\n"
			+ "function f(p:int, q:String = \"z\"):Boolean { return p > 0; }\n"
			+ "var arr:Array = [1, 2];\nvar obj:Object = {x: 1, y: \"b\"};\n");
		// Assist strips the spaces out of expressions, so a:Number = 2 becomes a:Number=2. Inside
		// attribute values it escapes <, > and quotes as entities, while CDATA bodies keep them
		// raw.
		Host h = Host.run("assist", f.getPath()).expect(0, "<UIActionList>", "</UIActionList>",
			"<comment><![CDATA[ start]]>", "function = \"gotoAndPlay\" > <arguments><![CDATA[3]]>", "<![CDATA[a:Number=2]]>",
			"<![CDATA[a+=1]]>", "multiline = \"true\" > <comment><![CDATA[ block ]]>", "<UIActionIf condition = \"a&gt;1\"",
			"<UIActionElseIf condition = \"a&lt;0\"", "initExpr = \"var i:int=0\"  postExpr = \"i++\"",
			"iterator = \"var k:String\"  expr = \"o\"", "<UIActionEndDoWhile condition = \"a&lt;5\"", "bIsDefaultCase = \"true\"",
			"<UIActionThrow expr = \"new Error(&quot;x&quot;)\"", "<UIActionCatch variable = \"e:Error\"", "<UIActionWith target = \"o\"",
			"<UIActionLabel label = \"outer\"", "<UIActionBreak label = \"outer\"", "<UIActionDelete target = \"o.x\"",
			"name = \"f\"  parameters = \"p:int,q:String=&quot;z&quot;\"", "type = \"Boolean\"", "<UIActionReturn value = \"p&gt;0\"",
			"<![CDATA[arr:Array=[1,2]]]>", "<![CDATA[obj:Object={x:1,y:\"b\"}]]>");
		// Each block opens and closes with its own pair of elements. A try is closed by EndTry
		// before its Catch and Finally blocks follow as separate pairs, and the default case shows
		// up as a second Case.
		assertEquals(Arrays.asList("Comment", "CallXMLFunction", "CallXMLFunction", "Var", "Evaluate", "Comment",
			"If", "CallXMLFunction", "ElseIf", "Evaluate", "Else", "Evaluate", "EndIf",
			"For", "CallXMLFunction", "EndFor", "ForIn", "CallXMLFunction", "EndForIn", "ForEachIn", "CallXMLFunction", "EndForEachIn",
			"Loop", "Evaluate", "EndLoop", "DoWhile", "Evaluate", "EndDoWhile",
			"Switch", "Case", "CallXMLFunction", "Break", "Case", "CallXMLFunction", "EndSwitch",
			"Try", "Throw", "EndTry", "Catch", "CallXMLFunction", "EndCatch", "Finally", "CallXMLFunction", "EndFinally",
			"With", "CallXMLFunction", "EndWith", "Label", "For", "If", "Break", "Else", "Continue", "EndIf", "EndFor",
			"Delete", "Var", "Function", "Return", "EndFunction", "Var", "Var"), elements(h.out));

		// space_operators puts spaces around the operators
		File s = Host.write(dir, "space.as", "if (a>1) { a+=1; }\n");
		Host.run("assist", "-space", s.getPath()).expect(0, "condition = \"a &gt; 1\"", "<![CDATA[a += 1]]>");
	}

	@Test
	void scriptAssistDefinitions() throws Exception
	{
		File f = Host.write(dir, "defs.as", "package ui\n{\n\timport flash.display.MovieClip;\n\tconfig namespace CONFIG;\n\n"
			+ "\t[Event(name=\"change\")]\n\tpublic class Knob extends MovieClip implements IKnob\n\t{\n"
			+ "\t\tpublic static var count:int = 0;\n\t\tprivate var _v:Number;\n"
			+ "\t\tpublic function get v():Number { return _v; }\n\t\tpublic function set v(x:Number):void { _v = x; }\n\t}\n}\n"
			+ "interface IKnob\n{\n\tfunction turn(by:int):void;\n}\nnamespace knobs = \"http://example.com/knobs\";\n");
		Host h = Host.run("assist", f.getPath()).expect(0, "<UIActionPackageDefinition name = \"ui\"",
			"<UIActionImport path = \"flash.display.MovieClip\"", "<UIActionConfigNamespaceDefinition name = \"CONFIG\"",
			"[Event(name=\"change\")]", "<UIActionClass name = \"Knob\"  extends = \"MovieClip\"  implements = \"IKnob\"  customAttr = \"public\"",
			"customAttr = \"public static\"  kind = \"var\" > <variables><![CDATA[count:int=0]]>", "<![CDATA[_v:Number]]>",
			"name = \"get v\"", "name = \"set v\"  parameters = \"x:Number\"", "<UIActionInterface name = \"IKnob\"",
			"name = \"turn\"  parameters = \"by:int\"  attributes = \"\"  customAttr = \"\"  hasNoBody = \"true\"  type = \"void\"",
			"<UIActionNamespaceDefinition name = \"knobs\"");
		// The [Event] metadata appears as an Evaluate, and so does the setter body. The interface
		// method is marked hasNoBody and gets no Return or EndFunction.
		assertEquals(Arrays.asList("PackageDefinition", "Import", "ConfigNamespaceDefinition", "Evaluate", "Class", "Var", "Var",
			"Function", "Return", "EndFunction", "Function", "Evaluate", "EndFunction", "EndClass", "EndPackageDefinition",
			"Interface", "Function", "EndInterface", "NamespaceDefinition"), elements(h.out));
	}

	@Test
	void scriptAssistNamesAndXml() throws Exception
	{
		// a function name holding a modifier word is kept whole; an XML literal is taken as written wherever it stands
		File f = Host.write(dir, "xml.as", "function staticInit():void { }\nvar a:int = 1;\nx = <c/>;\ntrace(<d/>);\n");
		// A name containing static must not be split into a modifier and a shorter name. The XML
		// literals appear unchanged, once as an assigned value and once as a call argument.
		Host.run("assist", f.getPath()).expect(0, "<UIActionFunction name = \"staticInit\"  parameters = \"\"  attributes = \"\"",
			"<![CDATA[x=<c/>]]>", "<arguments><![CDATA[<d/>]]>");
	}

	@Test
	void parserErrors() throws Exception
	{
		// the scanner's errors: a regular expression and a comment left open, a number where a name belongs
		File bad = Host.write(dir, "scan.as", "var 1x:int = 2;\nvar r:RegExp = /ab[/;\nvar q = a ? b;\n/* open\n");
		Host.run("check", bad.getPath()).expect(1, "scan.as:1:5: error", "scan.as:2:16: error", "\nvar r:RegExp = /ab[/;\n",
			"scan.as:3:14: error", "scan.as:4:1: error");
		// blocks still open at the end of a class file
		File open = Host.src(dir, "p.B", "package p\n{\n\tpublic class B\n\t{\n\t\tpublic function f():void\n\t\t{\n");
		Host.run("check", open.getPath()).expect(1, "B.as:7:1: error");
		// Script Assist reports the errors and writes no XML
		File assist = Host.write(dir, "assist.as", "stop();\ntrace(a;\n");
		// On a syntax error assist exits 1, and its output holds only the error, never the
		// UIActionList wrapper.
		assertFalse(Host.run("assist", assist.getPath()).expect(1, "assist.as:2:8: error", "\ntrace(a;\n").out.contains("<UIActionList>"));
	}
}
