// Stand-in for playerglobal's uint: 32-bit unsigned integer.
package
{
	public final class uint
	{
		public static const MAX_VALUE:uint = 4294967295;
		public static const MIN_VALUE:uint = 0;
		public function uint(value:* = 0)
		{
		}
		public function toString(radix:* = 10):String { return null; }
	}
}
