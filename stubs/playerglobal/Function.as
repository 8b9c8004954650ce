// Stand-in for playerglobal's Function: closures and methods.
package
{
	public final dynamic class Function
	{
		public var length:int;
		public function apply(thisArg:* = null, argArray:* = null):* { return null; }
		public function call(thisArg:* = null, ...args):* { return null; }
	}
}
