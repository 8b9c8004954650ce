// Stand-in for the ASC compiler's Tokens: token ids (negative, index -id into tokenToString) and their text.
package macromedia.asc.parser;

public interface Tokens
{
	int EOS_TOKEN = -1, MINUS_TOKEN = -2, MINUSMINUS_TOKEN = -3, NOT_TOKEN = -4, NOTEQUALS_TOKEN = -5,
		STRICTNOTEQUALS_TOKEN = -6, MODULUS_TOKEN = -7, MODULUSASSIGN_TOKEN = -8, BITWISEAND_TOKEN = -9,
		LOGICALAND_TOKEN = -10, LOGICALANDASSIGN_TOKEN = -11, BITWISEANDASSIGN_TOKEN = -12, LEFTPAREN_TOKEN = -13,
		RIGHTPAREN_TOKEN = -14, MULT_TOKEN = -15, MULTASSIGN_TOKEN = -16, COMMA_TOKEN = -17, DOT_TOKEN = -18,
		DOUBLEDOT_TOKEN = -19, TRIPLEDOT_TOKEN = -20, DOTLESSTHAN_TOKEN = -21, DIV_TOKEN = -22, DIVASSIGN_TOKEN = -23,
		COLON_TOKEN = -24, DOUBLECOLON_TOKEN = -25, SEMICOLON_TOKEN = -26, QUESTIONMARK_TOKEN = -27, AT_TOKEN = -28,
		LEFTBRACKET_TOKEN = -29, RIGHTBRACKET_TOKEN = -30, BITWISEXOR_TOKEN = -31, LOGICALXOR_TOKEN = -32,
		LOGICALXORASSIGN_TOKEN = -33, BITWISEXORASSIGN_TOKEN = -34, LEFTBRACE_TOKEN = -35, BITWISEOR_TOKEN = -36,
		LOGICALOR_TOKEN = -37, LOGICALORASSIGN_TOKEN = -38, BITWISEORASSIGN_TOKEN = -39, RIGHTBRACE_TOKEN = -40,
		BITWISENOT_TOKEN = -41, PLUS_TOKEN = -42, PLUSPLUS_TOKEN = -43, PLUSASSIGN_TOKEN = -44, LESSTHAN_TOKEN = -45,
		LEFTSHIFT_TOKEN = -46, LEFTSHIFTASSIGN_TOKEN = -47, LESSTHANOREQUALS_TOKEN = -48, ASSIGN_TOKEN = -49,
		MINUSASSIGN_TOKEN = -50, EQUALS_TOKEN = -51, STRICTEQUALS_TOKEN = -52, GREATERTHAN_TOKEN = -53,
		GREATERTHANOREQUALS_TOKEN = -54, RIGHTSHIFT_TOKEN = -55, RIGHTSHIFTASSIGN_TOKEN = -56,
		UNSIGNEDRIGHTSHIFT_TOKEN = -57, UNSIGNEDRIGHTSHIFTASSIGN_TOKEN = -58,
		ABSTRACT_TOKEN = -59, AS_TOKEN = -60, BREAK_TOKEN = -61, CASE_TOKEN = -62, CATCH_TOKEN = -63, CLASS_TOKEN = -64,
		CONST_TOKEN = -65, CONTINUE_TOKEN = -66, DEBUGGER_TOKEN = -67, DEFAULT_TOKEN = -68, DELETE_TOKEN = -69,
		DO_TOKEN = -70, ELSE_TOKEN = -71, ENUM_TOKEN = -72, EXTENDS_TOKEN = -73, FALSE_TOKEN = -74, FINAL_TOKEN = -75,
		FINALLY_TOKEN = -76, FOR_TOKEN = -77, FUNCTION_TOKEN = -78, GET_TOKEN = -79, GOTO_TOKEN = -80, IF_TOKEN = -81,
		IMPLEMENTS_TOKEN = -82, IMPORT_TOKEN = -83, IN_TOKEN = -84, INCLUDE_TOKEN = -85, INSTANCEOF_TOKEN = -86,
		INTERFACE_TOKEN = -87, INTERNAL_TOKEN = -88, NAMESPACE_TOKEN = -89, CONFIG_TOKEN = -90, NATIVE_TOKEN = -91,
		NEW_TOKEN = -92, NULL_TOKEN = -93, PACKAGE_TOKEN = -94, PRIVATE_TOKEN = -95, PROTECTED_TOKEN = -96,
		PUBLIC_TOKEN = -97, RETURN_TOKEN = -98, SET_TOKEN = -99, STATIC_TOKEN = -100, SUPER_TOKEN = -101,
		SWITCH_TOKEN = -102, SYNCHRONIZED_TOKEN = -103, THIS_TOKEN = -104, THROW_TOKEN = -105, THROWS_TOKEN = -106,
		TRANSIENT_TOKEN = -107, TRUE_TOKEN = -108, TRY_TOKEN = -109, TYPEOF_TOKEN = -110, USE_TOKEN = -111,
		VAR_TOKEN = -112, VOID_TOKEN = -113, VOLATILE_TOKEN = -114, WHILE_TOKEN = -115, WITH_TOKEN = -116,
		IS_TOKEN = -117, IDENTIFIER_TOKEN = -118, NUMBERLITERAL_TOKEN = -119, STRINGLITERAL_TOKEN = -120,
		REGEXPLITERAL_TOKEN = -121, XMLLITERAL_TOKEN = -122, BLOCKCOMMENT_TOKEN = -130,
		SLASHSLASHCOMMENT_TOKEN = -131, DOCCOMMENT_TOKEN = -132, EMPTY_TOKEN = -133;

	// keyword operators carry their spaces: UIActionsEvaluator joins operands and operator as they are
	String[] tokenToString = {"", "end of program", "-", "--", "!", "!=", "!==", "%", "%=", "&", "&&", "&&=", "&=",
		"(", ")", "*", "*=", ",", ".", "..", "...", ".<", "/", "/=", ":", "::", ";", "?", "@", "[", "]", "^", "^^",
		"^^=", "^=", "{", "|", "||", "||=", "|=", "}", "~", "+", "++", "+=", "<", "<<", "<<=", "<=", "=", "-=", "==",
		"===", ">", ">=", ">>", ">>=", ">>>", ">>>=",
		"abstract", " as ", "break", "case", "catch", "class", "const", "continue", "debugger", "default", "delete",
		"do", "else", "enum", "extends", "false", "final", "finally", "for", "function", "get", "goto", "if",
		"implements", "import", " in ", "include", " instanceof ", "interface", "internal", "namespace", "config",
		"native", "new", "null", "package", "private", "protected", "public", "return", "set", "static", "super",
		"switch", "synchronized", "this", "throw", "throws", "transient", "true", "try", "typeof", "use", "var",
		"void", "volatile", "while", "with", " is ", "identifier", "number", "string", "regexp", "xml",
		"", "", "", "", "", "", "", "blockcomment", "comment", "doccomment", ""};
}
