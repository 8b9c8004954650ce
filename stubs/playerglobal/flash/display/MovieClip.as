// Stand-in for playerglobal's flash.display.MovieClip: the timeline that frame scripts drive.
package flash.display
{
	public dynamic class MovieClip extends Sprite
	{
		public var enabled:Boolean;
		public function get currentFrame():int { return 0; }
		public function get currentLabel():String { return null; }
		public function get totalFrames():int { return 0; }
		public function addFrameScript(...args):void {}
		public function gotoAndPlay(frame:Object, scene:String = null):void {}
		public function gotoAndStop(frame:Object, scene:String = null):void {}
		public function nextFrame():void {}
		public function prevFrame():void {}
		public function play():void {}
		public function stop():void {}
	}
}
