// Stand-in for playerglobal's flash.display.DisplayObjectContainer.
package flash.display
{
	public class DisplayObjectContainer extends InteractiveObject
	{
		public var mouseChildren:Boolean;
		public function get numChildren():int { return 0; }
		public function addChild(child:DisplayObject):DisplayObject { return child; }
		public function addChildAt(child:DisplayObject, index:int):DisplayObject { return child; }
		public function contains(child:DisplayObject):Boolean { return false; }
		public function getChildAt(index:int):DisplayObject { return null; }
		public function getChildByName(name:String):DisplayObject { return null; }
		public function getChildIndex(child:DisplayObject):int { return -1; }
		public function removeChild(child:DisplayObject):DisplayObject { return child; }
		public function removeChildAt(index:int):DisplayObject { return null; }
	}
}
