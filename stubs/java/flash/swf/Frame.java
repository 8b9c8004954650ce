// Stand-in for swfutils' Frame: the tags of one frame, DoABC and SymbolClass apart.
package flash.swf;

import flash.swf.tags.DoABC;
import flash.swf.tags.SymbolClass;

import java.util.ArrayList;
import java.util.List;

public class Frame
{
	public List<Tag> controlTags = new ArrayList<Tag>();
	public List<DoABC> doABCs = new ArrayList<DoABC>();
	public SymbolClass symbolClass = new SymbolClass();
}
