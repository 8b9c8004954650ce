/*
 * Keeps four sets of dependency pairs keyed by the one-letter type strings "i", "n", "s" and "e".
 * The sets are created up front, so getSetForType returns the live, mutable set for those keys and
 * null for any other key. A Pair links a dependent plug to a defining plug and counts as equal to
 * another only when both plugs are the same objects.
 */
package adobe.asc.authoring;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class GlobalDependencies
{
	private Map<String, Set<Pair>> depSets = new HashMap<String, Set<Pair>>(4);

	public GlobalDependencies()
	{
		depSets.put("i", new HashSet<Pair>());
		depSets.put("n", new HashSet<Pair>());
		depSets.put("s", new HashSet<Pair>());
		depSets.put("e", new HashSet<Pair>());
	}
  
  	public Set<Pair> getSetForType(String type)
	{
    	return depSets.get(type);
  	}
  	
  	protected static class Pair
  	{
  		public final AuthCompilerPlug depPlug;
  		public final AuthCompilerPlug defPlug;
  		private final int myHashCode; 
  		
      	public Pair(AuthCompilerPlug _depPlug, AuthCompilerPlug _defPlug)
      	{
        	depPlug = _depPlug;
        	defPlug = _defPlug;
        	// The hash is computed once from the two concatenated handler keys. Pairs with the
        	// same plugs always hash alike, but "ab"+"c" and "a"+"bc" hash alike too; that only
        	// shares a bucket, because equals still compares plug identity.
        	myHashCode = (depPlug.handlerKey + defPlug.handlerKey).hashCode();
      	}
  
      	public boolean equals(Object o)
      	{
        	if(!(o instanceof Pair))
          		return false;
          
        	Pair other = (Pair) o;
        	return depPlug == other.depPlug && defPlug == other.defPlug;
      	}
      
      	public int hashCode()
      	{
        	return myHashCode;
      	}
  	}
}
