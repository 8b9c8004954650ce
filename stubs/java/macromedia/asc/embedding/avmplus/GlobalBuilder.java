// Stand-in for the ASC compiler's GlobalBuilder: the builder of a program's global frame.
package macromedia.asc.embedding.avmplus;

import macromedia.asc.semantics.ReferenceValue;
import macromedia.asc.util.ObjectList;

public class GlobalBuilder extends Builder
{
	// the type annotations of the program, resolved by ConstantEvaluator
	public ObjectList<ReferenceValue> typeRefs = new ObjectList<ReferenceValue>();
}
