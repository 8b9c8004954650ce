// Stand-in for the ASC compiler's FlowGraphEmitter; the stand-in FlowAnalyzer builds no flow graph.
package macromedia.asc.semantics;

import macromedia.asc.util.Context;

public class FlowGraphEmitter extends Emitter
{
	public FlowGraphEmitter(Context cx, String scriptname, boolean showFlow)
	{
	}
}
