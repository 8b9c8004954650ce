/*
 * Source position of a declaration; pos stays -1 until one is set.
 */
package adobe.abc.authoring;

public class DebugInfo
{
	public String posStr;
	public int pos = -1;
	public String file;  
}
