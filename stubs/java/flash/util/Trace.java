// Stand-in for swfutils' Trace: debug switches (off) and trace output.
package flash.util;

public class Trace
{
	public static boolean error = false;
	public static boolean swc = false;

	public static void trace(String msg)
	{
		System.err.println(msg);
	}
}
