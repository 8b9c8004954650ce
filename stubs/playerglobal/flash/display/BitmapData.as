// Stand-in for playerglobal's flash.display.BitmapData.
package flash.display
{
	public class BitmapData
	{
		public function BitmapData(width:int, height:int, transparent:Boolean = true, fillColor:uint = 0xFFFFFFFF)
		{
		}
		public function get width():int { return 0; }
		public function get height():int { return 0; }
		public function getPixel(x:int, y:int):uint { return 0; }
		public function setPixel(x:int, y:int, color:uint):void {}
		public function dispose():void {}
	}
}
