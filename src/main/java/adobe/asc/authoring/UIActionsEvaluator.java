/*
 * Turns an ActionScript parse tree into a flat, ordered list of UIAction records by visiting each
 * node through the Evaluator callbacks. Statement and definition handlers add an opening action,
 * let their bodies add nested actions, and then add a matching closing action. Expression handlers
 * return StringValue text, or a call, delete or variable action, rebuilt from the tree and, where
 * the tree loses layout, from the source read through cxt.input. All additions go through
 * AddAction into the static m_actionlist, and several handlers note totalActions() before
 * evaluating a subexpression, then replace anything it added with the matching slice of source
 * text. A nesting counter marks when text is being gathered for a head or an argument, so
 * statement lists return values instead of emitting Evaluate actions, and skip flags on nodes stop
 * a node that is reached twice from being recorded twice.
 */
package adobe.asc.authoring;

import adobe.asc.authoring.actions.SignatureValue;
import adobe.asc.authoring.actions.UIAction;
import adobe.asc.authoring.actions.UIActionBreak;
import adobe.asc.authoring.actions.UIActionCallXMLFunction;
import adobe.asc.authoring.actions.UIActionCase;
import adobe.asc.authoring.actions.UIActionCatch;
import adobe.asc.authoring.actions.UIActionClass;
import adobe.asc.authoring.actions.UIActionCondComp;
import adobe.asc.authoring.actions.UIActionConfigNamespaceDefinition;
import adobe.asc.authoring.actions.UIActionContinue;
import adobe.asc.authoring.actions.UIActionDelete;
import adobe.asc.authoring.actions.UIActionDoWhile;
import adobe.asc.authoring.actions.UIActionElse;
import adobe.asc.authoring.actions.UIActionElseIf;
import adobe.asc.authoring.actions.UIActionEndCatch;
import adobe.asc.authoring.actions.UIActionEndClass;
import adobe.asc.authoring.actions.UIActionEndCondComp;
import adobe.asc.authoring.actions.UIActionEndDoWhile;
import adobe.asc.authoring.actions.UIActionEndFinally;
import adobe.asc.authoring.actions.UIActionEndFor;
import adobe.asc.authoring.actions.UIActionEndForEachIn;
import adobe.asc.authoring.actions.UIActionEndForIn;
import adobe.asc.authoring.actions.UIActionEndFunction;
import adobe.asc.authoring.actions.UIActionEndIf;
import adobe.asc.authoring.actions.UIActionEndInterfaceDefinition;
import adobe.asc.authoring.actions.UIActionEndLoop;
import adobe.asc.authoring.actions.UIActionEndPackageDefinition;
import adobe.asc.authoring.actions.UIActionEndSwitch;
import adobe.asc.authoring.actions.UIActionEndTry;
import adobe.asc.authoring.actions.UIActionEndWith;
import adobe.asc.authoring.actions.UIActionEvaluate;
import adobe.asc.authoring.actions.UIActionFinally;
import adobe.asc.authoring.actions.UIActionFor;
import adobe.asc.authoring.actions.UIActionForEachIn;
import adobe.asc.authoring.actions.UIActionForIn;
import adobe.asc.authoring.actions.UIActionFunction;
import adobe.asc.authoring.actions.UIActionIf;
import adobe.asc.authoring.actions.UIActionImportDirective;
import adobe.asc.authoring.actions.UIActionInclude;
import adobe.asc.authoring.actions.UIActionInterfaceDefinition;
import adobe.asc.authoring.actions.UIActionLabel;
import adobe.asc.authoring.actions.UIActionList;
import adobe.asc.authoring.actions.UIActionLoop;
import adobe.asc.authoring.actions.UIActionNamespaceDefinition;
import adobe.asc.authoring.actions.UIActionPackageDefinition;
import adobe.asc.authoring.actions.UIActionReturn;
import adobe.asc.authoring.actions.UIActionSetVariable;
import adobe.asc.authoring.actions.UIActionSwitch;
import adobe.asc.authoring.actions.UIActionThrow;
import adobe.asc.authoring.actions.UIActionTry;
import adobe.asc.authoring.actions.UIActionVar;
import adobe.asc.authoring.actions.UIActionWith;
import adobe.asc.authoring.actions.ValueList;
import adobe.asc.authoring.actions.VarItemValue;

import java.util.Iterator;

import macromedia.asc.parser.ApplyTypeExprNode;
import macromedia.asc.parser.ArgumentListNode;
import macromedia.asc.parser.AttributeListNode;
import macromedia.asc.parser.BinaryClassDefNode;
import macromedia.asc.parser.BinaryExpressionNode;
import macromedia.asc.parser.BinaryFunctionDefinitionNode;
import macromedia.asc.parser.BinaryInterfaceDefinitionNode;
import macromedia.asc.parser.BinaryProgramNode;
import macromedia.asc.parser.BoxNode;
import macromedia.asc.parser.BreakStatementNode;
import macromedia.asc.parser.CallExpressionNode;
import macromedia.asc.parser.CaseLabelNode;
import macromedia.asc.parser.CatchClauseNode;
import macromedia.asc.parser.ClassDefinitionNode;
import macromedia.asc.parser.ClassNameNode;
import macromedia.asc.parser.CoerceNode;
import macromedia.asc.parser.ConditionalExpressionNode;
import macromedia.asc.parser.ConfigNamespaceDefinitionNode;
import macromedia.asc.parser.ContinueStatementNode;
import macromedia.asc.parser.DefaultXMLNamespaceNode;
import macromedia.asc.parser.DeleteExpressionNode;
import macromedia.asc.parser.DoStatementNode;
import macromedia.asc.parser.DocCommentNode;
import macromedia.asc.parser.EmptyElementNode;
import macromedia.asc.parser.EmptyStatementNode;
import macromedia.asc.parser.ErrorNode;
import macromedia.asc.parser.Evaluator;
import macromedia.asc.parser.ExpressionStatementNode;
import macromedia.asc.parser.FinallyClauseNode;
import macromedia.asc.parser.ForStatementNode;
import macromedia.asc.parser.FunctionCommonNode;
import macromedia.asc.parser.FunctionDefinitionNode;
import macromedia.asc.parser.FunctionNameNode;
import macromedia.asc.parser.FunctionSignatureNode;
import macromedia.asc.parser.GetExpressionNode;
import macromedia.asc.parser.HasNextNode;
import macromedia.asc.parser.IdentifierNode;
import macromedia.asc.parser.IfStatementNode;
import macromedia.asc.parser.ImportDirectiveNode;
import macromedia.asc.parser.ImportNode;
import macromedia.asc.parser.IncludeDirectiveNode;
import macromedia.asc.parser.IncrementNode;
import macromedia.asc.parser.InheritanceNode;
import macromedia.asc.parser.InterfaceDefinitionNode;
import macromedia.asc.parser.InvokeNode;
import macromedia.asc.parser.LabeledStatementNode;
import macromedia.asc.parser.ListNode;
import macromedia.asc.parser.LiteralArrayNode;
import macromedia.asc.parser.LiteralBooleanNode;
import macromedia.asc.parser.LiteralFieldNode;
import macromedia.asc.parser.LiteralNullNode;
import macromedia.asc.parser.LiteralNumberNode;
import macromedia.asc.parser.LiteralObjectNode;
import macromedia.asc.parser.LiteralRegExpNode;
import macromedia.asc.parser.LiteralStringNode;
import macromedia.asc.parser.LiteralXMLNode;
import macromedia.asc.parser.LoadRegisterNode;
import macromedia.asc.parser.MemberExpressionNode;
import macromedia.asc.parser.MetaDataNode;
import macromedia.asc.parser.NamespaceDefinitionNode;
import macromedia.asc.parser.Node;
import macromedia.asc.parser.PackageDefinitionNode;
import macromedia.asc.parser.PackageIdentifiersNode;
import macromedia.asc.parser.PackageNameNode;
import macromedia.asc.parser.ParameterListNode;
import macromedia.asc.parser.ParameterNode;
import macromedia.asc.parser.ParenExpressionNode;
import macromedia.asc.parser.ParenListExpressionNode;
import macromedia.asc.parser.PragmaExpressionNode;
import macromedia.asc.parser.PragmaNode;
import macromedia.asc.parser.ProgramNode;
import macromedia.asc.parser.QualifiedExpressionNode;
import macromedia.asc.parser.QualifiedIdentifierNode;
import macromedia.asc.parser.RegisterNode;
import macromedia.asc.parser.RestExpressionNode;
import macromedia.asc.parser.RestParameterNode;
import macromedia.asc.parser.ReturnStatementNode;
import macromedia.asc.parser.SetExpressionNode;
import macromedia.asc.parser.StatementListNode;
import macromedia.asc.parser.StoreRegisterNode;
import macromedia.asc.parser.SuperExpressionNode;
import macromedia.asc.parser.SuperStatementNode;
import macromedia.asc.parser.SwitchStatementNode;
import macromedia.asc.parser.ThisExpressionNode;
import macromedia.asc.parser.ThrowStatementNode;
import macromedia.asc.parser.ToObjectNode;
import macromedia.asc.parser.Tokens;
import macromedia.asc.parser.TryStatementNode;
import macromedia.asc.parser.TypeExpressionNode;
import macromedia.asc.parser.TypedIdentifierNode;
import macromedia.asc.parser.UnaryExpressionNode;
import macromedia.asc.parser.UntypedVariableBindingNode;
import macromedia.asc.parser.UseDirectiveNode;
import macromedia.asc.parser.UseNumericNode;
import macromedia.asc.parser.UsePrecisionNode;
import macromedia.asc.parser.UseRoundingNode;
import macromedia.asc.parser.VariableBindingNode;
import macromedia.asc.parser.VariableDefinitionNode;
import macromedia.asc.parser.WhileStatementNode;
import macromedia.asc.parser.WithStatementNode;
import macromedia.asc.semantics.TypeValue;
import macromedia.asc.semantics.Value;
import macromedia.asc.util.BitSet;
import macromedia.asc.util.Block;
import macromedia.asc.util.Context;
import macromedia.asc.util.IntList;

import static macromedia.asc.parser.Tokens.*;

/**
 * Visitor whose evaluate overloads each handle one parser node type. Statement-level overloads
 * mostly return null and work by side effect on m_actionlist. Expression-level overloads return a
 * Value whose toString is the rebuilt source text, so callers can splice it into heads, conditions
 * and argument strings. checkFeature and evaluate(Node) satisfy the Evaluator contract for nodes
 * without a dedicated overload.
 */
public final class UIActionsEvaluator implements Evaluator
{
	/**
	 * Depth of nested head or argument evaluations. It is raised and lowered in pairs around the
	 * parts of a node that feed an action's text, so nested sessions only end when the outermost
	 * one does.
	 */
	private int in_parameter;
	/**
	 * Set to the context's no-type value by the constructor.
	 */
	TypeValue return_type;
	boolean in_with; 
	/**
	 * True only while PackageDefinitionNode evaluates its name, which makes PackageIdentifiersNode
	 * build currentPackageName instead of a local string.
	 */
	boolean inside_package_def;
	/**
	 * Dotted package name built during a package head; cleared again once the package's end action
	 * has been added.
	 */
	String currentPackageName;
	private boolean typeInfoPreprocessing_complete;
	
	private IntList this_contexts = new IntList(); 
	private IntList super_context = new IntList();
	
	/**
	 * Reachability bits of the last block seen by checkFeature, cached together with that block.
	 */
	private BitSet rch_bits = null;
	private Block block = null;
	
	/**
	 * Static, so every evaluator instance shares one list; each constructor call replaces it, and
	 * getActionList on any instance returns the list of the most recently built evaluator. Only
	 * AddAction appends to it and only RemoveLastAction removes from it.
	 */
	static UIActionList m_actionlist = null;
	
	/**
	 * Opens a head or argument session; StatementListNode checks parameterEvalInSession to decide
	 * whether bare expression results become Evaluate actions or are returned to the caller.
	 */
	private void parameterEvalStarted()
    {
        ++in_parameter;
    }
    
    private void parameterEvalEnded()
    {
        --in_parameter;        
    }
    
    private boolean  parameterEvalInSession()
    {
        return (in_parameter > 0);
    }
	
	/**
	 * Returns the shared action list, which is the result of a walk once the root node has been
	 * evaluated.
	 */
	public UIActionList getActionList()
	{
		return m_actionlist;
	}
	
	/**
	 * Resets the per-instance flags and starts a fresh, empty shared action list, so a walk should
	 * begin right after construction.
	 */
	public UIActionsEvaluator(Context cxt)
	{
		in_parameter = 0;
		block = null;
		return_type = cxt.noType();
		typeInfoPreprocessing_complete = false;
		in_with = false; 
		inside_package_def = false; 
		currentPackageName = ""; 
		
		m_actionlist = new UIActionList();
	}
	
    /**
     * Caches the node's block and its in_bits only when the block changes, and returns true for
     * every node, so no node is filtered out of the walk.
     */
    public boolean checkFeature(Context context, Node n)
    {
        if (n.block != null && n.block != block)
        {
            rch_bits = n.block.in_bits;
            block = n.block;
        }
        return true;
    }
	
    /**
     * Fallback for nodes without their own overload: it records nothing and returns the context's
     * no-type prototype.
     */
    public Value evaluate(Context cxt, Node n)
    {
		return cxt.noType().prototype;
    }
	
	/**
	 * Reports whether token occurs at pos and is followed by whitespace, '{' or '(', so a keyword
	 * is told apart from an identifier that merely starts with it. A token that ends on the last
	 * character of src is rejected, because a following character is required. Example: src "if
	 * (a)", pos 0, token "if" gives 0+2 < 6, the substring matches and the next character is a
	 * space, so the result is true; for "iffy" the next character is 'f' and the result is false.
	 */
	boolean TokenAtPosition(String src, int pos, String token)
	{
		boolean ret = false;
		if (pos + token.length() >= src.length())
			return false;
		
		if (src.substring(pos,pos+token.length()).compareTo(token) == 0)
		{
			char p = src.charAt(pos+token.length());
			if (p == ' ' || p == '\r' || p == '\n' || p == '{' || p == '\t' || p == '(') {
				ret = true;
			}
		}
		return ret;
	}
	
