package adobe.swf.authoring;

import flash.swf.Header;
import flash.swf.TagEncoder;
import flash.swf.TagValues;
import flash.swf.tags.DefineTag;
import flash.swf.types.Rect;

/**
 *  Tag encoder that starts from an empty, uncompressed header and
 *  exposes the dictionary ids of the tags it encodes.
 */
public final class AuthTagEncoder extends TagEncoder implements TagValues
{
	/**
	 * The header is passed to header(hdr) before any tag is encoded.
	 */
	public AuthTagEncoder(int version)
	{
		Header hdr = new Header();
		hdr.compressed = false;
		hdr.version = version;
	    hdr.length = 0;
	    hdr.size = new Rect(0, 0, 0, 0);
	    hdr.rate = 12;
	    hdr.framecount = 0;
		header(hdr);
		// This reset comes after header(hdr), so anything that call wrote is dropped and output
		// starts empty.
		writer.reset();
	}
	
	/**
	 * Sets the id the dictionary gives to the next definition tag it registers.
	 */
	public void setNextTagId(int id)
	{
	    dict.setNextId(id);
	}
	
	public int getNextTagId()
	{
		return dict.getNextId();
	}
	
	public int getId(DefineTag p)
	{
		return dict.getId(p);
	}
	
	public void reset()
	{
		writer.reset();
	}
}
