// Stand-in for the ASC compiler's BitSet (reaching-definition bits of a flow block); the stand-in computes none.
package macromedia.asc.util;

public class BitSet extends java.util.BitSet
{
}
