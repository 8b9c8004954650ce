// Stand-in for the ASC compiler's Emitter: the base of the code emitters (ActionBlockEmitter writes ABC).
package macromedia.asc.semantics;

import macromedia.asc.util.ByteList;

public class Emitter
{
	// appends the emitted code to bytes; this base emits none
	public void emit(ByteList bytes)
	{
	}
}
