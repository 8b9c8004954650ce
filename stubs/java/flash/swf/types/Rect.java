// Stand-in for swfutils' Rect: a SWF rectangle in twips.
package flash.swf.types;

public class Rect
{
	public int xMin, xMax, yMin, yMax;

	public Rect(int xMin, int xMax, int yMin, int yMax)
	{
		this.xMin = xMin;
		this.xMax = xMax;
		this.yMin = yMin;
		this.yMax = yMax;
	}
}
