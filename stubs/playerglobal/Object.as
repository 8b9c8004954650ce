// Stand-in for playerglobal's Object: the root of every class.
package
{
	public dynamic class Object
	{
		public function Object()
		{
		}
		public function hasOwnProperty(name:String = null):Boolean { return false; }
		public function propertyIsEnumerable(name:String = null):Boolean { return false; }
	}
}
