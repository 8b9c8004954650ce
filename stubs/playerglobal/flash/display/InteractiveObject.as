// Stand-in for playerglobal's flash.display.InteractiveObject.
package flash.display
{
	public class InteractiveObject extends DisplayObject
	{
		public var mouseEnabled:Boolean;
		public var doubleClickEnabled:Boolean;
		public var tabEnabled:Boolean;
		public var tabIndex:int;
	}
}
