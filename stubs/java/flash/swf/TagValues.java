// Stand-in for swfutils' TagValues: the SWF tag codes the stand-ins handle.
package flash.swf;

public interface TagValues
{
	int stagEnd = 0;
	int stagShowFrame = 1;
	int stagPlaceObject = 4;
	int stagPlaceObject2 = 26;
	int stagDefineSprite = 39;
	int stagFileAttributes = 69;
	int stagPlaceObject3 = 70;
	int stagDoABC = 72;
	int stagSymbolClass = 76;
	int stagDoABC2 = 82;
}
