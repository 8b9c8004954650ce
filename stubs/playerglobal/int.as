// Stand-in for playerglobal's int: 32-bit signed integer.
package
{
	public final class int
	{
		public static const MAX_VALUE:int = 2147483647;
		public static const MIN_VALUE:int = -2147483648;
		public function int(value:* = 0)
		{
		}
		public function toString(radix:* = 10):String { return null; }
	}
}
