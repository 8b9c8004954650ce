// Stand-in for playerglobal's flash.media.Sound.
package flash.media
{
	import flash.events.EventDispatcher;

	public class Sound extends EventDispatcher
	{
		public function Sound(stream:Object = null, context:Object = null)
		{
		}
		public function get length():Number { return 0; }
		public function close():void {}
		public function play(startTime:Number = 0, loops:int = 0, sndTransform:Object = null):Object { return null; }
	}
}