	// reverse search for the keyword that opens the statement of the node; for 'else' the position after the body is searched
	public int reverseFindKeywordInSource(Context cxt, Node n, String kw)
	{		
		// Starts from the node's own position; that value comes back unchanged when the node kind
		// has no keyword or the keyword is not found.
		int ret =  n.pos();
		String keywordStart = "";
		// Chooses the opening keyword from the node kind; only these statement and definition
		// kinds take part in the search.
		if (n instanceof TryStatementNode)
			keywordStart = TokenToString(cxt, TRY_TOKEN);
		else if (n instanceof IfStatementNode)
			keywordStart = TokenToString(cxt, IF_TOKEN);
		else if (n instanceof InterfaceDefinitionNode)
			keywordStart = TokenToString(cxt, INTERFACE_TOKEN);
		else if (n instanceof ClassDefinitionNode)
			keywordStart = TokenToString(cxt, CLASS_TOKEN);
		else if (n instanceof FunctionDefinitionNode)
			keywordStart = TokenToString(cxt, FUNCTION_TOKEN);
		else if (n instanceof FunctionCommonNode)
			keywordStart = TokenToString(cxt, FUNCTION_TOKEN);
		else if (n instanceof  PackageDefinitionNode)
			keywordStart = TokenToString(cxt, PACKAGE_TOKEN);
		else if (n instanceof FinallyClauseNode) 
			keywordStart = TokenToString(cxt, FINALLY_TOKEN);
		else if (n instanceof CatchClauseNode)
			keywordStart = TokenToString(cxt, CATCH_TOKEN);
		else if (n instanceof ForStatementNode)
			keywordStart = TokenToString(cxt, FOR_TOKEN);
		else if (n instanceof WithStatementNode)
			keywordStart = TokenToString(cxt, WITH_TOKEN);
		else if (n instanceof WhileStatementNode)
			keywordStart = TokenToString(cxt, WHILE_TOKEN);
		else if (n instanceof DoStatementNode)
			keywordStart = TokenToString(cxt, DO_TOKEN);
		else if (n instanceof SwitchStatementNode)
			keywordStart = TokenToString(cxt, SWITCH_TOKEN);
				
		
		if (keywordStart.length() > 0)
		{
			// With kw equal to "else", the search finds the opening keyword and then looks past
			// the condition and the first body for the else keyword itself.
			if (kw.compareTo(TokenToString(cxt, ELSE_TOKEN)) == 0)
			{
				int start = n.pos();
				if (start > -1)
				{
					String src = cxt.input.source();
					// Walks backwards from one character more than the keyword's length before the
					// node position, so the nearest preceding keyword is found first.
					for (int i = start - keywordStart.length() - 1; i >= 0; i--)
					{
						if (TokenAtPosition(src, i, keywordStart))
						{
							int pstart = i;
							// Skip extra parenthesis
							int parenthesisCount = 0;
							// Moves pstart just past the parenthesized condition, counting '(' and
							// ')' and stepping over comments via SkipComment; with no '(' before
							// the end of the source, pstart stays at the keyword.
							for (int j = pstart ; j<src.length(); j++)
							{
								int skipped = SkipComment(src, j);
								if (skipped != j)
								{
									j = skipped-1;
									continue;
								}
								if (src.charAt(j) == '(')
									parenthesisCount++;
								if (parenthesisCount > 0)
								{
									if (src.charAt(j) == ')')
										parenthesisCount--;
									if (parenthesisCount == 0)
									{
										pstart = j+1;
										break;
									}
								}							
							}
							int kwstart = -1;
							if (pstart > -1)
							{
								int braceCount = 0;
								// Scans forward from after the condition: kw at brace depth zero
								// is taken directly, while an "if" at depth zero ends the search
								// with no result, because it starts a statement of its own rather
								// than an else branch.
								for (int j = pstart; j < src.length(); j++) {
									if (TokenAtPosition(src, j, kw))
									{
										if (braceCount == 0)
										{
											kwstart = j;
											break;
										}
									}
									else if (TokenAtPosition(src, j, "if")) // nested if, so stop processing
									{
										if (braceCount == 0) {
											kwstart = -1;
											break;
										}
									}
									if (src.charAt(j) == '{') braceCount++;
									if (braceCount > 0) {
										if (src.charAt(j) == '}') braceCount--;
										if (braceCount == 0) {
											// When the first braced body closes, whitespace is
											// skipped and kw is accepted only when it follows that
											// closing brace directly; in either case the scan ends
											// here.
											int k = j+1;
											while (k < src.length() - kw.length())
											{
												char space = src.charAt(k);
												if (space != ' ' && space != '\r' && space != '\t' && space != '\n')
													break;
												k++;
											}
											
											if (TokenAtPosition(src, k, kw))
											{
												kwstart = k;
											}
											// found end of block
											break;
										}
									}
								}
								// The result is one past the start of the else keyword;
								// IfStatementNode treats any value greater than the node position
								// as proof that an else exists.
								if (kwstart > -1)
									ret = kwstart+1;
							}
							// Returns as soon as the first preceding opening keyword has been
							// examined, whether or not an else was found after it.
							return ret;
						}
					}
				}
			}
			else
			{
				int start = n.pos();
				if (start > -1)
				{
					String src = cxt.input.source();
					// Outside else mode, the result is the start of the nearest preceding opening
					// keyword, which AddAction then uses as the starting point of its body-end
					// search.
					for (int i = start - keywordStart.length() - 1; i >= 0; i--)
					{
						if (TokenAtPosition(src, i, keywordStart))
						{
							ret = i;
							break;
						}
					}
				}
			}
		}
		return ret;
	}
	
	/**
	 * Rebuilds an increment or decrement as text, putting the operator after the operand for
	 * postfix and before it otherwise; for operand x, "++" and postfix the result is "x++". It
	 * returns null without an operand.
	 */
	public Value evaluate(Context cxt, IncrementNode n)
	{
		String op = TokenToString(cxt,n.op);
		if(n.expr != null)
		{
            Value v = n.expr.evaluate(cxt,this);  
            String v_string = "";
            if (v != null)
                v_string = v.toString();
			String r;
			if (n.isPostfix)
				r = v_string + op;
			else
				r = op + v_string;
			return new StringValue(r);
		}
		return null;
	}
	
    /**
     * Builds a delete action whose target is the operand text; the operand is evaluated inside a
     * session, so statement lists met there return values instead of adding actions.
     * MemberExpressionNode later prepends the base object to the target.
     */
    public Value evaluate(Context cxt, DeleteExpressionNode n)
    {
		UIActionDelete a = new UIActionDelete();
		int mode = n.getMode();
        if (n.expr != null)
        {
            parameterEvalStarted();
            Value p = n.expr.evaluate(cxt,this);  
            parameterEvalEnded();
            if (p != null) {
				String s = p.toString();
				// In bracket mode the target is wrapped in brackets, so a delete by index keeps
				// its form, and the base can later be joined to it without a dot.
				if (mode == LEFTBRACKET_TOKEN)
					s = TokenToString(cxt, LEFTBRACKET_TOKEN) + p.toString() + TokenToString(cxt, RIGHTBRACKET_TOKEN);
                a.SetTarget(s);
			}
        }  
        return a;
    }
	
    /**
     * Returns the identifier name, prefixed by the '@' token for attribute identifiers; an empty
     * name returns null, which drops the '@' as well.
     */
    public Value evaluate(Context cxt, IdentifierNode n)
    {
        String s = "";
        if (n.isAttr())
			s = TokenToString(cxt, AT_TOKEN);

		if (n != null && n.name.length() > 0)
		{
			String id = n.name;
            s += id;
			return new StringValue(s);
		}
		return null;
    }
    
    /**
     * Yields the argument text of an invocation, or null when there are no arguments or they
     * produce no value.
     */
    public Value evaluate(Context cxt, InvokeNode n)
    {
        if (n.args != null)
        {
            Value v = n.args.evaluate(cxt, this);
            if (v != null)
            {
				String a = v.toString();
				return new StringValue(a);
            }
        }
		return null;
    }
    
    public Value evaluate(Context cxt, ThisExpressionNode n)
    {
		String s = TokenToString(cxt, THIS_TOKEN);
		return new StringValue(s);
    }
      
    /**
     * Joins the qualifier text, a delimiter and the name. For public, private, protected or static
     * the delimiter is the original type token's text when known and a space otherwise; any other
     * qualifier gets the original token or a dot. Example: qualifier "private", name "x", no
     * original token gives "private x", a prefix that VariableBindingNode and
     * FunctionDefinitionNode later strip.
     */
    public Value evaluate(Context cxt, QualifiedIdentifierNode n)
    {
        String s = "";
        if (n.isAttr())
			s = TokenToString(cxt, AT_TOKEN);

        if (n.qualifier != null)
        {
            Value q = n.qualifier.evaluate(cxt,this);  
            if (q!=null) 
                s += q.toString();
        }
        
		if (n != null && n.name.length() > 0)
		{
			StringValue idn = new StringValue(n.name);
			if (idn != null)
			{
				if (s.length() > 0)
				{
					// an access attribute is separated from the name by a space unless the original delimiter is known
					if(s.equals("public")||s.equals("private")||s.equals("protected")||s.equals("static"))
					{
						if(n.getOrigTypeToken()!=-1)
						{
							String delimiter = TokenToString(cxt,n.getOrigTypeToken());
							s += delimiter;
						}
						else
							s += " ";
					}
					else
					{
						if(n.getOrigTypeToken()!=-1)
						{
							String delimiter = TokenToString(cxt,n.getOrigTypeToken());
							s += delimiter;
						}
						else
						{
							String delimiter = TokenToString(cxt, DOT_TOKEN);							
							s += delimiter;
						}
					}				
				}
				s += idn.toString();
			}
		}
        return new StringValue(s);
    }

    /**
     * Returns the qualifier expression in brackets, after the '@' token when the node is an
     * attribute; with no expression it returns null.
     */
    public Value evaluate(Context cxt, QualifiedExpressionNode n)
    {
 		String s = "";
        if (n.isAttr())
			s = TokenToString(cxt, AT_TOKEN);

        if (n.expr != null)
        {
            Value expr = n.expr.evaluate(cxt, this);  
			String expr_string = expr.toString();
			s += TokenToString(cxt, LEFTBRACKET_TOKEN) + expr_string + TokenToString(cxt, RIGHTBRACKET_TOKEN);
			return new StringValue(s);
        }  
        return null;
    }
	
    /**
     * Returns the true or false keyword text for the literal's value.
     */
    public Value evaluate(Context cxt, LiteralBooleanNode n)
    {
        if (n != null)
        {
            String s = (n.value ? TokenToString(cxt, TRUE_TOKEN) : TokenToString(cxt, FALSE_TOKEN));
            return new StringValue(s);
        }
        return null;
    }
    
    /**
     * Passes the number through exactly as it was written in the literal; an empty value returns
     * null.
     */
    public Value evaluate(Context cxt, LiteralNumberNode n)
    {
		if (n != null && n.value.length() > 0)
			return new StringValue(n.value);
		return null; 
    }  

    /**
     * Returns the literal wrapped in the quote kind recorded on the node, with the body taken from
     * the source so that escape sequences stay as written.
     */
    public Value evaluate(Context cxt, LiteralStringNode n)
    {

		String t = "";
		if (n.isSingleQuote())
		{
			t = "'";
		}
		else if (n.isDoubleQuote())
		{
			t = "\"";
		}

		// return a formatted string with quotes, taken from the source as written
		int nStart = n.pos();
		// Starts as the decoded value; this is what is returned when the node has no position or
		// no quote kind.
		String TokenContent = "";
		if (n != null && n.value.length() > 0)
		{
			TokenContent = n.value;
			if (nStart > -1)
			{
				if (t.length() > 0)
				{
					String src = cxt.input.source();
					// The scan starts the value's length minus one past the node position and runs
					// until a quote that is not escaped. A backslash sets the escape flag and the
					// next character clears it, so in \\" the second backslash clears the flag and
					// the quote ends the literal.
					int i = nStart + n.value.length()-1;
					if (i < src.length())
					{
						boolean slash = false;
						while (!(src.charAt(i) == t.charAt(0) && !slash))
						{
							if (slash) slash = false;
							else slash = src.charAt(i) == '\\';
							i++;
							if (i >= src.length())
								break;
						}
						
					}
					TokenContent = src.substring(nStart, i);
				}
			}

		}
		return new StringValue(t+TokenContent+t);  
    }
    
    public Value evaluate(Context cxt, LiteralNullNode n)
    {
        // Returns the null keyword text.
        String s = TokenToString(cxt, NULL_TOKEN);
        return new StringValue(s);
    }
    
    public Value evaluate(Context cxt, LiteralRegExpNode n)
    {
        // Returns the regular expression's value as text, or null when the node has no value.
        StringValue val = null;
        if (n.value != null)
        {
            String s = n.value.toString();
            val = new StringValue(s);
        }
        return val;
    }
    
    public Value evaluate(Context cxt, LiteralXMLNode n)
    {
        String s = "";
        if(n.list!=null)
        {
            Value v = n.list.evaluate(cxt,this);
            if(v!=null)
                v.toString();
        }
		// the literal as written, from its start to its last character (where the node is positioned)
		int nStart = n.pos();
		String src = cxt.input.source();
		// The literal text is cut from the source, from one before the list's position (or the
		// node position when there is no list) through the node position inclusive.
		s = src.substring(n.list != null ? n.list.pos() - 1 : nStart, nStart + 1);
        return new StringValue(s);
    }

    public Value evaluate(Context cxt, FunctionCommonNode n)
    {
		// Collect function name and parameters as Function action,
		// then evaluate its body as separate actions,
		// finally add the closing action positioned at the closing brace
		UIActionFunction f = new UIActionFunction();
		
		// Parameters, type and name default to empty strings, so a signature or name that yields
		// nothing still produces a Function action with empty fields.
		String Parameters = "";
		String Type = "";
		String Name = "";
		// Signature and name are evaluated inside a session, which keeps any statement lists
		// reached there from adding actions ahead of the Function action.
		parameterEvalStarted();				
		if (n.signature != null)
		{
			SignatureValue v = null;
			Value aux = n.signature.evaluate(cxt, this);
			if(aux instanceof SignatureValue)
				v = (SignatureValue)aux;

			if(v != null)
			{
				Parameters = v.GetParameters();
				Type = v.GetType();
			}
		}
		
		if (n.identifier != null)
		{
			Value v = n.identifier.evaluate(cxt, this);
			if(v != null)
			{
				Name = v.toString();
			}
		}
    
		f.SetParameters(Parameters);
		f.SetType(Type);
		f.SetName(Name);

		parameterEvalEnded();			
		// The Function action is added before the body, so every action the body adds follows it
		// in the list.
		AddAction(cxt,f,n,false, "");
		if (n.body != null)
		{
			n.body.evaluate(cxt,this);			
		}		
		
		// If nothing was added after the Function action, the body produced no actions, and
		// HasNoBody decides from the source whether the function has a body at all.
		UIAction last_action = PrevAction();		
		boolean check_no_body = false;
		if (last_action == f)
		{
			check_no_body = HasNoBody(cxt,f,n);
			f.SetHasNoBody(check_no_body);
		}
		
		// A function found to have no body gets no closing action; otherwise the end action is
		// placed at the body's closing brace through AddAction's print mode.
		if (!check_no_body)
		{
			UIActionEndFunction	ef = new UIActionEndFunction();
			ef.SetHasNoBody(check_no_body);
			AddAction(cxt,ef,n,true,"");
			
		}	
		
		return null;
    }
 
    public Value evaluate(Context cxt, ParenExpressionNode n)
    {
        // Produces nothing for a parenthesized expression node.
        return null;
    }  

    public Value evaluate(Context cxt, ParenListExpressionNode n)
    {
        // Evaluates the inner expression for its side effects only and returns null.
        if  (n.expr != null)
        {
            n.expr.evaluate(cxt,this);  
        }  
        return null;
    }
    
    /**
     * Wraps the field list text in brace tokens, giving "{}" when there are no fields.
     */
    public Value evaluate(Context cxt, LiteralObjectNode n)
    {
        String s = TokenToString(cxt, LEFTBRACE_TOKEN);
        if  (n.fieldlist != null)
        {
            Value v = n.fieldlist.evaluate(cxt,this); 
            if (v!=null) 
                s += v.toString();
        }  
        s += TokenToString(cxt, RIGHTBRACE_TOKEN);
		return new StringValue(s);
    }

    /**
     * Renders a field as name, colon, value; the colon is added only when the value produces text.
     */
    public Value evaluate(Context cxt, LiteralFieldNode n)
    {
        String s = "";
        if  (n.name != null)
        {
            Value v = n.name.evaluate(cxt,this); 
            if(v!=null) 
                s = v.toString();
        }

        if (n.value != null)
        {
            Value v = n.value.evaluate(cxt,this);  
            if(v!=null) {
                   s += TokenToString(cxt, COLON_TOKEN);                
                   s += v.toString();
            }
        }  
        return new StringValue(s);
    }

    /**
     * Renders an array literal from its element text, then restores commas for empty elements by
     * comparing against the source.
     */
    public Value evaluate(Context cxt, LiteralArrayNode n)
    {
        String s = "";
        if  (n.elementlist != null)
        {
			Value v = n.elementlist.evaluate(cxt,this);
			if(v!=null)
                s = v.toString();
        }
		String source = cxt.input.source();
		int position = n.getPosition();
		int line = cxt.input.getLnNum(position);
		// The comma count is taken from the start of the source line that holds the array's
		// position, between its first '[' and first ']' after that.
		String targetLine = source.substring(cxt.input.getLineBreakPos(line));
		// count commas in the source till the closing bracket
		int count = 0;
		boolean begin_counting = false;
		for (int i = 0; i < targetLine.length(); i++)
		{
			if (targetLine.charAt(i) == '[')
				begin_counting = true;
			if (begin_counting && targetLine.charAt(i) == ',')
				count++;					
			if (targetLine.charAt(i) == ']')
				break;				
		}
		// Commas already in the element text are subtracted, and the difference is appended.
		// Example: element text with one comma and three commas in the source gives two appended
		// commas.
		int addons = 0;
		for (int i = 0; i < s.length(); i++)
		{
			if (s.charAt(i) == ',')
				addons++;
		}

		// add the commas of empty elements
		for (int i = addons; i < count; i++)
		{
			s += ",";
		}

		s = TokenToString(cxt, LEFTBRACKET_TOKEN) + s + TokenToString(cxt, RIGHTBRACKET_TOKEN); 
		return new StringValue(s);
    }

