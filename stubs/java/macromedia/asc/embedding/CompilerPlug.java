// Stand-in for the ASC compiler's CompilerPlug: the settings of one compilation (file or script set).
package macromedia.asc.embedding;

import java.io.InputStream;

import macromedia.asc.util.ObjectList;

public class CompilerPlug
{
	public String filename;
	public String pathspec;
	public String scriptname;
	public InputStream in;
	public CompilerHandler handler;
	public ObjectList<IncludeInfo> includes = new ObjectList<IncludeInfo>();
	public String classname = "";
	public String base_classname = "";
	public boolean make_movieclip;
	public boolean class_provided;
	public String file_encoding;
	public String initScript_encoding;
	public boolean emit_doc_info;
	public boolean emit_debug_info;
	public boolean emit_metadata;
	public boolean use_static_semantics;
	public boolean lint_mode;
	public boolean optimize;
	public ObjectList<String> import_filespecs;
	public String language;
	public ObjectList<ConfigVar> configs;
}
