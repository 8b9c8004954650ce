// Stand-in for the ASC compiler's Scanner: turns AS3 source into tokens (with regexp and E4X literals),
// keeping comments for Script Assist and doc comments when asked.
package macromedia.asc.parser;

import java.util.HashMap;

import macromedia.asc.util.Context;

public class Scanner implements Tokens
{
	private static final HashMap<String, Integer> keywords = new HashMap<String, Integer>();
	// punctuators, longest first
	private static final String[] puncts = {">>>=", "...", "===", "!==", "<<=", ">>=", ">>>", "&&=", "||=", "^^=",
		"++", "--", "==", "!=", "<=", ">=", "&&", "||", "^^", "+=", "-=", "*=", "/=", "%=", "&=", "|=", "^=", "<<",
		">>", "::", "..", ".<", "+", "-", "*", "/", "%", "&", "|", "^", "!", "~", "=", "<", ">", "?", ":", ";", ",",
		".", "(", ")", "[", "]", "{", "}", "@"};
	private static final HashMap<String, Integer> punctIds = new HashMap<String, Integer>();
	static
	{
		// words of the token table that AS3 does not reserve stay identifiers
		String free = " abstract config debugger enum goto synchronized throws transient volatile ";
		for (int i = 59; i <= 117; i++)
			if (free.indexOf(" " + tokenToString[i] + " ") < 0)
				keywords.put(tokenToString[i].trim(), -i);
		for (int i = 2; i <= 58; i++)
			punctIds.put(tokenToString[i], -i);
	}

	public final InputBuffer input;
	private final Context cx;
	private final String src;
	private final boolean keepDoc;
	private int pos;
	// the line of the last token, whose text is input.raw_curr_line
	private int line;

	// the current token
	public int type = EMPTY_TOKEN;
	public int start, end;
	public String text;
	public char quote;
	public boolean newlineBefore;
	// braces opened and not closed, up to and with the current token
	public int depth;
	// the last /** */ comment before the current token, when doc info is asked
	public String docComment;
	public int docPos;

	public Scanner(Context cx, InputBuffer input, boolean keepDoc)
	{
		this.cx = cx;
		this.input = input;
		this.src = input.source();
		this.keepDoc = keepDoc;
	}

	// a regular expression or XML literal can start here (not after an operand)
	private boolean operandAllowed()
	{
		switch (type)
		{
		case IDENTIFIER_TOKEN: case NUMBERLITERAL_TOKEN: case STRINGLITERAL_TOKEN: case REGEXPLITERAL_TOKEN:
		case XMLLITERAL_TOKEN: case RIGHTPAREN_TOKEN: case RIGHTBRACKET_TOKEN: case RIGHTBRACE_TOKEN:
		case THIS_TOKEN: case SUPER_TOKEN: case TRUE_TOKEN: case FALSE_TOKEN: case NULL_TOKEN:
		case PLUSPLUS_TOKEN: case MINUSMINUS_TOKEN: case GET_TOKEN: case SET_TOKEN: case NAMESPACE_TOKEN:
			return false;
		default:
			return true;
		}
	}

	public int next()
	{
		boolean operand = operandAllowed();
		newlineBefore = skipSpace();
		start = pos;
		text = null;
		if (pos >= src.length())
			return finish(EOS_TOKEN);
		char c = src.charAt(pos);
		if (Character.isJavaIdentifierStart(c))
		{
			while (pos < src.length() && Character.isJavaIdentifierPart(src.charAt(pos)))
				pos++;
			text = src.substring(start, pos);
			Integer k = keywords.get(text);
			return finish(k != null ? k.intValue() : IDENTIFIER_TOKEN);
		}
		if (c >= '0' && c <= '9' || c == '.' && pos + 1 < src.length() && Character.isDigit(src.charAt(pos + 1)))
			return finish(number());
		if (c == '"' || c == '\'')
			return finish(string(c));
		if (operand && c == '/')
			return finish(regexp());
		if (operand && c == '<' && pos + 1 < src.length() && (Character.isLetter(src.charAt(pos + 1)) || "!?>_".indexOf(src.charAt(pos + 1)) >= 0))
			return finish(xml());
		for (int i = 0; i < puncts.length; i++)
			if (src.startsWith(puncts[i], pos))
			{
				pos += puncts[i].length();
				return finish(punctIds.get(puncts[i]).intValue());
			}
		error(pos, "Syntax error: '" + c + "' is not allowed here.");
		pos++;
		return next();
	}