    public Value evaluate(Context cxt, SuperExpressionNode n)
    {
		// Returns "super(expr)" when the super expression has an argument with text, and the bare
		// super token otherwise.
		String expr_string = "";
		if (n.expr != null)
		{
			Value ee_val = n.expr.evaluate(cxt, this);
			if(ee_val != null)
				expr_string = ee_val.toString();
		}

		String superTn =TokenToString(cxt, SUPER_TOKEN);
		String a = null;
		if (expr_string.length() > 0)
			a = superTn+"("+expr_string+")" ;	
		else a = superTn;
		return new StringValue(a);
    }
    
    public Value evaluate(Context cxt, SuperStatementNode n)
    {
		// A super(...) statement becomes a call action named by the super token, carrying the
		// argument text, which StatementListNode then adds to the list.
		String function = TokenToString(cxt, SUPER_TOKEN);
		String argument = "";
		if ((n.call != null) && (n.call.args != null))
		{
			Value ce_val = n.call.args.evaluate(cxt, this);
			if (ce_val != null)
			{
				argument = ce_val.toString();
			}
		}
		UIActionCallXMLFunction a = new UIActionCallXMLFunction();
		a.SetFunction(function);
		a.SetArguments(argument);
        return a;
    }

	/**
	 * Rewrites the expanded form of a compound assignment into its original operator. It finds the
	 * first '=' and the matching binary operator after it, then replaces the text from '=' through
	 * that operator with the compound token. Example: "a=a+b" with PLUSASSIGN gives part_l "a", j
	 * 3, part_r "b" and the result "a+=b". An origToken of -1 leaves the text unchanged.
	 */
	public String coerceToOriginalOpTokenFormat(Context cxt, int origToken, String op)
	{
		String s = op;

		if (origToken != -1)
		{
			// Unlisted original tokens fall back to the plus operator as the one to search for.
			int replace = PLUS_TOKEN;
			switch (origToken)
			{
			case UNSIGNEDRIGHTSHIFTASSIGN_TOKEN:	replace = UNSIGNEDRIGHTSHIFT_TOKEN; break;
			case RIGHTSHIFTASSIGN_TOKEN:	replace = RIGHTSHIFT_TOKEN; break;
			case MINUSASSIGN_TOKEN:	replace = MINUS_TOKEN; break;
			case LEFTSHIFTASSIGN_TOKEN:	replace = LEFTSHIFT_TOKEN; break;
			case PLUSASSIGN_TOKEN:	replace = PLUS_TOKEN; break;
			case BITWISEORASSIGN_TOKEN:	replace = BITWISEOR_TOKEN; break;
			case LOGICALORASSIGN_TOKEN:	replace = LOGICALOR_TOKEN; break;
			case BITWISEXORASSIGN_TOKEN:	replace = BITWISEXOR_TOKEN; break;
			case LOGICALXORASSIGN_TOKEN:	replace = LOGICALXOR_TOKEN; break;
			case DIVASSIGN_TOKEN:	replace = DIV_TOKEN; break;
			case MULTASSIGN_TOKEN:	replace = MULT_TOKEN; break;
			case BITWISEANDASSIGN_TOKEN:	replace = BITWISEAND_TOKEN; break;
			case LOGICALANDASSIGN_TOKEN:	replace = LOGICALAND_TOKEN; break;
			case MODULUSASSIGN_TOKEN:	replace = MODULUS_TOKEN; break;
			default:	break;
			}
			// Operator spacing is turned off during the token lookups so the searched and inserted
			// strings are bare operators, and then restored to the saved value.
			boolean spaceOperators = cxt.spaceOperators;
			for (int i = 0; i < s.length(); i++)
			{
				cxt.spaceOperators = false;
				if (s.charAt(i) == TokenToString(cxt, ASSIGN_TOKEN).charAt(0)) // found it. no need for further processing
				{
					String part_l = s.substring(0,i);
					String to_replace = TokenToString(cxt, replace);

					int j = s.indexOf(to_replace, i+1);
					if (j > -1)
					{
						// resubstitute
						String old_token = TokenToString(cxt, origToken);
						String part_r = s.substring(j+to_replace.length(), s.length());
						s = part_l + old_token + part_r;
					}
					break;
				}
			}
			cxt.spaceOperators = spaceOperators;
		}
		return s;
	}

	/**
	 * Joins the base text with the selector's result, and handles the action kinds a selector can
	 * return before any text is assembled.
	 */
	public Value evaluate(Context cxt, MemberExpressionNode n)
    {
        String s = "";
        Value expr = null;
		int mode = -1;
		int origToken = n.getOrigToken();

        if  (n.base != null)
        {
            Value base_val = n.base.evaluate(cxt,this);  
            if(base_val!=null)
                s += base_val.toString();
        }
				
        if  (n.selector != null)
        {
            expr = n.selector.evaluate(cxt,this);  
       		// The selector's mode (dot, bracket and so on) decides the joining delimiter below.
       		mode = n.selector.getMode();
		}		

		UIActionDelete ad = null;
		UIActionCallXMLFunction aXF = null;   
		UIActionSetVariable a = null; 

		if (expr instanceof UIActionDelete)
			ad = (UIActionDelete)expr;
		if (expr instanceof UIActionCallXMLFunction)
		{
			aXF = (UIActionCallXMLFunction)expr;
			// A call reached through a bracket selector keeps its brackets around the function
			// text, so a[f](x) is not written as a.f(x).
			if (mode == LEFTBRACKET_TOKEN)
			{
				String open_bracket = TokenToString(cxt, LEFTBRACKET_TOKEN);
				String fn_in_brackets = open_bracket + aXF.GetFunction();
				fn_in_brackets = fn_in_brackets + TokenToString(cxt, RIGHTBRACKET_TOKEN);
				aXF.SetFunction(fn_in_brackets);
			}
		}
		if (expr instanceof UIActionSetVariable)
			a = (UIActionSetVariable)expr;

		
		// For a delete action, the base is prepended to the target with a dot, or directly in
		// bracket mode, and the action is returned so the statement list records it.
		if (ad != null)
		{
			if (s.length() > 0)
			{
				String tg = ad.GetTarget();
				if (mode == LEFTBRACKET_TOKEN)
					tg = s + tg;
				else
					tg = s + TokenToString(cxt, DOT_TOKEN) + tg;
				ad.SetTarget(tg);
			}
			return ad;
		}
		else if (aXF != null)
		{
			// For a call action the base becomes the call's object instead of part of the text.
			if (s.length() > 0)
			{
                aXF.SetObject(s);  
            }
            return aXF;  
        }
        else if (a != null)
        { 
	        // A set-variable action is passed up unchanged, without the base text.
	        return a; 
        }
        else if (expr != null)
        {
			String expr_string = expr.toString();
			// A leading "new " in the selector text is moved in front of the whole expression, so
			// it precedes the base as well.
			String prefix = TokenToString(cxt, NEW_TOKEN)+" ";
			if (expr_string.indexOf(prefix) == 0)
			{
				expr_string = expr_string.substring(prefix.length());
			}
			else
				prefix = "";
	
			// leading and trailing operator tokens are moved around the whole expression
			String prefix_op = "";
			// A leading or trailing increment or decrement is lifted off the selector text and
			// reattached around the whole expression. Example: base "a", selector "b++" in dot
			// mode gives "a.b++", and "++b" gives "++a.b". A trailing operator is taken only when
			// it ends the text exactly.
			String postfix_op = "";
			if (expr_string.indexOf(TokenToString(cxt, PLUSPLUS_TOKEN))==0)
			{
				prefix_op = TokenToString(cxt, PLUSPLUS_TOKEN);
				expr_string = expr_string.substring(prefix_op.length());
			}
			else if (expr_string.indexOf(TokenToString(cxt, MINUSMINUS_TOKEN))==0)
			{
				prefix_op = TokenToString(cxt, MINUSMINUS_TOKEN);
				expr_string = expr_string.substring(prefix_op.length());
			}

			int plusplus_idx = expr_string.indexOf(TokenToString(cxt, PLUSPLUS_TOKEN));
			int minusminus_idx = expr_string.indexOf(TokenToString(cxt, MINUSMINUS_TOKEN));

			if (plusplus_idx > 0) 
			{
				postfix_op = TokenToString(cxt, PLUSPLUS_TOKEN);
				if (plusplus_idx+postfix_op.length()==expr_string.length())
					expr_string = expr_string.substring(0,expr_string.length()-postfix_op.length());
				else
					postfix_op = "";
			}
			else if (minusminus_idx > 0) 
			{
				postfix_op = TokenToString(cxt, MINUSMINUS_TOKEN);
				if (minusminus_idx+postfix_op.length()==expr_string.length())
					expr_string = expr_string.substring(0,expr_string.length()-postfix_op.length());
				else
					postfix_op = "";
			}
			//add '[replace]'
			if (expr_string.charAt(0) != '[' && n.base != null && n.selector != null)
			{
				// When the source at the base position opens with '[', the selector text is put in
				// brackets so an array access keeps its form.
				int basePos = n.base.pos();
				String src = cxt.input.source();
				if( (basePos < src.length()) && (basePos > -1) && (src.charAt(basePos) == '['))//array
				{
					expr_string = '['+expr_string+']';
				}
			}
			
			//add '.'
			if (mode == DOT_TOKEN && expr_string.indexOf('.') != 0 && expr_string.indexOf('[') != 0)
  				s = s + TokenToString(cxt, mode);

  			// A dot is inserted only in dot mode and only when the selector text does not already
  			// begin with '.' or '['; a SetExpressionNode result such as ".x=5" joins base "a" as
  			// "a.x=5".
  			s = prefix + prefix_op + s + expr_string + postfix_op;
		}
		// Every plain member expression passes through the compound-assignment rewrite, using the
		// node's original token.
		s = coerceToOriginalOpTokenFormat(cxt, origToken, s);
		return new StringValue(s);
 	}

    /**
     * Rebuilds a call as a call action, or as text for new expressions, and folds any actions
     * added by the arguments back into the argument text.
     */
    public Value evaluate(Context cxt, CallExpressionNode n)
    {
        String expr_string = "";
        String arg_string = "";
		boolean postfixClosingRoundBracket = true;
        
		if (n.skip()) 
            return null;
        else
        {        	
            // The node is marked before its parts are evaluated, so a second visit returns null at
            // the check above and records nothing.
            n.skipNode(true);
           	UIActionCallXMLFunction aXF = new UIActionCallXMLFunction();

			parameterEvalStarted();				
			if (n.expr != null)
			{
				if (n.is_new)
				{
					// For new, the source character at the node position decides whether
					// parentheses belong in the output; if it is not '(', they are dropped unless
					// the arguments produce text.
					expr_string = TokenToString(cxt, NEW_TOKEN)+" ";
					int nStart = n.pos();
					if (nStart > -1)
					{
						String src = cxt.input.source();
						if (nStart < src.length() && src.charAt(nStart) != '(')
							postfixClosingRoundBracket = false;
					}
				}
				Value ee_val = n.expr.evaluate(cxt, this);
				if(ee_val != null)	
				{
					expr_string += ee_val.toString();
				}
			}	
						
			if (n.args != null)
			{
				// The action count is noted before the arguments are evaluated, for example a
				// function expression passed as an argument, so anything they add can be found
				// afterwards.
				int size = totalActions(); // function argument evaluation might put some actions in the list 
				Value ce_val = n.args.evaluate(cxt, this);  
				if (ce_val != null) 
				{
					arg_string = ce_val.toString();
					postfixClosingRoundBracket = true;
				}
				int newsize = totalActions();
				// remove actions if anything was added, take their source text instead
				if (newsize > size)
				{
					// Actions added by the arguments are replaced by the source text from the
					// first one's start through the last one's end, which is placed before the
					// argument text; those actions are then removed.
					int start_index = m_actionlist.elementAt(size).GetNodeStartPosition();
					int end_index = PrevAction().GetNodeEndPosition();

					if (start_index > -1 && end_index > -1)
					{
						String s = cxt.input.source().substring(start_index, end_index+1);
						arg_string = s + arg_string;
						for (int i = size; i < newsize; i++)
							RemoveLastAction();
					}
				}
									
			}
			
			parameterEvalEnded();

            aXF.SetFunction(expr_string);

			aXF.SetArguments(arg_string);
            
            // A new expression is returned as text; when parentheses are to be dropped, every '('
            // and ')' in it becomes a space.
            if (n.is_new)
			{
				String result_string = aXF.toString();
				if (!postfixClosingRoundBracket)
					result_string = result_string.replace('(',' ').replace(')', ' ');
	            return new StringValue(result_string);
			}
            
            // A plain call is returned as an action, so a statement list records it and a member
            // expression can set its object.
            return aXF;
        } 
    } 
     
    /**
     * Renders a read access: the mode token as an opening delimiter, the expression text, and a
     * closing bracket or parenthesis matching the mode. Modes other than the listed ones and
     * EMPTY_TOKEN get a "??" marker instead of a delimiter.
     */
    public Value  evaluate(Context cxt, GetExpressionNode n)
    {
        String s = "";
        if (n.getMode() == LEFTBRACKET_TOKEN || n.getMode() == LEFTBRACE_TOKEN || n.getMode() == LEFTPAREN_TOKEN
			|| n.getMode() == DOT_TOKEN || n.getMode() == DOUBLEDOT_TOKEN)
		{
			s = TokenToString(cxt, n.getMode());
        }
        else if (n.getMode() != EMPTY_TOKEN)
        {
			s = "??";
        }
        
        if (n.expr != null)
        {
			if (!n.expr.isLiteralInteger())
			{
				Value v = n.expr.evaluate(cxt, this);
				if (v != null)
				{
					String expr = v.toString();
					s += expr;
				}
				else
				{
					v = n.expr.evaluate(cxt, this);
					if (v != null)
					{
						s += v.toString();
					}
				}
			}
        }  
        if (n.getMode() == LEFTBRACKET_TOKEN)
		{
 			s += TokenToString(cxt, RIGHTBRACKET_TOKEN);
		}
		else if (n.getMode() == LEFTPAREN_TOKEN)
		{
			s += TokenToString(cxt, RIGHTPAREN_TOKEN);
		}

        return new StringValue(s);
    }
     
