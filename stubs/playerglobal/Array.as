// Stand-in for playerglobal's Array.
package
{
	public dynamic class Array
	{
		public static const CASEINSENSITIVE:uint = 1;
		public static const DESCENDING:uint = 2;
		public static const NUMERIC:uint = 16;
		public var length:uint;
		public function Array(...values)
		{
		}
		public function concat(...args):Array { return null; }
		public function indexOf(searchElement:* = null, fromIndex:* = 0):int { return -1; }
		public function join(sep:* = ","):String { return null; }
		public function pop():* { return null; }
		public function push(...args):uint { return 0; }
		public function shift():* { return null; }
		public function slice(start:* = 0, end:* = 4294967295):Array { return null; }
		public function sort(...args):* { return null; }
		public function splice(...args):* { return null; }
		public function unshift(...args):uint { return 0; }
	}
}
