// Stand-in for playerglobal's Class: the type of class objects.
package
{
	public dynamic class Class
	{
	}
}
