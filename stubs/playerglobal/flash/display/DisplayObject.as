// Stand-in for playerglobal's flash.display.DisplayObject.
package flash.display
{
	import flash.events.EventDispatcher;

	public class DisplayObject extends EventDispatcher
	{
		public var x:Number;
		public var y:Number;
		public var width:Number;
		public var height:Number;
		public var scaleX:Number;
		public var scaleY:Number;
		public var rotation:Number;
		public var alpha:Number;
		public var visible:Boolean;
		public var name:String;
		public function get parent():DisplayObjectContainer { return null; }
		public function get root():DisplayObject { return null; }
	}
}
