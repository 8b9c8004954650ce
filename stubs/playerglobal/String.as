// Stand-in for playerglobal's String.
package
{
	public final class String
	{
		public var length:int;
		public function String(value:* = "")
		{
		}
		public static function fromCharCode(...charCodes):String { return null; }
		public function charAt(index:Number = 0):String { return null; }
		public function charCodeAt(index:Number = 0):Number { return 0; }
		public function indexOf(val:String = null, startIndex:Number = 0):int { return -1; }
		public function lastIndexOf(val:String = null, startIndex:Number = 0x7FFFFFFF):int { return -1; }
		public function substring(startIndex:Number = 0, endIndex:Number = 0x7FFFFFFF):String { return null; }
		public function split(delimiter:* = null, limit:* = 0x7FFFFFFF):Array { return null; }
		public function replace(pattern:* = null, repl:Object = null):String { return null; }
		public function toLowerCase():String { return null; }
		public function toUpperCase():String { return null; }
	}
}