    /**
     * Renders an assignment through a member: the mode's delimiter and expression text, its
     * closing delimiter, then '=' and the assigned value. Example: dot mode, expression "x" and
     * value "5" give ".x=5".
     */
    public Value evaluate(Context cxt, SetExpressionNode n)
    {
        String s = "";
        String set = "";
              
        if (n.skip())
            return null; // Skip nodes that are marked to be skipped.

        // The node is marked before evaluation, so a second visit returns null at the check above
        // and records nothing.
        n.skipNode(true); // Mark node so that when it is evaluated again it will be skipped.
         
        Value expr = null;
        if (n.getMode() == LEFTBRACKET_TOKEN || n.getMode() == LEFTBRACE_TOKEN || n.getMode() == LEFTPAREN_TOKEN || n.getMode() == DOT_TOKEN)
        {
			set = TokenToString(cxt, n.getMode());
        }
		else if (n.getMode() != EMPTY_TOKEN)
		{
			set = "??";
		}

		if (n.expr != null)
        {
            expr = n.expr.evaluate(cxt,this);  
            if(expr!=null)
                set += expr.toString();
        }

		if (n.getMode() == LEFTBRACKET_TOKEN)
			set += TokenToString(cxt, RIGHTBRACKET_TOKEN);
		if (n.getMode() == LEFTBRACE_TOKEN)
			set += TokenToString(cxt, RIGHTBRACE_TOKEN);
		if (n.getMode() == LEFTPAREN_TOKEN)
			set += TokenToString(cxt, RIGHTPAREN_TOKEN);

        if  (n.args != null)
        {
			// The action count is noted before the value is evaluated, so actions added by it can
			// be removed afterwards.
			int size = totalActions(); // make sure arguments do not produce actions
            Value v = n.args.evaluate(cxt, this);  
			if (v != null)
			{
				s = v.toString();
			}
			int newsize = totalActions();
			// remove actions if anything was added, take their source text instead
			if (newsize > size)
			{
				// When the value added actions, its text becomes the source span from the first
				// added action's start through the last one's end, and those actions are removed.
				int start_index = m_actionlist.elementAt(size).GetNodeStartPosition();
				int end_index = PrevAction().GetNodeEndPosition();

				if (start_index > -1 && end_index > -1)
				{
					s = cxt.input.source().substring(start_index, end_index+1);
					for (int i = size; i < newsize; i++)
						RemoveLastAction();
				}
			}
        } 


		// With no assigned value the result is only the target text, without '='.
		String res = set;
		//append assigned value
		if (s.length() > 0) 
	        res += TokenToString(cxt, ASSIGN_TOKEN) + s;

        return new StringValue(res);
    }

	// method to deal with generic types
	public Value evaluate(Context cxt, ApplyTypeExprNode n)
	{
		// Renders a generic type application as the base text followed by ".<" type arguments ">";
		// "Vector" with "int" gives "Vector.<int>". Without type arguments the base value is
		// returned unchanged.
		Value expr = null;
		if (n.expr != null)
			expr = n.expr.evaluate(cxt, this);

		if (n.typeArgs != null)
		{
			Value v = n.typeArgs.evaluate(cxt, this);
			if ( v != null)
			{
				String s = v.toString();
				String r = expr.toString() + "." + "<" + s + ">";
				expr = new StringValue(r);
					
			}
		}
		
		return expr;

	}

    /**
     * Places the operator token, a space and the operand text; "typeof" with "x" gives "typeof x".
     * A ValueList operand is rendered with the node passed to toString.
     */
    public Value evaluate(Context cxt, UnaryExpressionNode n)
    {
		String op = TokenToString(cxt,n.op);
		String expr = "";

		if(n.expr != null)
            {
                Value value = n.expr.evaluate(cxt,this);
                if (value != null)
                {		
                    if(value instanceof ValueList) {
                        expr = ((ValueList)value).toString(n);
                    } else
                    {
                        expr = value.toString();
                    }
                    
                } 
			
            }
 			String exprString = op + " " + expr;
			StringValue a=new StringValue(exprString);
		return a;

 	}

   /**
    * Concatenates left text, operator and right text with no added spacing; spaces around the
    * operator appear only when TokenToString adds them under cxt.spaceOperators. Missing or empty
    * sides become empty strings.
    */
   public Value evaluate(Context cxt, BinaryExpressionNode n)
   {
		String op = TokenToString(cxt,n.op);
		String lhs = "";
		String rhs = "";
		if(n.lhs != null)
        {
            Value lvalue = n.lhs.evaluate(cxt,this);
            if (lvalue != null)
            {		
                if(lvalue instanceof ValueList) {
                    lhs = ((ValueList)lvalue).toString(n);
                } else
                {
                    lhs = lvalue.toString();
                }
                
            }
        }
        if(n.rhs != null)
        {
            Value rvalue = n.rhs.evaluate(cxt,this);
            if (rvalue != null)
            {
                if(rvalue instanceof ValueList) {
                    rhs = ((ValueList)rvalue).toString(n);
                } else
                {
                    rhs = rvalue.toString();
                }
            }            
        }
 		String exprString = lhs + op + rhs;
		return new StringValue(exprString);
    }
	

    /**
     * Renders condition ? then : else, writing the '?' and ':' tokens even when a part is missing.
     */
    public Value evaluate(Context cxt, ConditionalExpressionNode n)
    {
		String exprString = "";
		if (n.condition != null)
		{
			Value cond = n.condition.evaluate(cxt,this);						
			if (cond != null)
				exprString += cond.toString();
		}
		exprString = exprString + TokenToString(cxt, QUESTIONMARK_TOKEN);
		if (n.thenexpr != null)
		{
			Value then = n.thenexpr.evaluate(cxt,this);						
			if (then != null)
			exprString += then.toString();
		}
		exprString = exprString + TokenToString(cxt, COLON_TOKEN);
		if (n.elseexpr != null)
		{
			Value el = n.elseexpr.evaluate(cxt,this);
			if (el != null)
				exprString += el.toString();
		}
        return new StringValue(exprString);
    }

    /**
     * Collects each item's value, including nulls; a single action result is returned as is so a
     * call or function action can reach the statement list, and anything else becomes the list's
     * text.
     */
    public Value evaluate(Context cxt, ArgumentListNode n)
    {
        ValueList v = new ValueList();
        for (int i = 0; i < n.items.size(); i++)
        {
            Node item = n.items.at(i);
            
            if  (item == null)
                continue;
            v.AddValue(item.evaluate(cxt,this));
        } 
		// a single action is returned as is, otherwise the text argument list
		if (v.Size() == 1)
		{
			UIAction a = null;
			if (v.GetItem(0) instanceof UIAction)
				a = (UIAction)v.GetItem(0);
			if (a != null) 
				return a;
		}
		return new StringValue(v.toString(n));
	}   
    
    public Value evaluate(Context cxt, ListNode n)
    {
        // Unlike the argument list, null results are skipped here, and the ValueList itself is
        // returned so callers can render it with or without a node.
        ValueList v = new ValueList();
        for (int i = 0; i < n.items.size(); i++)
        {
            Node item = n.items.at(i);
            
            if  (item == null)
                continue;
            
            Value val = item.evaluate(cxt, this);  
            if (val != null)
            {
                v.AddValue(val);    
            }
        }   
		// a single action is returned as is, otherwise the list of values
		if (v.Size() == 1)
		{
			UIAction a = null;
			if (v.GetItem(0) instanceof UIAction)
				a = (UIAction)v.GetItem(0);
			if (a != null) 
				return a;
		}

		return v;
    }

    /**
     * Walks the statements and turns each result into an action, or collects it for the caller
     * while a session is open.
     */
    public Value evaluate(Context cxt, StatementListNode n)
    {
        // evaluate each statement
        ValueList v = new ValueList();
		// Holds the conditional-compilation condition; when set, the whole list is wrapped in a
		// CondComp action and an EndCondComp action.
		String s = null;
		if (n.config_attrs != null)
		{
			Value b = n.config_attrs.evaluate(cxt, this);
			if (b != null)
			{
				s = b.toString();
				if (s != null) 
				{
					UIActionCondComp c = new UIActionCondComp();
					c.SetCondition(s);
					AddAction(cxt, c, n, false, "");
				}
			}
		}
		
        for (int i = 0; i < n.items.size(); i++)
        {
            Node item = n.items.at(i);
            
            if  (item == null)
                continue;
            
            // Handlers that add their own actions return null here, so those actions are not added
            // a second time.
            Value val = item.evaluate(cxt, this);  
            if (val != null)
            {
				UIAction a = null;
				if (val instanceof UIAction)
					a = (UIAction)val;

				UIActionCallXMLFunction af = null;
				if (val instanceof UIActionCallXMLFunction)
					af = (UIActionCallXMLFunction)val;
			
				UIActionVar v1 = null;
				if (val instanceof UIActionVar)
					v1 = (UIActionVar)val;

				UIActionSetVariable a1 = null;
				if (val instanceof UIActionSetVariable)
					a1 = (UIActionSetVariable)val;

				// Any action result is added with the item as its node, so its start position
				// comes from that statement.
				if (af != null) 
				{
					AddAction(cxt, af, item, false, "");
				}
				else if (v1 != null) 
				{
					AddAction(cxt, v1, item, false, "");
				}
				else if (a1 != null) 
				{
					AddAction(cxt, a1, item, false, "");
				}
				else if (a != null)
				{
					AddAction(cxt, a, item, false, "");
				}				
				else
				{
					// Any other value is treated as a bare expression statement and rendered to
					// text, a ValueList with the item as context.
					String expr = null;
					if (val instanceof ValueList)
						expr = ((ValueList)val).toString(item);
					else
						expr = val.toString();

					// Text equal to the void keyword is dropped; other text becomes an Evaluate
					// action outside a session, or is returned to the caller inside one.
					if (!expr.equals(TokenToString(cxt, VOID_TOKEN)))
					{
						if (!parameterEvalInSession())
						{
							UIActionEvaluate e = new UIActionEvaluate();
							e.SetExpression(expr);
							AddAction(cxt, e, item, false, "");
						}
						else
							v.AddValue(val);
					}
				}
 	 		}
            
        }
		// A conditionally compiled list closes its CondComp and returns null, so any values it
		// collected do not reach the caller.
		if (s != null)
		{
			AddAction(cxt,new UIActionEndCondComp(), n,true, "");
			return null;
		}
        // a single action is returned as is, otherwise the list of values
        if (v.Size() == 1)
        {
			// A single collected action is returned on its own; otherwise the caller receives the
			// ValueList, possibly empty.
			UIAction a = null;
			if (v.GetItem(0) instanceof UIAction)
				a = (UIAction)v.GetItem(0);
			if (a != null) return a;
        }
        return v;
    }

    public Value evaluate(Context cxt, EmptyElementNode n)
    {
        return null;
    }
     
    public Value evaluate(Context cxt, EmptyStatementNode n)
    {
        return null;
    }    
    
    public Value evaluate(Context cxt, ExpressionStatementNode n)
    {
       // A statement reached a second time returns null; the first visit marks it and hands the
       // expression's value to the enclosing statement list.
       if (n.skip()) 
           return null;
       else
       {
           n.skipNode(true);          
           Value v = null;
            if  (n.expr != null)
            {
                v = n.expr.evaluate(cxt,this); 
            }          

           return v;
       }
    }
    
    /**
     * Adds a Label action before the labelled statement, then returns the statement's own result
     * so the enclosing list can record it.
     */
    public Value evaluate(Context cxt, LabeledStatementNode n)
    {
        if  (n.label != null)
        {
            Value v = n.label.evaluate(cxt,this);
            if (v != null) 
            {
				String s = v.toString();

				UIActionLabel a = new UIActionLabel();
				a.SetLabel(s);
				AddAction(cxt, a, n, false, "");
            }     
        }   
        
        if  (n.statement != null)
        {
             return n.statement.evaluate(cxt, this);      
        }
        
        return null;
    }
	
    /**
     * Emits If, ElseIf, Else and EndIf actions, deciding from the source whether an if that
     * follows an Else action continues an else-if chain.
     */
    public Value evaluate(Context cxt, IfStatementNode n)
    {
		UIAction a = null;
		boolean previous_is_else = false;

		// Only the head is inside a session; the branches are evaluated after it ends, so their
		// statements add actions normally.
		parameterEvalStarted();			
		if (n.condition != null)
		{
			UIAction previous_action = PrevAction();

			if (previous_action != null && previous_action.GetActionType() == UIAction.kElse)
			{
				previous_is_else = true;
			}
			if (previous_is_else)
			{
				// check if if-else construct or else-if
				int start = n.pos();
				// For an if that follows an Else action, the source is searched backwards for
				// "else" followed by whitespace, a brace or a parenthesis, and the text between
				// that keyword and the next "if" is inspected.
				boolean else_if = false;
				if (start > -1)
				{
					String op = TokenToString(cxt, ELSE_TOKEN);
					String src = cxt.input.source();
					for (int i = start - op.length() - 1; i >= 0; i--)
					{
						if (src.substring(i,i+op.length()).compareTo(op) == 0)
						{
							char x = src.charAt(i+op.length());
							if (x == ' ' || x == '\r' || x == '\n' || x == '{' || x == '\t' || x == '(')
							{
								// check if anything between the 'else' keyword and the following 'if'
								int next_if_pos = src.indexOf(TokenToString(cxt, IF_TOKEN),i+op.length());
								// Any non-whitespace character between else and if, such as a '{',
								// means the if sits inside an else block and becomes a separate
								// If; whitespace only means a real "else if".
								if (next_if_pos >= i+op.length())
								{
									for (int j = i+op.length(); j < next_if_pos; j++)
									{
										char t = src.charAt(j);
										if (t != ' ' && t != '\n' && t != '\r' && t != '\t')
										{
											else_if = true;
											break;
										}
									}
									break;
								}
							}
						}
					}
					// A separate if keeps its own EndIf; for an else-if the pending Else action is
					// removed and replaced by an ElseIf action, and no EndIf is added, because the
					// outer if closes the chain.
					if (else_if)
					{
						a = new UIActionIf();
						previous_is_else = false;
					} 
					else
					{
						RemoveLastAction();
						previous_action = PrevAction();
						a = new UIActionElseIf();
					}
				}
			}
			else
				a = new UIActionIf();
					
			Value condition = n.condition.evaluate(cxt,this);
			if (condition != null)
			{
				String expr = condition.toString();
				if (previous_is_else){
					UIActionElseIf c = null;
					if (a instanceof UIActionElseIf)
						c = (UIActionElseIf)a;
					if (c != null)
					{
						if (expr.length() > 0)
							c.SetCondition(expr);
						AddAction(cxt, c, n, false, "");
					}
				}
				else
				{
					UIActionIf c = null;
					if (a instanceof UIActionIf)
						c = (UIActionIf)a;
					if (c != null)
					{
						if (expr.length() > 0)
							c.SetCondition(expr);
						AddAction(cxt, c, n, false, "");
					}
				}
			}
		}
    
		parameterEvalEnded();
		// Then-branch values that come back instead of being recorded become Evaluate actions, one
		// per item of a ValueList, all positioned at the if node.
		if (n.thenactions != null)
		{
			Value thenacts = n.thenactions.evaluate(cxt,this);
			if (thenacts != null)
			{
				if (thenacts instanceof ValueList)
				{
					ValueList v = (ValueList)thenacts;
					int size = v.Size();
					if (size > 0)
					{
						for (int i = 0; i < size; i++)
						{

							Value val = v.GetItem(i);
							if (val != null)
							{
								String expr = val.toString();
								UIActionEvaluate e = new UIActionEvaluate();
								e.SetExpression(expr); 
         						AddAction(cxt, e, n, false, "");
							}
						}
					}
				}
				else
				{
					// single expressions - put one evaluate action
					String expr = thenacts.toString();
					UIActionEvaluate e = new UIActionEvaluate();
					e.SetExpression(expr); 
     				AddAction(cxt, e, n, false, "");
				}
			}
		}
		// An else with an empty body leaves no else actions in the tree, so the source is checked
		// for the keyword; any position past the node means it exists and the Else action is still
		// emitted.
		boolean else_keyword_found = false;
		if ((n.elseactions == null) && (reverseFindKeywordInSource(cxt, n, "else") > n.pos()))
			else_keyword_found = true;

		if (n.elseactions != null || else_keyword_found)
		{
			// The Else action is added in print mode, so it is positioned at the end of the
			// then-body.
			a = new UIActionElse();
			AddAction(cxt, a, n, true, "");
					
			if (n.elseactions != null)
			{
				Value elseactions = n.elseactions.evaluate(cxt, this);					
				if (elseactions != null)
				{
					if (elseactions instanceof ValueList)
					{
						ValueList v = (ValueList)elseactions;
						int size = v.Size();
						if (size > 0)
						{
							for (int i = 0; i < size; i++)
							{

								Value val = v.GetItem(i);
								if (val != null)
								{
									String expr = val.toString();
									UIActionEvaluate e = new UIActionEvaluate();
									e.SetExpression(expr); 
									AddAction(cxt, e, n, false, "");
								}
							}
						}
					}
					else
					{
						// single expressions - put one evaluate action
						String expr = elseactions.toString();
						UIActionEvaluate e = new UIActionEvaluate();
						e.SetExpression(expr); 
						AddAction(cxt, e, n, false, "");
					}
				}
			}
		}
        
		// EndIf is passed the else keyword whenever there is an else branch, so AddAction measures
		// the end from the else body rather than the then-body.
		if (!previous_is_else)
		{
			if (n.elseactions == null && !else_keyword_found)
				AddAction(cxt, new UIActionEndIf(), n, true, ""); 
			else
				AddAction(cxt, new UIActionEndIf(), n, true, TokenToString(cxt, ELSE_TOKEN)); 
		}
			
		return null;
 
    }

