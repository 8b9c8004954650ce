// Stand-in for playerglobal's flash.display.Sprite.
package flash.display
{
	public class Sprite extends DisplayObjectContainer
	{
		public var buttonMode:Boolean;
		public var useHandCursor:Boolean;
		public function startDrag(lockCenter:Boolean = false, bounds:Object = null):void {}
		public function stopDrag():void {}
	}
}
