// Stand-in for the ASC compiler's InputBuffer: the source text of one script and its line positions.
package macromedia.asc.parser;

import macromedia.asc.util.IntList;

public class InputBuffer
{
	public String origin;
	// the line of the last token read, with its line break
	public String raw_curr_line = " ";
	private final String text;
	private final IntList lineStarts = new IntList();

	public InputBuffer(String text, String origin)
	{
		this.text = text;
		this.origin = origin;
		lineStarts.add(0);
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			if (c == '\n' || c == '\r' && (i + 1 == text.length() || text.charAt(i + 1) != '\n'))
				lineStarts.add(i + 1);
		}
	}

	public String source()
	{
		return text;
	}

	// 1-based number of the line that holds pos
	public int getLnNum(int pos)
	{
		int lo = 0, hi = lineStarts.size() - 1;
		while (lo < hi)
		{
			int mid = (lo + hi + 1) / 2;
			if (lineStarts.get(mid) <= pos)
				lo = mid;
			else
				hi = mid - 1;
		}
		return lo + 1;
	}

	// offset of the first character of line ln
	public int getLineBreakPos(int ln)
	{
		return lineStarts.get(Math.max(0, Math.min(ln, lineStarts.size()) - 1));
	}

	// 1-based column of a position (node positions and error positions are offset + 1)
	public int getColPos(int pos)
	{
		return Math.max(1, pos - getLineBreakPos(getLnNum(pos)));
	}

	// the text of the line that holds pos, without its line break
	public String getLineText(int pos)
	{
		int start = getLineBreakPos(getLnNum(pos)), end = start;
		while (end < text.length() && text.charAt(end) != '\n' && text.charAt(end) != '\r')
			end++;
		return text.substring(start, end);
	}
}