	/**
	 * Emits Switch with the condition text, lets the statement list add a Case action per label
	 * and the actions of each case body, then adds EndSwitch at the closing brace.
	 */
	public Value evaluate(Context cxt, SwitchStatementNode n)
    {
		UIActionSwitch s = new UIActionSwitch();
		parameterEvalStarted();			
		if (n.expr != null)
		{
			Value exp_val = n.expr.evaluate(cxt,this);				
			if (exp_val != null)
				s.SetCondition(exp_val.toString());
		}
		parameterEvalEnded();
		AddAction(cxt, s, n, false, "");

		if (n.statements != null)
		{
			n.statements.evaluate(cxt, this);
		}
		
		AddAction(cxt,new UIActionEndSwitch(),n, true, "");    
		return null;
	}

	/**
	 * Emits a Case action with the label text; a missing label marks the default case and leaves
	 * the condition empty.
	 */
	public Value evaluate(Context cxt, CaseLabelNode n)
    {
		String s = "";
		boolean is_default = false;
		UIActionCase c = new UIActionCase(is_default);

		parameterEvalStarted();			
		if (n.label != null)
		{
			Value label = n.label.evaluate(cxt, this);
			if (label != null)
				s = label.toString();
		}
		else
			is_default = true;
					
		parameterEvalEnded();
		c.SetCondition(s);
		// The constructor is given false, and the real default flag is set here once the label has
		// been checked.
		c.SetActionType(is_default);
		AddAction(cxt, c, n, false, "");
		return null;

	}
	
	/**
	 * The DoWhile action is added before the body and the condition is read afterwards, so the
	 * actions keep source order, with the condition on the closing EndDoWhile action.
	 */
	public Value evaluate(Context cxt, DoStatementNode n)
    {
        String exprString = "";
		UIActionDoWhile dw = new UIActionDoWhile();
       
		AddAction(cxt,dw,n,false, ""); // add but do NOT end yet
        if (n.statements != null)
        {
            n.statements.evaluate(cxt,this);
        }
        UIActionEndDoWhile ew = new UIActionEndDoWhile();
       	parameterEvalStarted();				
        if (n.expr != null)
        {                         
			Value condition = n.expr.evaluate(cxt,this);  
			if (condition != null)
				exprString = condition.toString();
        }
		parameterEvalEnded();			
		ew.SetCondition(exprString); 
		AddAction(cxt, ew, n, true, "");
        
        return null;
    }

	/**
	 * Emits a Loop action with the condition text, then the body's actions, then EndLoop.
	 */
	public Value evaluate(Context cxt, WhileStatementNode n)
    {
		String exprString = "";
        UIActionLoop a = new UIActionLoop();

		parameterEvalStarted();				
        if (n.expr != null)
        {                         
			Value condition = n.expr.evaluate(cxt, this);  
			if (condition != null)
				exprString = condition.toString();
        }
		parameterEvalEnded();       

		if (exprString.length() > 0)
			a.SetCondition(exprString);
		AddAction(cxt,a,n,false, "");
		
		if (n.statement != null)
		{
			n.statement.evaluate(cxt,this);
		}
			
        // If the body added no actions and the first character of cxt.input.raw_curr_line is not
        // '}', the loop is marked as having no body and no EndLoop is added.
        UIAction last_action = PrevAction();
		if (last_action == a && cxt.input.raw_curr_line.charAt(0) != '}')
			a.SetHasNoBody(true);
		else
	        AddAction(cxt,new UIActionEndLoop(),n, true, "");    
        
        return null;
    }    

    /**
     * Emits For, ForIn or ForEachIn actions with the head text, then the body's actions and the
     * matching end action; synthetic for nodes produce nothing.
     */
    public Value evaluate(Context cxt, ForStatementNode n)
    {
        String opString = "";
        String testString = "";
        String incString = "";
		
		if (n.isSynthetic())
			return null;

		parameterEvalStarted();				
		if (n.initialize != null)
		{
			Value v = n.initialize.evaluate(cxt, this);  
			if (v != null)
				opString = v.toString();
		}
		if (n.test != null)
		{
			Value t = n.test.evaluate(cxt, this);
			if (t != null)
				testString = t.toString();
		}
		if (n.increment != null)
		{
			Value i = n.increment.evaluate(cxt, this);
			if (i != null)
				incString = i.toString();
		}
	
		boolean IsForEach = false;
	
		//check for 'each' keyword in source
		int nStart = n.pos();
		// The word between "for " and the next '(' in the source decides for-each: "for each (x in
		// o)" yields "each".
		String strEach = "";
		if (nStart > -1)
		{
			String op = TokenToString(cxt, FOR_TOKEN) + " ";
			String src = cxt.input.source();
			for (int i = nStart - op.length() - 1; i >= 0; i--)
			{
				if (src.substring(i, i + op.length()).compareTo(op) == 0)
				{
					int parens = src.indexOf('(',i);
					if (parens > -1)
						strEach = src.substring(i+op.length(),parens).trim();
					break;
				}
			}
						
			if (strEach.compareTo("each") == 0)
			{
				IsForEach = true;
			}
		}

		UIActionForIn fin = null;
		UIActionForEachIn feach = null;
		UIActionFor f = null;

		if (IsForEach)
			feach = new UIActionForEachIn();
		else if (n.is_forin)
			fin = new UIActionForIn();
		else
			f = new UIActionFor();

		// Without an initializer in the tree, a Var action added just before is taken back out of
		// the list and its text used as the iterator or initializer.
		if (n.initialize == null) // without initializer the preceding var action is taken as the head
		{
			UIAction var_action = PrevAction();
			if (var_action != null)
			{
				UIActionVar var_a = null;
				if (var_action instanceof UIActionVar)
					var_a = (UIActionVar)var_action;
				if (var_a != null){
					opString = var_a.toString();
					RemoveLastAction();
				}
			}
		}
		if (IsForEach)
		{
			feach.SetIterator(opString);
			feach.SetExpr(testString);
			AddAction(cxt,feach,n,false, ""); // add but do NOT end yet
		}
		else if (n.is_forin)
		{
			fin.SetIterator(opString);
			fin.SetExpr(testString);
			AddAction(cxt,fin,n,false, ""); // add but do NOT end yet
		}
		else 
		{
			f.SetInitExpr(opString);
			f.SetCondition(testString);
			f.SetPostExpr(incString);
			AddAction(cxt,f,n,false, ""); // add but do NOT end yet
		}
		// The session ends only after the head action is added; the body is evaluated outside it,
		// so its statements add actions.
		parameterEvalEnded();

        if  (n.statement != null)
        {
             n.statement.evaluate(cxt,this);
        }
	             
		if (IsForEach)
			AddAction(cxt, new UIActionEndForEachIn(), n, true, "");
		else if (n.is_forin)
			AddAction(cxt, new UIActionEndForIn(), n, true, "");
		else
			AddAction(cxt, new UIActionEndFor(), n, true, "");      
        
        return null;
        
    }    

	/**
	 * Emits a With action with the target expression text, the body's actions, and EndWith at the
	 * closing brace.
	 */
	public Value evaluate(Context cxt, WithStatementNode n)
    {
		UIActionWith w = new UIActionWith();
		parameterEvalStarted();			
		if (n.expr != null)
		{
			Value v = n.expr.evaluate(cxt, this);
			if (v != null)
			{
				String expression = v.toString();
				w.SetTarget(expression);
			}
		}
		parameterEvalEnded();			
 		AddAction(cxt,w,n ,false, "");
           
        if (n.statement != null)
        {
             n.statement.evaluate(cxt,this);
        }
             
        AddAction(cxt,new UIActionEndWith(), n,true, "");
		return null;
	}

    /**
     * Adds a Continue action positioned at the statement.
     */
    public Value evaluate(Context cxt, ContinueStatementNode n)
    {
        AddAction(cxt,new UIActionContinue(), n, false, "");
        return null;
    }
    
     public Value evaluate(Context cxt, BreakStatementNode n)
    {
		// Adds a Break action, with the label text only when the statement names a label.
		String s = "";
        if (n.id != null)
        {
            s = n.id.evaluate(cxt, this).toString();
        }
		UIActionBreak a = new UIActionBreak();
		if (s.length() > 0)
			a.SetLabel(s);
        AddAction(cxt,a, n, false, "");
        return null;
    }

    /**
     * Emits a Return action with the value text, restoring parentheses the tree no longer holds
     * and folding in any actions the value added; synthetic returns produce nothing.
     */
    public Value evaluate(Context cxt, ReturnStatementNode n)
    {
        if(!n.isSynthetic())
		{    
			UIActionReturn a = new UIActionReturn();
			parameterEvalStarted();
	        if (n.expr != null)
	        {
				// The action count is noted before the value is evaluated, so actions added by a
				// function expression in the value can be detected.
				int size = totalActions(); 
				String varstmt = "";
	            Value v = n.expr.evaluate(cxt,this);  
				if (v != null) 
				{
					String ret_expr = v.toString();
					varstmt = ret_expr;
					int pos_in_source = n.pos();
					if (pos_in_source > -1)
					{
						String return_keyword = TokenToString(cxt, RETURN_TOKEN);
						String src = cxt.input.source();
	
						for (int i = pos_in_source - return_keyword.length() - 1; i >= 0; i--)
						{							
							if (src.substring(i,i+return_keyword.length()).compareTo(return_keyword) == 0)
							{
								int ret_expr_start = src.indexOf(ret_expr, i);
								if (ret_expr_start > -1)
								{
									// put back brackets found between 'return' and the expression
									int k = i + return_keyword.length();
									// Each '(' between the return keyword and the value text in
									// the source wraps the value once more; "return (x);" with
									// value "x" gives "(x)".
									for (int j = k; j < ret_expr_start; j++)
									{
										if (src.charAt(j) == '(')
										{
											varstmt = '(' + varstmt + ')';
										}
									}
								}
								break;
							}
						}
					}				
					
					// A value whose text is the void keyword produces no Return action.
					if (!ret_expr.equals(TokenToString(cxt, VOID_TOKEN)))
					{ 
						int size2 = totalActions();
						if (size2 > size)
						{
							// remove actions added by the expression, take their source text instead
							int start_index = m_actionlist.elementAt(size).GetNodeStartPosition();
							// Actions added by the value are replaced by the source span from the
							// first added action's start through the last one's end, which
							// replaces the value text, and are then removed.
							int end_index = PrevAction().GetNodeEndPosition();

							if (start_index > -1 && end_index > -1)
							{
								String s = cxt.input.source().substring(start_index, end_index+1);
								varstmt = s;
								for (int i = size; i < size2; i++)
									RemoveLastAction();
							}
						}
						
						a.SetValue(varstmt);
						AddAction(cxt, a, n, false, "");
					}
				}
	        }
			else
			{
				// A return without a value still gets a Return action, with no value set.
				AddAction(cxt,a,n,false, "");
			}
		
			parameterEvalEnded();
		}
        return null;
    }

	public Value evaluate(Context cxt, ThrowStatementNode n)
    {
		// Emits a Throw action carrying the thrown expression's text, read inside a session.
		UIActionThrow a = new UIActionThrow();
		parameterEvalStarted();	
		if (n.expr != null)
		{
			Value v = n.expr.evaluate(cxt,this);
			if (v != null)
			{
				String expression = v.toString();
				a.SetExpression(expression);
			}
		}
		parameterEvalEnded();			
		AddAction(cxt,a,n,false, "");  
        return null;
    }

    /**
     * Emits Try, the try block's actions and EndTry, then lets the catch list and the finally
     * clause add their own paired actions after EndTry.
     */
    public Value evaluate(Context cxt, TryStatementNode n)
    {
        if(n.skip()) 
			return null; 
        else
        {
           // The node is marked before its blocks are evaluated, so a second visit returns null at
           // the check above.
           n.skipNode(true);
           
           UIActionTry a = new UIActionTry();
           AddAction(cxt, a, n, false, "");

           if(n.tryblock!=null)
               n.tryblock.evaluate(cxt,this);
           
           AddAction(cxt,new UIActionEndTry(), n, true, "");
           
           if(n.catchlist!=null)  
               n.catchlist.evaluate(cxt,this);
               
           if(n.finallyblock!=null)   
               n.finallyblock.evaluate(cxt,this);
           
        }
  
        return null;
    }

    public Value evaluate(Context cxt, CatchClauseNode n)
    {
        // Emits Catch with the parameter text, the clause body's actions and EndCatch; synthetic
        // clauses produce nothing.
        if(!n.isSynthetic())
		{          
			UIActionCatch c = new UIActionCatch();
			parameterEvalStarted();

            String parameter_string = "" ;

			if (n.parameter != null)
			{
				Value p = n.parameter.evaluate(cxt, this);
				if (p != null)
				{
					parameter_string = p.toString();
					if (parameter_string == "x") return null;
					c.SetVariable(parameter_string);
				}
			}            
			parameterEvalEnded();
            AddAction(cxt, c, n, false, "");

            if(n.statements!=null)           
                n.statements.evaluate(cxt, this);
            
			AddAction(cxt,new UIActionEndCatch(), n, true, "");           
        }
        return null;   
    }

    /**
     * Emits Finally, the clause's actions and EndFinally at the closing brace.
     */
    public Value evaluate(Context cxt, FinallyClauseNode n)
    {
		UIActionFinally f = new UIActionFinally();
		AddAction(cxt, f, n, false, "");
		if (n.statements  != null)
            n.statements.evaluate(cxt,this);
        AddAction(cxt,new UIActionEndFinally(), n, true, "");
        
        return null;
	}
  
	public Value evaluate(Context cxt, UseDirectiveNode n)
    {
		// Returns "use" joined with the directive's expression text, or null for a synthetic
		// directive or a second visit.
		if (n.skip())    
            return null;

        n.skipNode(true);

        String s = TokenToString(cxt, USE_TOKEN);
        String expr_string = "";
        if (n.expr != null)
        {
			Value ee_val = n.expr.evaluate(cxt,this);
			if (ee_val != null) {
				expr_string = ee_val.toString();
			}
        } 

		StringValue ret = new StringValue(s+expr_string);
		if (!n.isSynthetic())
			return ret;
		return null;
    } 

    /**
     * Emits an Include action with the file path, then evaluates the included program, so its
     * actions follow the Include action.
     */
    public Value evaluate(Context cxt, IncludeDirectiveNode n)
    {
	    UIActionInclude a = new UIActionInclude();
		parameterEvalStarted();

		if (n.filespec != null)
		{
			String orig_value = n.filespec.value;
			// The literal's value is set to a single space for the call: the string-literal
			// evaluator then starts its scan at the node position itself and returns the quoted
			// path exactly as written in the source. The original value is put back right after.
			n.filespec.value = " ";
			Value v = n.filespec.evaluate(cxt, this);
			n.filespec.value = orig_value;
			if (v != null)
				a.SetPath(v.toString());
		}
		parameterEvalEnded();	
		AddAction(cxt, a, n, false, "");

		if(n.program!=null){
		   n.program.evaluate(cxt,this);
		}
        return null;
	}
    
    /**
     * Produces nothing for import nodes.
     */
    public Value evaluate(Context cxt, ImportNode n)
    {
	    return null;
 	}      

