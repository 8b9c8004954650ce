// Stand-in for the ASC compiler's flow graph Block: the definitions reaching its start.
package macromedia.asc.util;

public class Block
{
	public BitSet in_bits;
}
