// Stand-in for playerglobal's Number: IEEE double.
package
{
	public final class Number
	{
		public static const MAX_VALUE:Number = 1.79769313486231e+308;
		public static const MIN_VALUE:Number = 4.9406564584124654e-324;
		public function Number(value:* = 0)
		{
		}
		public function toFixed(fractionDigits:uint = 0):String { return null; }
		public function toString(radix:* = 10):String { return null; }
	}
}
