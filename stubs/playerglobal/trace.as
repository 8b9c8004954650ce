// Stand-in for playerglobal's trace: prints its arguments in the debug player.
package
{
	public function trace(...args):void
	{
	}
}