	private int finish(int t)
	{
		end = pos;
		type = t;
		depth += t == LEFTBRACE_TOKEN ? 1 : t == RIGHTBRACE_TOKEN ? -1 : 0;
		if (text == null)
			text = src.substring(start, end);
		int ln = input.getLnNum(start);
		if (ln != line)
		{
			line = ln;
			input.raw_curr_line = input.getLineText(start) + "\n";
		}
		return t;
	}

	// skips white space and comments; true when a line break was passed
	private boolean skipSpace()
	{
		boolean nl = false;
		while (pos < src.length())
		{
			char c = src.charAt(pos);
			if (c == '\n' || c == '\r' || c == '\u2028' || c == '\u2029')
			{
				nl = true;
				pos++;
			}
			else if (Character.isWhitespace(c) || c == '\u00a0' || c == '\ufeff')
				pos++;
			else if (src.startsWith("//", pos))
			{
				int s = pos;
				while (pos < src.length() && src.charAt(pos) != '\n' && src.charAt(pos) != '\r')
					pos++;
				comment(SLASHSLASHCOMMENT_TOKEN, s);
			}
			else if (src.startsWith("/*", pos))
			{
				int s = pos, e = src.indexOf("*/", pos + 2);
				if (e < 0)
				{
					error(s, "Syntax error: comment must be terminated before the end of the program.");
					e = src.length() - 2;
				}
				pos = e + 2;
				if (src.indexOf('\n', s) >= 0 && src.indexOf('\n', s) < pos || src.indexOf('\r', s) >= 0 && src.indexOf('\r', s) < pos)
					nl = true;
				if (src.startsWith("/**", s) && pos - s > 4 && keepDoc)
				{
					docComment = src.substring(s, pos);
					docPos = s;
				}
				comment(BLOCKCOMMENT_TOKEN, s);
			}
			else
				break;
		}
		return nl;
	}

	private boolean quiet;

	private void error(int p, String message)
	{
		if (!quiet)
			cx.error(p + 1, message);
	}

	// comments are kept (at their offset + 1) for Script Assist
	private void comment(int t, int s)
	{
		if (cx.scriptAssistParsing)
			cx.getComments().add(new CommentNode(src.substring(s, pos), t, s + 1));
	}

	private int number()
	{
		if (src.startsWith("0x", pos) || src.startsWith("0X", pos))
		{
			pos += 2;
			while (pos < src.length() && Character.digit(src.charAt(pos), 16) >= 0)
				pos++;
			return NUMBERLITERAL_TOKEN;
		}
		digits();
		if (pos < src.length() && src.charAt(pos) == '.' && !src.startsWith("..", pos))
		{
			pos++;
			digits();
		}
		if (pos < src.length() && (src.charAt(pos) == 'e' || src.charAt(pos) == 'E'))
		{
			int p = pos + 1;
			if (p < src.length() && (src.charAt(p) == '+' || src.charAt(p) == '-'))
				p++;
			if (p < src.length() && Character.isDigit(src.charAt(p)))
			{
				pos = p;
				digits();
			}
		}
		return NUMBERLITERAL_TOKEN;
	}

	private void digits()
	{
		while (pos < src.length() && Character.isDigit(src.charAt(pos)))
			pos++;
	}

	private int string(char q)
	{
		StringBuilder b = new StringBuilder();
		quote = q;
		pos++;
		while (true)
		{
			if (pos >= src.length() || src.charAt(pos) == '\n' || src.charAt(pos) == '\r')
			{
				error(start, "Syntax error: String literal must be terminated before the line break.");
				break;
			}
			char c = src.charAt(pos++);
			if (c == q)
				break;
			if (c == '\\' && pos < src.length())
			{
				c = src.charAt(pos++);
				int i = "nrtbfv0".indexOf(c);
				if (i >= 0)
					c = "\n\r\t\b\f\u000b\0".charAt(i);
				else if ((c == 'x' || c == 'u') && pos + (c == 'x' ? 2 : 4) <= src.length())
				{
					int n = c == 'x' ? 2 : 4;
					try
					{
						c = (char)Integer.parseInt(src.substring(pos, pos + n), 16);
						pos += n;
					}
					catch (NumberFormatException e)
					{
					}
				}
				else if (c == '\r' || c == '\n')
					continue;
			}
			b.append(c);
		}
		text = b.toString();
		return STRINGLITERAL_TOKEN;
	}