	/**
	 * Returns the metadata text; text equal to "[,]" is treated as empty and gives null.
	 */
	public Value evaluate(Context cxt, MetaDataNode n)
    {
		String s = "";
		if (n.data != null)
        {
			Value v = n.data.evaluate(cxt,this);
			if (v != null)
				s = v.toString();            
			if (s.compareTo("[,]") == 0) 
			{
				return null;
			}
        }
        return new StringValue(s);
    }

	public Value evaluate(Context cxt, DocCommentNode n)
    {
		// Renders the doc comment through the metadata overload, but its text is not passed on;
		// null is returned.
		evaluate(cxt, (MetaDataNode)n);
        return null;
    }   

    /**
     * Emits an ImportDirective action whose path is the attribute text followed by the name text;
     * a second visit records nothing.
     */
    public Value evaluate(Context cxt, ImportDirectiveNode n)
    {
		if (n.skip()) 
		{

		}
		else
		{
			n.skipNode(true);
		
			String s = "";
			String expr_string = "";
			UIActionImportDirective import_action = new UIActionImportDirective();

			parameterEvalStarted();
        
			if (n.attrs != null)
			{
				Value ee_val = n.attrs.evaluate(cxt,this);
				if (ee_val != null) 
					s = ee_val.toString();
			}
			if (n.name != null)
			{
				Value ee_val = n.name.evaluate(cxt,this);
				if (ee_val != null) 
				{
					expr_string = ee_val.toString(); 				
				}
			}
			parameterEvalEnded();
			import_action.SetPath(s+expr_string);
			AddAction(cxt,import_action, n, false, "");
		}
        return null;
    }   
 
    public Value evaluate(Context cxt, AttributeListNode n)
    {
        // Collects every attribute's value, nulls included, returning a lone action directly and
        // otherwise the ValueList, which callers split at commas.
        ValueList v = new ValueList();
        for (int i = 0; i < n.items.size(); i++)
        {
            Node item = n.items.at(i);
            
            if  (item == null)
                continue;
            
            v.AddValue(item.evaluate(cxt,this));
        } 
		// a single action is returned as is, otherwise the list of values
		if (v.Size() == 1)
		{
			UIAction a = null;
			if (v.GetItem(0) instanceof UIAction)
				a = (UIAction)v.GetItem(0);
			if (a != null) 
				return a;
		}
		return v;
	}

	/**
	 * Removes the first occurrence of kwd followed by a space, then by a comma, then by a dot, one
	 * occurrence of each at most. Example: s "private x" and kwd "private" give "x".
	 */
	public String stripKeyword(String s, String kwd) 
	{
		String spacesep = kwd + " ";
		int sepPos = s.indexOf(spacesep);
		if (sepPos > -1)
			s = s.substring(0, sepPos) + s.substring(sepPos + spacesep.length());

		spacesep = kwd + ",";
		sepPos = s.indexOf(spacesep);
		if (sepPos > -1)
			s = s.substring(0, sepPos) + s.substring(sepPos + spacesep.length());

		spacesep = kwd + ".";
		sepPos = s.indexOf(spacesep);
		if (sepPos > -1)
			s = s.substring(0, sepPos) + s.substring(sepPos + spacesep.length());

		return s;
	}



    /**
     * Builds a Var action from the attribute text and the variable list text and returns it, so
     * the enclosing statement list adds it with this statement's position.
     */
    public Value evaluate(Context context, VariableDefinitionNode n)
    {
		if (n.skip()) 
            return null; 
        else {
            // The node is marked before evaluation, so a second visit returns null at the check
            // above.
            n.skipNode(true);
                        	
			Value v = null;
            Value x = null;
            String s = "";

            UIActionVar a = new UIActionVar(); 
        
			parameterEvalStarted();				
			if (n.attrs != null)
				v = n.attrs.evaluate(context, this);
			
			if (v != null)
			{
				s = v.toString();
			}
            
			if (n.list != null)
				x = n.list.evaluate(context, this);
            
			if (x != null)
			{
				String list = x.toString();
				boolean is_const = false;
				// the list starts with a kind marker, markers are removed from the whole list
				String lookahead_ckind = "cCc";
				// The list text is expected to open with a three-character kind marker; "cCc" at
				// index 0 means const.
				String lookahead_vkind = "vVv";
				int ckind_pos = list.indexOf(lookahead_ckind);

				if(ckind_pos == 0)
					is_const = true;
				// The first three characters are dropped, whichever marker they held, and any
				// further copies of the chosen marker are removed from the rest.
				if (list.length() > 0)
				{
					String list_wo_kind = list.substring(lookahead_ckind.length());
					
					if (is_const)
						list = list_wo_kind.replaceAll(lookahead_ckind,"");
					else
						list = list_wo_kind.replaceAll(lookahead_vkind,"");
				}					
				if ((list.length() > 0) && (s.length() > 0))
				{
					StringBuffer namespaces = new StringBuffer();
					// Attribute names arrive comma-separated and are processed in reverse: each is
					// stripped from the list text and added to a space-joined attribute string, so
					// "static,private" becomes "private static".
					String[] ns = s.split(",");
					for (int i = ns.length-1; i >= 0; i--)
					{
						String n1 = ns[i];
						list = stripKeyword(list, n1);
						namespaces.append(n1).append(" ");
					}
					int len = namespaces.length();
					if (len > 0)
						namespaces.deleteCharAt(len-1);
					a.SetCustomAttributes(namespaces.toString());									
				}
				String ns = s;
				if (ns.length() > 0)							
				{
					// A leading copy of the whole attribute text followed by a dot is also removed
					// from the list.
					String to_find = ns + ".";
					if (list.startsWith(to_find))
					{
						list =  list.replaceFirst(to_find,"");
					}
				}
				a.SetVariables(list);
				// The kind is the const or var keyword text, chosen from the marker found above.
				if(is_const)
                    a.SetKind(TokenToString(context, CONST_TOKEN));        
				else 
                    a.SetKind(TokenToString(context, VAR_TOKEN));                        
			}
			
			parameterEvalEnded();			
			return a;
		}
	}
		  

    /**
     * Returns a VarItemValue for one binding: kind C or V, name, access attribute and initializer
     * text. The enclosing list's text is then parsed by VariableDefinitionNode.
     */
    public Value evaluate(Context context, VariableBindingNode n)
    {
        VarItemValue val = new VarItemValue();
		String s = (n.kind == CONST_TOKEN ? "C" : "V");
		String vble = "";
		String expr_string = "";
  		String varname = "";

        if  (n.variable != null)
        {
            Value expr = n.variable.evaluate(context, this);
            if(expr != null)
			{
				varname = expr.toString();
			}
        }
                
        if  (n.initializer != null)
        {   
			// The action count is noted before the initializer is evaluated, because a function
			// expression in it adds actions.
			int size = totalActions(); // initializer evaluation might put some actions in the list 
			Value v = n.initializer.evaluate(context, this);  
			boolean is_aggr = false;
			if (v != null)
			{
				expr_string = v.toString();
				// an object literal initializer has its braces removed here and put back below
				if ((expr_string.charAt(0) == '{'))
				{
					// An object-literal initializer has its braces removed here and put back at
					// the end, so text appended from removed actions ends up inside the braces.
					int len = expr_string.length();
					if (expr_string.charAt(len-1) == '}')
					{
						expr_string = expr_string.substring(1,len-1);
						is_aggr = true;
					}
				}
			}
			int newsize = totalActions();
			// remove actions if anything was added, take their source text instead
			if (newsize > size)
			{
				// When the initializer added actions, their source span is appended after a ':'
				// (if text already exists), and the actions are removed.
				if (expr_string.length() > 0)
					expr_string += ":";

				int start_index = m_actionlist.elementAt(size).GetNodeStartPosition();
				int end_index = PrevAction().GetNodeEndPosition();

				if (start_index > -1 && end_index > -1)
				{
					String s1 = context.input.source().substring(start_index, end_index+1);
					expr_string += s1;
					for (int i = size; i < newsize; i++)
						RemoveLastAction();
				}
			}
			if (is_aggr)
			{
				expr_string = TokenToString(context, LEFTBRACE_TOKEN)+expr_string+TokenToString(context, RIGHTBRACE_TOKEN);
			}
        }

		val.SetKind(s);
		// One leading access keyword, public, private, static or protected checked in that order,
		// moves from the name into the attribute; only the first that matches is taken.
		if (varname.startsWith("public "))
		{
			val.SetAttr("public");
			varname = varname.replaceFirst("public ", "");
		}
		else
		if (varname.startsWith("private " ))
		{
			val.SetAttr("private"); 				
			varname = varname.replaceFirst("private ", "");
		}
		else
		if (varname.startsWith("static "))
		{
			val.SetAttr("static");
			varname = varname.replaceFirst("static ", "");
		}
		else
		if (varname.startsWith("protected "))
		{
			val.SetAttr("protected");
			varname = varname.replaceFirst("protected ", "");
		}
		
		val.SetName(varname);
		val.SetType(vble); 
		val.SetSpaceOperators(context.spaceOperators);

		val.SetValue(expr_string);			
        return val;
    }
	
	/**
	 * Evaluates the identifier and initializer for their side effects only and returns null.
	 */
	public Value evaluate(Context cxt, UntypedVariableBindingNode n)
    {
        if (n.identifier != null)
		{
			n.identifier.evaluate(cxt, this);
		}

		if  (n.initializer != null)
        {
			n.initializer.evaluate(cxt, this);  
        }
		return null;
	}

    /**
     * Renders "name:type", adding the colon only when a type produces a value.
     */
    public Value evaluate(Context cxt, TypedIdentifierNode n)
    {
        Value expr1 = null;
        Value expr2 = null;
        String s = "";
        
        if (n.identifier != null)
        {
            expr1 = n.identifier.evaluate(cxt, this);
        }
            
        if (n.type != null)
        {
            expr2 = n.type.evaluate(cxt, this);
        }
        
        if (expr1 != null)
            s = expr1.toString();
        if (expr2 != null)
        {
            s += TokenToString(cxt, COLON_TOKEN);   
            s += expr2.toString();   
        }
        return new StringValue(s);
    }
    
    /**
     * Passes straight through to the type's expression.
     */
    public Value evaluate(Context cxt, TypeExpressionNode n)
    {
        // Go directly to expr instead of linking to child.
		return n.expr.evaluate(cxt, this);
    } 

    /**
     * Completes the Function action that the inner function node adds, giving it the name as
     * written in the source and the attribute keywords; a second visit does nothing.
     */
    public Value evaluate(Context cxt, FunctionDefinitionNode n)
    {
        if(!n.skip())
		{
            n.skipNode(true);
			String attrs = "";
			String source_name = "";
			Value name = null;
			parameterEvalStarted();
			if (n.attrs != null)
			{
				Value v = n.attrs.evaluate(cxt, this);
				if (v != null)
					attrs = v.toString();
			}
			if (n.name != null)
				name = n.name.evaluate(cxt, this);
			parameterEvalEnded();

			// take the function name as written in the source
			int start = n.pos();
			// The name is taken as the text between the nearest preceding "function " and the next
			// '('; "function get value(" yields "get value". This text, when found, is preferred
			// over the evaluated name.
			if (start > -1)
			{
				String op = TokenToString(cxt, FUNCTION_TOKEN) + " ";
				String src = cxt.input.source();
				for (int i = start - op.length() - 1; i >= 0; i--)
				{
					if (src.substring(i, i + op.length()).compareTo(op) == 0)
					{
						int parens = src.indexOf('(', i);
						if (parens > -1)
							source_name = src.substring(i + op.length(), parens).trim();
						break;
					}
				}
			}

			if (n.fexpr != null)
			{
				// The Function action is looked for either as fexpr's return value or as the first
				// action added while fexpr was evaluated.
				int size = totalActions();
				UIActionFunction f = null;
				Value v = n.fexpr.evaluate(cxt, this);
				if (v instanceof UIActionFunction)
					f = (UIActionFunction)v;
				else if (totalActions() > size)
				{
					UIAction action = m_actionlist.elementAt(size);
					if (action instanceof UIActionFunction)
						f = (UIActionFunction)action;
				}
				if (f != null && (name != null || source_name.length() > 0))
				{
					String fname = name.toString();
					if (source_name.length() > 0)
						fname = source_name;
					// At most one leading modifier is removed from the name, checked in the order
					// override, public, private, protected, static.
					if (fname.startsWith("override "))
						fname = fname.replaceFirst("override ", "");
					else if (fname.startsWith("public "))
						fname = fname.replaceFirst("public ", "");
					else if (fname.startsWith("private "))
						fname = fname.replaceFirst("private ", "");
					else if (fname.startsWith("protected "))
						fname = fname.replaceFirst("protected ", "");
					else if (fname.startsWith("static "))
						fname = fname.replaceFirst("static ", "");
					f.SetName(fname);

					StringBuffer plist = new StringBuffer();
					// Attributes are written in reverse, space-joined: "override,public" becomes
					// "public override".
					String[] strings = attrs.split(",");
					for (int i = strings.length-1; i >= 0; i--)
					{
						plist.append(strings[i]);
						plist.append(" ");
					}
					int len = plist.length();
					if (len > 0)
						plist.deleteCharAt(len-1);
					f.SetCustomAttributes(plist.toString());
				}
			}
        }
        return null;
    }	

	public Value evaluate(Context cxt, BinaryFunctionDefinitionNode n)
	{
		// Produces nothing for binary function definitions.
		return null;
	}

    public Value evaluate(Context cxt, FunctionNameNode n)
    {
        // Prefixes "get " or "set " to the name for accessors, so a getter named value becomes
        // "get value"; without an identifier the result is null.
        String s = "";
        if (n.kind == GET_TOKEN)
            s = TokenToString(cxt, GET_TOKEN);
        else if (n.kind == SET_TOKEN)
            s = TokenToString(cxt, SET_TOKEN);

        if  (n.identifier != null)
        {
			parameterEvalStarted();				
 			String id = n.identifier.evaluate(cxt, this).toString();

			if (s.length() > 0)
				id = s + " " + id;
			StringValue ret = new StringValue(id); 
			parameterEvalEnded();
			return ret;
        } 
        return null;
    }
    
    public Value evaluate(Context cxt, FunctionSignatureNode n)
    {

        // Returns a SignatureValue holding the parameter text and the result type text. The void
        // keyword is used as the type when there is no result node but a void annotation.
        SignatureValue s = new SignatureValue();
		parameterEvalStarted();
        
        if(n.parameter!=null)
        {
            Value val_param =n.parameter.evaluate(cxt,this);
            if(val_param !=null)
                s.SetParameters(val_param.toString());        
        }

        if(n.result!=null)
        {
            Value val_result = n.result.evaluate(cxt,this);
            if(val_result !=null)
                s.SetType(val_result.toString());        
        }
		else
		if (n.void_anno)
			s.SetType(TokenToString(cxt, VOID_TOKEN));
		
		parameterEvalEnded();
        
        return s;
    }

    /**
     * Renders a parameter as name, ":type" when known, and "=init" when the default value produces
     * text.
     */
    public Value evaluate(Context cxt, ParameterNode n)
    {
		String typeString = "";
		Value value_identifier = null;
		int orig_type_token = -1;
        
		if (n.identifier != null)
			value_identifier = n.identifier.evaluate(cxt,this);

        if (n.type != null)
		{
            typeString = n.type.evaluate(cxt,this).toString();
		}
        else if(n.identifier != null)
		{
			// Without a type node, the identifier's original type token, when set, supplies the
			// type text.
			orig_type_token = n.identifier.getOrigTypeToken();
			if (orig_type_token != -1)
				typeString = TokenToString(cxt,orig_type_token);
		}

        String s = "";
		if (value_identifier != null) {
            s=value_identifier.toString();  
		}
            
		if (typeString.length()>0) 
		{
			s = s + TokenToString(cxt, COLON_TOKEN);   
			s = s + typeString;
		} 

		if (n.init != null)
		{
			Value value_init = n.init.evaluate(cxt,this);  
			if (value_init != null)
			{
				String initStr = value_init.toString();
				if (initStr.length() > 0)
				{
					// When that token's text already ends with '=', no second '=' is inserted
					// before the default value.
					if (orig_type_token != -1)
					{
						String withEqSign = TokenToString(cxt,orig_type_token);
						//do not add "=" when token contains it
						if(withEqSign.charAt(withEqSign.length()-1) != '=')
						{
							s += "=";
						}
					}
					else
					{
						s += "=";
					}
					s += initStr;
				}
			}
		}
        
        return new StringValue(s);

    }
    
