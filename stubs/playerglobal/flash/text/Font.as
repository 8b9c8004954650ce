// Stand-in for playerglobal's flash.text.Font: embedded fonts.
package flash.text
{
	public class Font
	{
		public static function enumerateFonts(enumerateDeviceFonts:Boolean = false):Array { return null; }
		public static function registerFont(font:Class):void {}
		public function get fontName():String { return null; }
		public function get fontStyle():String { return null; }
	}
}