	private int regexp()
	{
		pos++;
		boolean inClass = false;
		while (true)
		{
			if (pos >= src.length() || src.charAt(pos) == '\n' || src.charAt(pos) == '\r')
			{
				error(start, "Syntax error: Regular expression literal must be terminated before the line break.");
				break;
			}
			char c = src.charAt(pos++);
			if (c == '\\')
				pos++;
			else if (c == '[')
				inClass = true;
			else if (c == ']')
				inClass = false;
			else if (c == '/' && !inClass)
			{
				while (pos < src.length() && Character.isLetter(src.charAt(pos)))
					pos++;
				break;
			}
		}
		return REGEXPLITERAL_TOKEN;
	}

	// an E4X literal: balanced tags, comments, CDATA, processing instructions and {expressions}
	private int xml()
	{
		int depth = 0;
		while (pos < src.length())
		{
			if (src.startsWith("<!--", pos))
				pos = skipTo("-->", pos + 4);
			else if (src.startsWith("<![CDATA[", pos))
				pos = skipTo("]]>", pos + 9);
			else if (src.startsWith("<?", pos))
				pos = skipTo("?>", pos + 2);
			else if (src.charAt(pos) == '<')
			{
				boolean closing = src.startsWith("</", pos);
				pos++;
				while (pos < src.length() && src.charAt(pos) != '>')
				{
					char c = src.charAt(pos);
					if (c == '"' || c == '\'')
						pos = skipTo(String.valueOf(c), pos + 1);
					else if (c == '{')
						pos = skipBraces(pos);
					else
						pos++;
				}
				boolean empty = src.charAt(pos - 1) == '/';
				pos++;
				depth += closing ? -1 : empty ? 0 : 1;
			}
			else if (src.charAt(pos) == '{')
				pos = skipBraces(pos);
			else
				pos++;
			if (depth <= 0)
				return XMLLITERAL_TOKEN;
		}
		error(start, "Syntax error: XML literal must be terminated before the end of the program.");
		return XMLLITERAL_TOKEN;
	}

	private int skipTo(String s, int from)
	{
		int i = src.indexOf(s, from);
		return i < 0 ? src.length() : i + s.length();
	}

	private int skipBraces(int p)
	{
		int d = 0;
		for (; p < src.length(); p++)
		{
			char c = src.charAt(p);
			if (c == '{')
				d++;
			else if (c == '}' && --d == 0)
				return p + 1;
		}
		return p;
	}

	// the type of the token after the current one, and whether a line break comes before it
	public boolean peekNewline;

	public int peek()
	{
		Object[] s = save();
		int r = next();
		peekNewline = newlineBefore;
		restore(s);
		return r;
	}

	// the scanner state, to look ahead and come back (errors are not reported meanwhile)
	public Object[] save()
	{
		quiet = true;
		return new Object[] {new int[] {pos, type, start, end, newlineBefore ? 1 : 0, quote, cx.getComments().size(), depth}, text, docComment};
	}

	public void restore(Object[] s)
	{
		int[] v = (int[])s[0];
		pos = v[0];
		type = v[1];
		start = v[2];
		end = v[3];
		newlineBefore = v[4] != 0;
		quote = (char)v[5];
		depth = v[7];
		text = (String)s[1];
		docComment = (String)s[2];
		while (cx.getComments().size() > v[6])
			cx.getComments().remove(cx.getComments().size() - 1);
		quiet = false;
	}

	// >> or >>> closing a type argument list: the first > is taken alone
	public void splitGreater()
	{
		pos = start + 1;
		type = GREATERTHAN_TOKEN;
		end = pos;
	}
}