     public Value evaluate(Context cxt, ParameterListNode n)
    {
        // Collects every parameter's value, nulls included, returning a lone action directly and
        // otherwise the ValueList that becomes the signature's parameter text.
        ValueList v = new ValueList();
        for (int i = 0; i < n.items.size(); i++)
        {
            Node item = n.items.at(i);
            
            if  (item == null)
                continue;
        
            v.AddValue(item.evaluate(cxt,this));
        } 
		// a single action is returned as is, otherwise the list of values
		if (v.Size() == 1)
		{
			UIAction a = null;
			if (v.GetItem(0) instanceof UIAction)
				a = (UIAction)v.GetItem(0);
			if (a != null) 
				return a;
		}
        return v;
    }
    
    public Value evaluate(Context cxt,RestExpressionNode n)
    {
		// Evaluates the expression inside a session for its side effects and returns null.
		parameterEvalStarted();
		if (n.expr != null)
			n.expr.evaluate(cxt, this);
		parameterEvalEnded();
        return null;
    }   
    public Value evaluate(Context cxt, RestParameterNode n)
    {
        
        parameterEvalStarted();
        // Returns the rest token, a space and the parameter text, as in "... args"; null without a
        // parameter.
        StringValue ret = null;
        if ( n.parameter != null)
        {
            Value val_rest = n.parameter.evaluate(cxt, this);

			String rest_keyword = TokenToString(cxt, TRIPLEDOT_TOKEN);
			rest_keyword += " ";

            String s = rest_keyword + val_rest.toString();
            ret = new StringValue(s);
        }
		parameterEvalEnded();
		return ret;
    }

	public Value evaluate(Context cxt, InterfaceDefinitionNode n)
    {
		// Interface definition has name and optional extend list
		// after that it lists only declarations of functions and attributes

		if (n.skip()) 
            return null;
        else
        {
            // The node is marked before evaluation, so a second visit returns null at the check
            // above.
            n.skipNode(true);
            String expr_string = "";
            UIActionInterfaceDefinition a = new UIActionInterfaceDefinition();   
			parameterEvalStarted();
            if  (n.attrs != null)
            {
				n.attrs.evaluate(cxt, this);

            }
            if  (n.name != null)
            {
				Value name = n.name.evaluate(cxt, this);
				if (name != null) {
					// One access keyword, then a separate static keyword, is moved from the name
					// text into the custom attributes before the name is stored.
					String tstring = name.toString();
					if (tstring.startsWith("public "))
					{
						a.SetCustomAttributes("public");
						tstring = tstring.replaceFirst("public ", "");
					}
					else if (tstring.startsWith("private " ))
					{
						a.SetCustomAttributes("private");
						tstring = tstring.replaceFirst("private ", "");
					}
					else if (tstring.startsWith("protected "))
					{
						a.SetCustomAttributes("protected"); 				
						tstring = tstring.replaceFirst("protected ", "");
					}
					tstring = tstring.trim();
					if (tstring.startsWith("static "))
					{
						a.SetCustomAttributes("static");
						tstring = tstring.replaceFirst("static ", "");
					}
					// take the name as written in the source
					int start = n.pos();
					// The name as written is the text between the nearest preceding "interface "
					// and the next '{', with line breaks turned into spaces.
					String source_name = "";
					if (start > -1)
					{
						String op = TokenToString(cxt, INTERFACE_TOKEN) + " ";
						String src = cxt.input.source();
						for (int i = start - op.length() - 1; i >= 0; i--)
						{
							if (src.substring(i,i+op.length()).compareTo(op) == 0)
							{
								int curly = src.indexOf('{',i);
								if (curly > -1)
								{
									source_name = src.substring(i+op.length(),curly).replace('\n',' ').replace('\r',' ').trim();
									// cut extends and implements clauses
									int impl_pos = source_name.indexOf("implements");
									// Anything from "implements" or "extends" onwards is cut off,
									// so "IFoo extends IBar" leaves "IFoo".
									if (impl_pos > -1)
										source_name = source_name.substring(0,impl_pos).trim();
									int ext_pos = source_name.indexOf("extends");
									if (ext_pos > -1)
										source_name = source_name.substring(0,ext_pos).trim();
								}
								break;
							}
						}
					}
					if (source_name.length() > 0)
						tstring = source_name;
					a.SetName(tstring);
				}
            }
			if (n.interfaces != null)
            {
				Value interfaces = n.interfaces.evaluate(cxt, this);

				if (interfaces != null)
				{
					expr_string = interfaces.toString();
				}
			}
			parameterEvalEnded();
			a.SetExtends(expr_string);
			
			// Head, body actions and end action are added in that order; the end is placed at the
			// closing brace.
			AddAction(cxt, a, n, false, "");
	            
			if (n.statements != null)
				n.statements.evaluate(cxt, this);
            
			AddAction(cxt, new UIActionEndInterfaceDefinition(), n, true, "");
        }

        return null;
	}

	public Value evaluate(Context cxt, ClassDefinitionNode n)
    {
		// A second visit does nothing; the first emits Class, the body's actions and EndClass.
		if (n.skip()) 
        {
		}
		else
		{
			n.skipNode(true);
		
			UIActionClass a = new UIActionClass();
			parameterEvalStarted();
        
			String base_class = "";
			String implements_list = "";
			String attrs = "";
        
			boolean is_dynamic = false;
			if (n.attrs != null)
			{
				// 'dynamic' becomes a property of the action, other attributes are joined by spaces
				Value v = n.attrs.evaluate(cxt,this);
				// The dynamic attribute becomes a flag on the action; the other attributes are
				// written in reverse, space-joined, so "public,dynamic" gives the flag and
				// "public".
				if (v != null)
				{
					StringBuffer plist = new StringBuffer();
					String[] strings = v.toString().split(",");
					for (int i = strings.length-1; i >= 0; i--)
					{
						String att = strings[i];
						if (att.compareTo("dynamic") == 0)
							is_dynamic = true;
						else
							plist.append(att).append(" ");
					}
					int len = plist.length();
					if (len > 0)
						plist.deleteCharAt(len-1);
					attrs = plist.toString();
				}
            }
        	
			if (n.name != null)
            {
				Value name = n.name.evaluate(cxt, this);
				if (name != null)  // we cut modifiers from the name here
				{
			        // One access keyword, then a separate static keyword, is moved from the name
			        // text into the custom attributes.
			        String tstring = name.toString();
					if (tstring.startsWith("public "))
					{
						a.SetCustomAttributes("public");
						tstring = tstring.replaceFirst("public ", "");
					}
					else if (tstring.startsWith("private " ))
					{
						a.SetCustomAttributes("private");
						tstring = tstring.replaceFirst("private ", "");
					}
					else if (tstring.startsWith("protected "))
					{
						a.SetCustomAttributes("protected"); 				
						tstring = tstring.replaceFirst("protected ", "");
					}
					tstring = tstring.trim();
					if (tstring.startsWith("static "))
					{
						a.SetCustomAttributes("static");
						tstring = tstring.replaceFirst("static ", "");
					}

					// take the name as written in the source
					int start = n.pos();
					// The name as written is the text between the nearest preceding "class " and
					// the next '{', with anything from "implements" or "extends" cut off.
					String source_name = "";
					if (start > -1)
					{
						String op = TokenToString(cxt, CLASS_TOKEN) + " ";
						String src = cxt.input.source();
						for (int i = start - op.length() - 1; i >= 0; i--)
						{
							if (src.substring(i,i+op.length()).compareTo(op) == 0)
							{
								int curly = src.indexOf('{',i);
								if (curly > -1)
								{
									source_name = src.substring(i+op.length(),curly).replace('\n',' ').replace('\r',' ').trim();
									// cut extends and implements clauses
									int impl_pos = source_name.indexOf("implements");
									if (impl_pos > -1)
										source_name = source_name.substring(0,impl_pos).trim();
									int ext_pos = source_name.indexOf("extends");
									if (ext_pos > -1)
										source_name = source_name.substring(0,ext_pos).trim();
								}
								break;
							}
						}								
					}
					if (source_name.length() > 0)
						tstring = source_name;
					a.SetName(tstring); 
					a.SetCustomAttributes(attrs);
				}
            }
						
            if  (n.baseclass != null)
            {
				Value baseclass = n.baseclass.evaluate(cxt, this);

				if (baseclass != null)
				{
					base_class = baseclass.toString();
				}
            }			
        
			if (n.interfaces != null)
            {
				Value interfaces = n.interfaces.evaluate(cxt, this);

				if (interfaces != null)
				{
					implements_list = interfaces.toString();
				}
			}

			// Extends and implements are set only when their text is non-empty.
			if (base_class.length() > 0)
				a.SetExtends(base_class);
			if (implements_list.length() > 0)
				a.SetImplements(implements_list);
			a.SetDynamic(is_dynamic);
			parameterEvalEnded();			
	        
			// The head is added after the session ends, and the class body follows, so member
			// actions sit between Class and EndClass.
			AddAction(cxt,a,n,false, "");

			if (n.statements != null)
				n.statements.evaluate(cxt, this);
        
			AddAction(cxt, new UIActionEndClass(), n, true, "");
			
		}
		return null;
	}

	public Value evaluate(Context cxt, BinaryClassDefNode n)
    {
        // Produces nothing for binary class definitions.
        return null;
    }
	
	public Value evaluate(Context cxt,BinaryInterfaceDefinitionNode n)
	{
        return null;
	}
                         
    public Value evaluate(Context cxt, ClassNameNode n)
    {
      // Evaluates the package name and identifier inside a session for their side effects and
      // returns null.
      parameterEvalStarted();
      
      if (n.pkgname != null)
            n.pkgname.evaluate(cxt,this);
      if (n.ident != null)
            n.ident.evaluate(cxt,this);
      parameterEvalEnded();
      return null;
    }
	
	public Value evaluate(Context cxt, InheritanceNode n)
	{
        // Evaluates base class and interfaces inside a session for their side effects and returns
        // null.
        parameterEvalStarted();
		if (n.baseclass != null)
			n.baseclass.evaluate(cxt,this);
		if (n.interfaces != null)
			n.interfaces.evaluate(cxt,this);
        parameterEvalEnded();

		return null;
	}

	public Value evaluate(Context cxt, NamespaceDefinitionNode n)
	{
		// Emits a NamespaceDefinition action with name, attribute text and value text; a second
		// visit does nothing.
		if (n.skip()) 
			return null;
		else 
        {
			n.skipNode(true);
			String s = "";
			String name = "";        
			String expr_string = "";        
			UIActionNamespaceDefinition a = new UIActionNamespaceDefinition();   
			parameterEvalStarted();            
        
			if  (n.attrs != null)
            {                
				Value attrs = n.attrs.evaluate(cxt, this);
				if ( attrs != null )
					 s = attrs.toString();
			}
                                                                
			if  (n.name != null)
			{
				Value namex = n.name.evaluate(cxt, this);
				if (namex != null)
					name = namex.toString();        
			}


            if (n.value != null)            
            {      
				Value value = n.value.evaluate(cxt, this);
				if(value!=null)
				{
					expr_string = value.toString(); 
				}
			}

			parameterEvalEnded(); 
               
			a.SetName(name);
			a.SetAttributes(s);
			a.SetValue(expr_string);

			AddAction(cxt, a, n, false, "");
		}
		return null;
    }
    

	public Value evaluate(Context cxt, ConfigNamespaceDefinitionNode n)
	{
		// Emits a ConfigNamespaceDefinition action; AddAction drops it when its start position
		// comes out negative. A second visit does nothing.
		if (n.skip()) 
			return null;
		else 
        {
			n.skipNode(true);
			String s = "";
			String name = "";        
			String expr_string = "";        
			
			parameterEvalStarted();            
        
			if  (n.attrs != null)
            {                
				Value attrs = n.attrs.evaluate(cxt, this);
				if ( attrs != null )
					 s = attrs.toString();
			}
                                                                
			if  (n.name != null)
			{
				Value namex = n.name.evaluate(cxt, this);
				if (namex != null)
					name = namex.toString();        
			}


            if (n.value != null)            
            {      
				Value value = n.value.evaluate(cxt, this);
				if(value!=null)
				{
					expr_string = value.toString(); 
				}
			}

			parameterEvalEnded(); 
			UIActionConfigNamespaceDefinition a = new UIActionConfigNamespaceDefinition();   
            a.SetName(name);
			a.SetAttributes(s);
			a.SetValue(expr_string);

			AddAction(cxt, a, n, false, "");
		}
		return null;
    }     

    public Value evaluate(Context cxt, PackageDefinitionNode n)
    {
		// A second visit does nothing; the first emits PackageDefinition, the package statements'
		// actions and EndPackageDefinition.
		if (n.skip()) 
		{
		}
		else
		{
			n.skipNode(true);

		UIActionPackageDefinition a = new UIActionPackageDefinition();

		parameterEvalStarted();
		if(n.name != null){
			// The flag is raised only around the name, so PackageIdentifiersNode accumulates the
			// dotted name into currentPackageName for this head alone.
			inside_package_def = true; 
			Value name = n.name.evaluate(cxt, this);
			inside_package_def = false;
			if(name!=null)
				a.SetName(name.toString());
		}
		
		parameterEvalEnded();
		AddAction(cxt,a,n,false, "");

		if(n.statements!=null)
		{
			// Only items 1 through size-2 are evaluated here; the first and last items of the
			// statement list are not visited.
			int size = n.statements.items.size();
			for(int i=1;i<size-1;i++)
			{
				Node statement = n.statements.items.get(i);
				Value sv = statement.evaluate(cxt,this);				
      
				UIActionVar actionVar = null;
				UIActionSetVariable actionSetVariable = null;
				UIActionCallXMLFunction actionCallXMLFunction = null;
				ValueList listValueList = null;
				if (sv instanceof UIActionVar)
					actionVar = (UIActionVar)sv;
				else if (sv instanceof UIActionSetVariable)
					actionSetVariable = (UIActionSetVariable)sv;
				else if (sv instanceof UIActionCallXMLFunction)
					actionCallXMLFunction = (UIActionCallXMLFunction)sv;

				else if (sv instanceof ValueList)
					listValueList = (ValueList)sv;
				
				// Call, var and set-variable results are added as actions at the statement's
				// position; a ValueList or any other value, other actions included, becomes an
				// Evaluate action of its text.
				if(actionCallXMLFunction!=null)
					AddAction(cxt,actionCallXMLFunction,statement,false, ""); 
				else if (actionVar != null)
					AddAction(cxt,actionVar,statement,false, "");  
				else if (actionSetVariable != null)
					AddAction(cxt,actionSetVariable,statement,false, "");  
				else if (listValueList != null)
				{
					String expr = listValueList.toString(statement);										
					UIActionEvaluate e = new UIActionEvaluate();
					e.SetExpression(expr); 
					AddAction(cxt,e,statement,false, "");  
				}
				else if (sv != null)
				{
					String expr = sv.toString();										
					UIActionEvaluate e = new UIActionEvaluate();
					e.SetExpression(expr); 
					AddAction(cxt,e,statement,false, "");  
				}
			}
		}
 
		// EndPackageDefinition is positioned at the package's closing brace, and the package name
		// is then cleared.
		AddAction(cxt, new UIActionEndPackageDefinition(), n, true, "");    
        currentPackageName = "";    
       
		}
        return null;
            
    }  

