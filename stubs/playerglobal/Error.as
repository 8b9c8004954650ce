// Stand-in for playerglobal's Error: the base of thrown errors.
package
{
	public dynamic class Error
	{
		public var message:Object;
		public var name:String;
		public function Error(message:String = "", id:* = 0)
		{
		}
		public function get errorID():int { return 0; }
		public function getStackTrace():String { return null; }
	}
}
