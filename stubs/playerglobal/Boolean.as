// Stand-in for playerglobal's Boolean.
package
{
	public final class Boolean
	{
		public function Boolean(value:* = false)
		{
		}
	}
}