	public Value evaluate(Context cxt, PackageIdentifiersNode n)
    {
		// Joins the identifiers with dot tokens, "a", "b", "c" giving "a.b.c"; in a package head
		// the joined name is also kept in currentPackageName.
		Value v = null;
		String res = "";
		if (inside_package_def)
			currentPackageName = "";

        for (Iterator i = n.list.iterator(); i.hasNext();)
        {
            IdentifierNode id = (IdentifierNode) i.next();
            v = id.evaluate(cxt,this);          
            if(inside_package_def)
            {
                if (currentPackageName.length() > 0)
                    currentPackageName = currentPackageName.concat(TokenToString(cxt, DOT_TOKEN));
                String tmpstring = "";
                if(v != null)
                    tmpstring = v.toString();
                currentPackageName = currentPackageName.concat(tmpstring);    
            }
            else{  
                if (res.length() > 0)
                    res = res.concat(TokenToString(cxt, DOT_TOKEN));
                String tmpstring = "";
                if(v != null)
                    tmpstring = v.toString();
                res = res.concat(tmpstring);
            }
        }
		StringValue val;
		if (inside_package_def) {
			val = new StringValue(currentPackageName);
		}else
			val = new StringValue(res);
		return val;
  
    }

    public Value evaluate(Context cxt, PackageNameNode n)
    {
 		Value id = null;

		// Returns the package identifier text, or an empty string when there is none.
		String s = "";
		if (n.id != null)
		{
	        id = n.id.evaluate(cxt,this);
			if (id != null)
				s = id.toString();
		}
		return new StringValue(s);

	}
    
    public Value evaluate(Context cxt,  ProgramNode n)
    {
        // Package definitions are iterated here but not evaluated.
        if  (n.pkgdefs != null)
        {
			Iterator i = n.pkgdefs.iterator();
            PackageDefinitionNode stmt;            
            while (i.hasNext())
            {
                stmt = (PackageDefinitionNode) i.next();
            }
        }
 
        // Top-level statements come first, then the program's function nodes, then its class
        // definitions; nodes already marked by an earlier visit are skipped by their handlers.
        if  (n.statements != null) 
        {
			n.statements.evaluate(cxt,this);
        }  
        if  (n.fexprs != null)  
        {
			Iterator i = n.fexprs.iterator(); 
			FunctionCommonNode stmt;            
			while (i.hasNext()) 
			{
				stmt = (FunctionCommonNode) i.next();                                     
				stmt.evaluate(cxt,this);
			}             
        } 
        if  (n.clsdefs != null)                    
        {               
			Iterator i = n.clsdefs.iterator();
			ClassDefinitionNode stmt;            
			while (i.hasNext())
			{
				stmt = (ClassDefinitionNode) i.next();
				stmt.evaluate(cxt,this);
			}
		}  
		
        return null;
    }
    
    /**
     * Produces nothing for binary programs or error nodes.
     */
    public Value evaluate(Context cxt,  BinaryProgramNode n)
    {
        return null;
    }

    public Value evaluate(Context cxt,  ErrorNode n)
    {
        return null;
    }

	public Value evaluate(Context cxt,  ToObjectNode n)
	{
        // Evaluates the inner expression for its side effects and returns null.
        if (n.expr != null)
        {
			Value v = n.expr.evaluate(cxt, this);
			if (v !=null)
				v.toString();
		}

		return null;
    }

	public Value evaluate(Context cxt,  LoadRegisterNode n)
	{
		return null;
	}

	public Value evaluate(Context cxt,  StoreRegisterNode n)
	{

        // Returns the stored expression's text; the register itself contributes nothing.
        String exprString = "";
        if (n.expr != null)
        {
			Value v = n.expr.evaluate(cxt, this);
			if (v !=null)
				exprString = v.toString();
		}
		if (n.reg != null)
		{
			Value v = n.reg.evaluate(cxt, this);
			if(v != null)
				v.toString();
		}
		
		return  new StringValue(exprString);				
	}

	public Value evaluate(Context cxt,  RegisterNode n)
	{
		return null;
	}

    public Value evaluate(Context cxt, HasNextNode n)
    {
        return null;
    }
	
	public Value evaluate(Context cxt, BoxNode n)
	{
		// Evaluates the boxed expression for its side effects and returns null.
		if (n.expr != null)
		{
			n.expr.evaluate(cxt, this);
		}
		return null;
	}

	public Value evaluate(Context cxt, CoerceNode n)
	{
        // Passes the inner expression's value through unchanged.
        if (n.expr != null)
        {
			return n.expr.evaluate(cxt,this);  
        }  
        return null;
	}

	public Value evaluate(Context cxt, PragmaNode n)
	{
        if(n.list!=null)
            n.list.evaluate(cxt,this);
        return null;
	}

	public Value evaluate(Context cxt, PragmaExpressionNode n)
	{
		if (n.identifier != null)
		{
			n.identifier.evaluate(cxt, this);
		}
        return null;
	}

	public Value evaluate(Context cxt,  DefaultXMLNamespaceNode n)
	{
        // Renders "default xml namespace" followed by '=' and the expression text when an
        // expression is present.
        String s = TokenToString(cxt, DEFAULT_TOKEN)+" xml "+TokenToString(cxt, NAMESPACE_TOKEN);     

        if  (n.expr != null)
        {
			Value v = n.expr.evaluate(cxt,this);              
			s += TokenToString(cxt, ASSIGN_TOKEN) + v.toString();
        } 
        return new StringValue(s);

	}
	
	public Value evaluate(Context cxt,  UseNumericNode n)
	{
		return null;
	}
	
	public Value evaluate(Context cxt,  UsePrecisionNode n)
	{
		return null;
	}
	
	public Value evaluate(Context cxt,  UseRoundingNode n)
	{
		return null;
	}

    /**
     * Text carrier returned by expression handlers; toString gives the stored string, so callers
     * can treat text and actions alike through Value.toString.
     */
    public static class StringValue extends Value
    {
        public String obj;
        public StringValue(String o)
        {
            obj = o;
        }

        public String toString()
		{
			return obj;
		}
    }
    
    // returns the position after a comment starting at i, or i if there is none
    int SkipComment(String src, int i)
    {
        int i1 = i;
        boolean skip_comment_started = false;
        if (src.charAt(i1) == '/')
        {
            i1++;
            if (src.charAt(i1) == '*')
            {
                i1++;
                while (i1 < src.length())
                {
                    if (src.charAt(i1) == '*' && src.charAt(i1+1) == '/')
                    {
                        i1++; i1++;
                        return i1;
                    }
                    i1++;
                }
            }
            else if (src.charAt(i1) == '/')	
            {
                while (i1 < src.length())
                {
                    skip_comment_started = true;
                    if (src.charAt(i1) == '\r' || src.charAt(i1) == '\n')
                        break;
                    i1++;	
                }
            
            } 
            if (skip_comment_started)
                return i1;
        }
                
        return i;
    }
    
    /**
     * Finds the position that ends a statement's body: the '}' that balances the body's first '{',
     * or a ';' or '}' met before any brace. Comments are skipped throughout, and -1 means no end
     * was found.
     */
    int findBlockBodyEndBrace(Context cxt, int search_start_position, boolean checkForFirstParenthesis)
	{
		int curly = -1; // not found
		String src = cxt.input.source();

		int nc = search_start_position;
		if (checkForFirstParenthesis) 
		{
			// skip the parenthesized part before the body
			int r_brackets_count = 0;
			// The parenthesized head is skipped first so that the ';' inside a for head is not
			// taken as the end. Example: in "for (i=0;i<n;i++) { x(); }" the scan resumes after
			// ')' and ends on the final '}'.
			for (int i2 = nc; i2 < src.length(); i2++)
			{
				int ret_pos = SkipComment(src, i2);
				if (ret_pos != i2)
				{
					i2 = ret_pos-1;
					continue;
				}
				if (src.charAt(i2) == '(')
					r_brackets_count++;
				if (r_brackets_count > 0)
				{
					if (src.charAt(i2) == ')')
						r_brackets_count--;
					if (r_brackets_count == 0)
					{
						nc = i2+1;
						break;
					}
				}							
			}
		}
		
		int curly_brackets_count = 0;
		int r_brackets_count = 0;
		for (int i = nc; i < src.length(); i++)
		{
			int ret_pos = SkipComment(src, i);
			if (ret_pos != i)
			{
				i = ret_pos-1;
				continue;
			}
			if (curly_brackets_count == 0)
			{
				if (src.charAt(i) == ';' || src.charAt(i) == '}')
				{
					curly = i;
					break;
				}
				// A ')' at brace and parenthesis depth zero ends the search, as for a statement
				// that closes an enclosing argument list.
				if (r_brackets_count == 0 && src.charAt(i) == ')')
				{
					curly = i;
					break;
				}
			}

			if (src.charAt(i) == '{')
				curly_brackets_count++;

			if (curly_brackets_count > 0)
			{
				if (src.charAt(i) == '}')
					curly_brackets_count--;
				if (curly_brackets_count == 0)
				{
					curly = i;
					break;
				}
			}
			if (src.charAt(i) == '(')
				r_brackets_count++;

			// A '(' seen outside any brace gives -1, since the text before a body is not expected
			// to hold one after the head has been skipped.
			if (r_brackets_count > 0)
			{
				if (curly_brackets_count == 0)
				{
					curly = -1;
					break;
				}
				if (src.charAt(i) == ')')
					r_brackets_count--;
			}
		}
		return curly;
	}


	/**
	 * Appends an action. In print mode it is placed at the end of the node's body; otherwise its
	 * start comes from the node itself.
	 */
	void AddAction(Context cxt, UIAction act, Node n, boolean bPrint, String keyword)
	{
        if(bPrint)
        {
			int endpos = n.getPosition();
			// The search starts from the statement's opening keyword or, with keyword "else", from
			// the else keyword after the then-body.
			int keywordPos = reverseFindKeywordInSource(cxt, n, keyword);
			if (keywordPos > -1)
			{
				boolean checkForFirstParenthesis = true;
				// These node kinds have no parenthesized head, so the body search starts directly
				// at the keyword.
				if (n instanceof PackageDefinitionNode ||
					n instanceof FinallyClauseNode ||
					n instanceof TryStatementNode ||
					n instanceof InterfaceDefinitionNode ||
					n instanceof ClassDefinitionNode)
					checkForFirstParenthesis = false;
				if (keyword.length() > 0)
				{
					// 'else if' has a parenthesized condition before the body
					checkForFirstParenthesis = false;
					// For an else end, the head is skipped only when "if" follows the keyword
					// position after spaces.
					String src = cxt.input.source();
					int i1 = keywordPos;
					while (i1 < src.length() && (src.charAt(i1) == ' ')) 
					{
						i1++;
					}
					if (i1+1 < src.length() && src.charAt(i1) == 'i' && src.charAt(i1+1) == 'f')
					{
						checkForFirstParenthesis = true;
					}
				}
				endpos = findBlockBodyEndBrace(cxt, keywordPos, checkForFirstParenthesis);
			}
            UIAction last = PrevAction();            
			if (last != null)
			{
				int last_end = last.GetNodeEndPosition();
				int last_start = last.GetNodeStartPosition();
				
				// When no end is found, the action goes one past the previous action's end, or one
				// past its start when that action has no end.
				if (endpos == -1) // not found
				{
					if (last_end > -1)
						endpos = last_end+1;
					else endpos = last_start+1;
				}

			}
				
			// Print-mode actions mark a single point, so start and end are the same position.
			act.SetNodeStartPosition(endpos);
			act.SetNodeEndPosition(endpos);
        }
        else
        {
			act.SetNodeStartPosition(cxt, n);
			if (n instanceof ConfigNamespaceDefinitionNode)
			{
				// A config namespace action with a negative start position is dropped without
				// being added.
				if (act.GetNodeStartPosition() < 0) // we should ignore these actions
					return;
			}
        }

		m_actionlist.addElement(act);
    }  

    /**
     * Removes the most recent action; callers use it to undo the actions a subexpression added.
     */
    void RemoveLastAction()
    {
        m_actionlist.removeElement(m_actionlist.lastElement());    
    }  
    /**
     * Returns the most recent action, or null when the list is empty.
     */
    UIAction PrevAction()
    {
		if (m_actionlist.size() == 0)
			return null;
        return m_actionlist.elementAt(m_actionlist.size()-1);
    }  

	/**
	 * Used as a mark before a subexpression: a larger count afterwards means that subexpression
	 * added actions, starting at the marked index.
	 */
	int totalActions()
	{
		return m_actionlist.size();
	}	

	/**
	 * Lists the operators that TokenToString surrounds with spaces when spaced formatting is on.
	 */
	boolean IsSpaceFormattedOperatorToken(int token)
	{
		boolean spaced = false;
		switch(token)
		{
			case UNSIGNEDRIGHTSHIFTASSIGN_TOKEN: case UNSIGNEDRIGHTSHIFT_TOKEN: case RIGHTSHIFTASSIGN_TOKEN: case RIGHTSHIFT_TOKEN:
			case GREATERTHANOREQUALS_TOKEN: case GREATERTHAN_TOKEN: case STRICTEQUALS_TOKEN: case EQUALS_TOKEN:
			case MINUSASSIGN_TOKEN: case ASSIGN_TOKEN: case LESSTHANOREQUALS_TOKEN: case LEFTSHIFTASSIGN_TOKEN:
			case LEFTSHIFT_TOKEN: case LESSTHAN_TOKEN: case PLUSASSIGN_TOKEN: case PLUS_TOKEN:
			case BITWISENOT_TOKEN: case BITWISEORASSIGN_TOKEN: case LOGICALORASSIGN_TOKEN: case LOGICALOR_TOKEN:
			case BITWISEOR_TOKEN: case BITWISEXORASSIGN_TOKEN: case LOGICALXORASSIGN_TOKEN: case LOGICALXOR_TOKEN:
			case BITWISEXOR_TOKEN: case AT_TOKEN: case QUESTIONMARK_TOKEN: case DIVASSIGN_TOKEN:
			case DIV_TOKEN: case MULTASSIGN_TOKEN: case MULT_TOKEN: case BITWISEANDASSIGN_TOKEN:
			case LOGICALANDASSIGN_TOKEN: case LOGICALAND_TOKEN: case BITWISEAND_TOKEN: case MODULUSASSIGN_TOKEN:
			case MODULUS_TOKEN: case STRICTNOTEQUALS_TOKEN: case NOTEQUALS_TOKEN: case MINUS_TOKEN:
				spaced = true;
				break;
			default: 
				break;
		}
		
		return spaced;
	}

	
	/**
	 * Tokens are negative, so the name table is indexed with the negated token; under
	 * cxt.spaceOperators the listed operators gain a space on each side, PLUS giving " + ".
	 */
	public String TokenToString(Context cxt, int token)
	{
		String first = "";
		String second = "";
		if (cxt.spaceOperators && IsSpaceFormattedOperatorToken(token))
		{
			first = " ";
			second = " ";
		}
		return first + Tokens.tokenToString[-1*token] + second;
	}

	/**
	 * Decides whether a function has no body by scanning the source from the start of the line
	 * holding the node's position.
	 */
	boolean HasNoBody(Context cxt, UIAction a, Node n)
	{
		boolean ret_value = true;

		int end_line_marker_pos = n.getPosition();
		// Positions below 1 count as having no body.
		if (end_line_marker_pos < 1)
			return ret_value;

		String src = cxt.input.source();
		
		// a closing brace or semicolon before any opening brace means there is no body

		int line = cxt.input.getLnNum(end_line_marker_pos);
		// A '{' whose braces then balance means a body exists; a '}' or ';' before any '{', or
		// running out of text, means there is none, as for "function f();".
		String string_after_line_marker = src.substring(cxt.input.getLineBreakPos(line));

		int open_brace_count = 0;
		for (int i = 0; i < string_after_line_marker.length(); i++)
		{
			if (string_after_line_marker.charAt(i) == '{')
				open_brace_count++;
			if (open_brace_count > 0)
			{
				if (string_after_line_marker.charAt(i) == '}')
					open_brace_count--;
				if (open_brace_count == 0)
					return false;					
			}
			else
			{
				if (string_after_line_marker.charAt(i) == '}' ||
					string_after_line_marker.charAt(i) == ';')
					return ret_value;
			}
		}
		
		return ret_value;
	}
}
