/*
 * Rewrites a parsed script tree so that separately supplied frame and global scripts become part
 * of one class, visiting nodes as an Evaluator that edits the tree and returns null. With a class
 * provided, the class matching the name and package given to setClassname receives the scripts;
 * otherwise the program body is wrapped in a new dynamic public class extending the given base or
 * flash.display.MovieClip. handleFrameScripts parses each include from the plug, wraps or merges
 * it, and hoists definitions found in frame-script bodies to the class top. Two boolean stacks
 * track frame-script and function nesting, and the setters must run before evaluate.
 */
package adobe.asc.authoring;

import adobe.asc.authoring.flexInfo.FlexInfo;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import macromedia.asc.embedding.IncludeInfo;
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
import macromedia.asc.parser.DefinitionNode;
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
import macromedia.asc.parser.MetaDataEvaluator;
import macromedia.asc.parser.MetaDataNode;
import macromedia.asc.parser.NamespaceDefinitionNode;
import macromedia.asc.parser.Node;
import macromedia.asc.parser.NodeFactory;
import macromedia.asc.parser.PackageDefinitionNode;
import macromedia.asc.parser.PackageIdentifiersNode;
import macromedia.asc.parser.PackageNameNode;
import macromedia.asc.parser.ParameterListNode;
import macromedia.asc.parser.ParameterNode;
import macromedia.asc.parser.ParenExpressionNode;
import macromedia.asc.parser.ParenListExpressionNode;
import macromedia.asc.parser.Parser;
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
import macromedia.asc.parser.Tokens;
import macromedia.asc.parser.ThrowStatementNode;
import macromedia.asc.parser.ToObjectNode;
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
import macromedia.asc.semantics.ConfigurationEvaluator;
import macromedia.asc.semantics.Value;
import macromedia.asc.util.Context;
import macromedia.asc.util.ObjectList;

/**
 * Every evaluate here returns null; what a visit achieves lies in the tree edits it makes and the
 * state it collects. Node kinds that cannot hold definitions or metadata of interest return at
 * once. The others recurse into their children so that statement lists, variable bindings, class
 * definitions and metadata are reached.
 */
public final class MovieClipMaker implements Evaluator {

    /**
     * Definitions lifted out of frame-script bodies (public variable definitions, public function
     * definitions and imports), in the order they are met; handleFrameScripts puts them at the top
     * of the class body in that same order. Entries are only ever added.
     */
    ObjectList<DefinitionNode> hoisted_defs = new ObjectList<DefinitionNode>();
    /**
     * One entry per enclosing function: true for a function definition or a function common node
     * being walked. The constructor pushes a false base entry, so class-level code reads false.
     */
    ObjectList<Boolean> inside_function_def_stack = new ObjectList<Boolean>();
    /**
     * Same shape as the function stack, but records whether statements belong to frame-script
     * code, where definitions are hoisted. True is pushed only in handleFrameScripts; false is
     * pushed to shield nested code from hoisting.
     */
    ObjectList<Boolean> inside_framescript_stack = new ObjectList<Boolean>();
    /**
     * Dotted name of the package definition being walked, rebuilt from its identifiers and reset
     * to empty when the package visit ends; the class visit compares it with packageName to pick
     * the target class.
     */
    String currentPackageName = "";
    /**
     * Package part of the name given to setClassname; stays empty when that name has no dot.
     */
    String packageName = "";
    AuthCompilerPlug plug = null;
    /**
     * Read once by the Parser in the program visit when no class is provided; the parsed result
     * becomes an include directive at the front of the program.
     */
    InputStream implicitImportScript = null;
    /**
     * True only while a package definition's name is walked, so that only those identifiers feed
     * currentPackageName.
     */
    boolean inside_package_def = false;
    /**
     * Chooses the mode: true means find an existing class named classname and inject the scripts
     * into it; false means build the class around the whole program.
     */
    boolean class_provided = false;
    String classname;
    String base_classname;
    String flexInfoXMLPath;
    /**
     * True while the class that receives the scripts is walked or built; it gates the recording of
     * class-level variable names and is reset after each class so later classes are not treated as
     * the target.
     */
    boolean inMovieClipClass;
    /**
     * Metadata found in frame scripts that FlexInfo marks for hoisting; it is attached to the
     * target class after its scripts are processed. Only ever added to.
     */
    List<MetaDataNode> metaDataNodesToHoist;
    /**
     * Names already declared at class level or hoisted from frame scripts; an instance name found
     * in this set gets no generated var declaration, so the same name is not declared twice.
     */
    Set<String> variableNames;

    /**
     * Returns true for every node.
     */
    @Override
    public boolean checkFeature(Context cx, Node node) {
        return true;
    }

    /**
     * Seeds both stacks with false so the is-inside checks read false before any other push.
     */
    public MovieClipMaker() {
        pushInsideFunctionDef(false);
        pushInsideFrameScript(false);

        flexInfoXMLPath = null;
        inMovieClipClass = false;
        this.metaDataNodesToHoist = new ArrayList<MetaDataNode>();
        variableNames = new HashSet<String>();
    }

    void setCompilerPlug(AuthCompilerPlug plug) {
        this.plug = plug;
    }

    void setImplicitImportScript(InputStream script) {
        this.implicitImportScript = script;
    }

    /**
     * Splits at the last dot: "pkg.sub.Main" gives classname "Main" and packageName "pkg.sub".
     * Without a dot only classname is set, and packageName keeps its earlier value.
     */
    void setClassname(String name) {
        int last_dot = name.lastIndexOf('.');
        if (last_dot > -1) {
            classname = name.substring(last_dot + 1);
            packageName = name.substring(0, last_dot);
        } else
            classname = name;
    }

    String getClassname() {
        return classname;
    }

    void setBaseClassname(String name) {
        base_classname = name;
    }

    String getBaseClassname() {
        return base_classname;
    }

    /**
     * Must be set before a program is evaluated, since evaluate(ProgramNode) branches on it.
     */
    void setClassProvided(boolean yesno) {
        class_provided = yesno;
    }

    boolean getClassProvided() {
        return class_provided;
    }
    
    /**
     * Path handed to FlexInfo.getSingleton when frame-script metadata is checked for hoisting.
     */
    void setFlexInfoXMLPath(String name)
    {
        flexInfoXMLPath = name;
    }

    void pushInsideFrameScript(boolean value) {
        inside_framescript_stack.push_back(value);
    }

    /**
     * Reads the top entry without removing it; an empty stack reads as false.
     */
    boolean isInsideFrameScript() {
        int last = inside_framescript_stack.size() - 1;
        if (last < 0)
            return false;
        else
            return inside_framescript_stack.get(last).booleanValue();
    }

    /**
     * Removes and returns the top entry; each push in this class is paired with a pop later in the
     * same method, which keeps the nesting balanced.
     */
    boolean popInsideFrameScript() {
        boolean ret = inside_framescript_stack.back().booleanValue();
        inside_framescript_stack.pop_back();
        return ret;
    }

    void pushInsideFunctionDef(boolean value) {
        inside_function_def_stack.push_back(value);
    }

    /**
     * Top of the function stack, false when empty; used to tell class-level variable bindings from
     * locals.
     */
    boolean isInsideFunctionDef() {
        int last = inside_function_def_stack.size() - 1;
        if (last < 0)
            return false;
        else
            return inside_function_def_stack.get(last).booleanValue();
    }

    boolean popInsideFunctionDef() {
        boolean ret = inside_function_def_stack.back().booleanValue();
        inside_function_def_stack.pop_back();
        return ret;
    }


    // Return null for anything else. The main goal is to prevent default recursion inside nodes
    // of uninterest, nothing else.
    @Override
    public Value evaluate(Context cx, Node node) {
        return null;
    }

    @Override
    public Value evaluate(Context cx, IdentifierNode node) {
        return null;
    }

    @Override
    public Value evaluate(Context cx, IncrementNode node) {
        if (node.expr != null)
            node.expr.evaluate(cx, this);

        return null;
    }

    @Override
    public Value evaluate(Context cx, ThisExpressionNode node) {
        return null;
    }

    /**
     * Walks only the qualifier; the identifier part holds nothing to collect.
     */
    @Override
    public Value evaluate(Context cx, QualifiedIdentifierNode node) {
        if (node.qualifier != null)
            node.qualifier.evaluate(cx, this);
        return null;
    }

    @Override
    public Value evaluate(Context cx, QualifiedExpressionNode node) {
        if (node.qualifier != null)
            node.qualifier.evaluate(cx, this);
        if (node.expr != null)
            node.expr.evaluate(cx, this);
        return null;
    }

    @Override
    public Value evaluate(Context cx, LiteralBooleanNode node) {
        return null;
    }

    @Override
    public Value evaluate(Context cx, LiteralNumberNode node) {
        return null;
    }

    @Override
    public Value evaluate(Context cx, LiteralStringNode node) {
        return null;
    }

    @Override
    public Value evaluate(Context cx, LiteralNullNode node) {
        return null;
    }

    @Override
    public Value evaluate(Context cx, LiteralRegExpNode node) {
        return null;
    }

    @Override
    public Value evaluate(Context cx, LiteralXMLNode node) {
        if (node.list != null)
            node.list.evaluate(cx, this);
        return null;
    }

    /**
     * Walks a function's signature and body with a true entry on the function stack. Inside
     * frame-script code, a function common node reached while the function stack is exactly
     * [false, true, true] (the base entry, then the definition and common node of a generated
     * frame function) is typically a function expression written directly in a frame script. For
     * it a false frame-script entry is pushed, so the var and function definitions in its body
     * stay local instead of being hoisted to the class.
     */
    @Override
    public Value evaluate(Context cx, FunctionCommonNode node) {
        boolean frameScriptTreatedAsFunction = false;
        if (isInsideFrameScript()) {
            if (inside_function_def_stack.size() == 3 && inside_function_def_stack.get(2)
                    && inside_function_def_stack.get(1) && !inside_function_def_stack.get(0)) {
                frameScriptTreatedAsFunction = true;
                pushInsideFrameScript(false);
            }
        }

        // Pushed after the check above, so the check sees the stack as it was when the expression
        // was reached.
        pushInsideFunctionDef(true);
        if (node.signature != null)
            node.signature.evaluate(cx, this);
        if (node.body != null)
            node.body.evaluate(cx, this);
        popInsideFunctionDef();

        // Popped only when it was pushed above, after the function entry is popped, keeping both
        // stacks balanced.
        if (frameScriptTreatedAsFunction)
            popInsideFrameScript();

        return null;
    }

    /**
     * The children of a parenthesized expression are not visited, so anything inside it is left
     * unchanged.
     */
    @Override
    public Value evaluate(Context cx, ParenExpressionNode node) {
        return null;
    }

    @Override
    public Value evaluate(Context cx, ParenListExpressionNode node) {
        if (node.expr != null)
            node.expr.evaluate(cx, this);
        return null;
    }

    @Override
    public Value evaluate(Context cx, LiteralObjectNode node) {
        if (node.fieldlist != null)
            node.fieldlist.evaluate(cx, this);
        return null;
    }

    @Override
    public Value evaluate(Context cx, LiteralFieldNode node) {
        if (node.name != null)
            node.name.evaluate(cx, this);
        if (node.value != null)
            node.value.evaluate(cx, this);
        return null;
    }

    @Override
    public Value evaluate(Context cx, LiteralArrayNode node) {
        if (node.elementlist != null)
            node.elementlist.evaluate(cx, this);
        return null;
    }

    @Override
    public Value evaluate(Context cx, SuperExpressionNode node) {
        if (node.expr != null)
            node.expr.evaluate(cx, this);
        return null;
    }

    @Override
    public Value evaluate(Context cx, MemberExpressionNode node) {
        if (node.base != null)
            node.base.evaluate(cx, this);
        if (node.selector != null)
            node.selector.evaluate(cx, this);
        return null;
    }

    /**
     * Only the arguments are walked, so function expressions passed as arguments are still
     * reached.
     */
    @Override
    public Value evaluate(Context cx, InvokeNode node) {
        if (node.args != null)
            node.args.evaluate(cx, this);
        return null;
    }

    @Override
    public Value evaluate(Context cx, CallExpressionNode node) {
        if (node.expr != null)
            node.expr.evaluate(cx, this);
        if (node.args != null)
            node.args.evaluate(cx, this);
        return null;
    }

    @Override
    public Value evaluate(Context cx, DeleteExpressionNode node) {
        if (node.expr != null)
            node.expr.evaluate(cx, this);
        return null;
    }

    @Override
    public Value evaluate(Context cx, GetExpressionNode node) {
        if (node.expr != null)
            node.expr.evaluate(cx, this);
        return null;
    }

    @Override
    public Value evaluate(Context cx, SetExpressionNode node) {
        if (node.expr != null)
            node.expr.evaluate(cx, this);
        if (node.args != null)
            node.args.evaluate(cx, this);
        return null;
    }

    /**
     * Type arguments are not visited.
     */
    @Override
    public Value evaluate(Context cx, ApplyTypeExprNode node) {
        return null;
    }

    @Override
    public Value evaluate(Context cx, UnaryExpressionNode node) {
        if (node.expr != null)
            node.expr.evaluate(cx, this);
        return null;
    }

    @Override
    public Value evaluate(Context cx, BinaryExpressionNode node) {
        if (node.lhs != null)
            node.lhs.evaluate(cx, this);
        if (node.rhs != null)
            node.rhs.evaluate(cx, this);
        return null;
    }

    @Override
    public Value evaluate(Context cx, ConditionalExpressionNode node) {
        if (node.condition != null)
            node.condition.evaluate(cx, this);
        if (node.thenexpr != null)
            node.thenexpr.evaluate(cx, this);
        if (node.elseexpr != null)
            node.elseexpr.evaluate(cx, this);
        return null;
    }

    /**
     * Visits each argument in order; the list and attribute-list visits do the same with their
     * items.
     */
    @Override
    public Value evaluate(Context cx, ArgumentListNode node) {
        final Iterator iter = node.items.iterator();
        while (iter.hasNext()) {
            Node item = (Node) iter.next();
            item.evaluate(cx, this);
        }
        return null;
    }

    @Override
    public Value evaluate(Context cx, ListNode node) {
        final Iterator iter = node.items.iterator();
        while (iter.hasNext()) {
            Node item = (Node) iter.next();
            item.evaluate(cx, this);
        }
        return null;
    }

    /**
     * Turns a frame-script function definition into a hoisted public field plus an assignment. For
     * function foo(a) {...} it queues "public var foo:Function;" in hoisted_defs and returns the
     * statement "foo = function(a) {...}". The caller places that statement at the front of the
     * frame's statement list, so the assignment comes before the rest of the frame's statements.
     */
    private Node hoistFunctionDefinition(Context cx, FunctionDefinitionNode node) {
        NodeFactory nf = cx.getNodeFactory();
        MemberExpressionNode functionTypeExpr = nf.memberExpression(null,
                        nf.getExpression(nf.identifier("Function", 0)));
        TypedIdentifierNode typedIdent = nf.typedIdentifier(node.fexpr.identifier,
                functionTypeExpr);
        // The new function common node is built with a null identifier and shares the original
        // node's context, signature and body.
        FunctionCommonNode func = nf.functionCommon(node.cx, null, node.fexpr.signature,
                node.fexpr.body);
        ListNode nds = nf.list(null, nf.variableBinding(null, Tokens.VAR_TOKEN, typedIdent, null));
        IdentifierNode identA = nf.identifier(typedIdent.identifier.name);
        ArgumentListNode argList = nf.argumentList(null, func);
        // The assignment is a set expression on the same name, positioned at the original
        // identifier.
        ExpressionStatementNode ex = nf.expressionStatement(nf.list(null, nf.memberExpression(
                null, nf.setExpression(nf.getExpression(identA), argList, false,
                        typedIdent.getPosition()))));
        VariableDefinitionNode v_def = nf.variableDefinition(null,
                Tokens.VAR_TOKEN, nds);
        v_def.setContext(cx);
        // The field is made public, its qualifier included, before it is queued.
        addPublicAttribute(nf, v_def);
        hoisted_defs.push_back(v_def);
        return ex;
    }

    /**
     * Hoists a frame-script variable definition to the class and returns what must stay in place.
     * Each binding name is recorded in variableNames. A non-const binding with an initializer
     * becomes a declaration without initializer plus an assignment; any other binding is moved
     * whole. For "var a = 1, b;" the queued public definition holds b then a, and the returned
     * list holds the statement "a = 1". Returns null when there is nothing to assign, including
     * when the definition's list is null.
     */
    private ListNode hoistVariableDefinition(Context cx, VariableDefinitionNode node) {
        if (node != null) {
            if (node.list == null)
                return null;
        }
        
        ListNode hoisted = null;
        NodeFactory nf = cx.getNodeFactory();
        ObjectList<TypedIdentifierNode> var_idents = new ObjectList<TypedIdentifierNode>();
        ObjectList<Node> var_inits = new ObjectList<Node>();
        ObjectList<Node> items = node.list.items;
        int size = items.size();
        for (int i = 0; i < size; i++) {
            Node item = items.get(i);
            VariableBindingNode var_binding_inst = item instanceof VariableBindingNode ? (VariableBindingNode) item
                    : null;
            if (var_binding_inst != null && var_binding_inst.variable != null) {
                // Add identifier to map of variable names, so any instance name
                // vars
                // with the same will not get declared (see
                // handleFrameScripts())
                if (var_binding_inst.variable.identifier != null
                        && var_binding_inst.variable.identifier.name != null) {
                    variableNames.add(var_binding_inst.variable.identifier.name);
                }

                // Const bindings keep their initializer inside the hoisted declaration, so they
                // are not turned into assignments.
                if (var_binding_inst.initializer != null && var_binding_inst.kind != Tokens.CONST_TOKEN) {
                    var_idents.push_back(var_binding_inst.variable);
                    var_inits.push_back(var_binding_inst.initializer);
                } else if (var_binding_inst.variable.identifier != null) {
                    // The binding node itself is moved, keeping its own fields; the enclosing
                    // hoisted definition still uses the var token.
                    hoisted = nf.list(hoisted, var_binding_inst);
                }
            }
        }

        ListNode inits_nds = null;
        int s1 = var_idents.size();
        int s2 = var_inits.size();
        // Both lists grow together in the loop above, so their sizes match; these declarations go
        // after the bindings that were moved whole.
        if (s1 > 0 && s2 > 0 && s1 == s2) {
            for (int i = 0; i < s1; i++) {
                hoisted = nf.list(
                        hoisted,
                        nf.variableBinding(null, Tokens.VAR_TOKEN, var_idents.get(i),
                                null));
            }

            // Each assignment is positioned at its variable's identifier, and the assignments keep
            // the order of the original bindings.
            for (int i = 0; i < s2; i++) {
                IdentifierNode identA = nf.identifier(var_idents.get(i).identifier.name);
                ArgumentListNode argList = nf.argumentList(null, var_inits.get(i));
                ListNode lexpr = nf.list(null, nf.memberExpression(null, nf.setExpression(
                        nf.getExpression(identA), argList, false, var_idents.get(i).getPosition())));
                ExpressionStatementNode ex = nf.expressionStatement(lexpr);
                inits_nds = nf.list(inits_nds, ex);
            }
        }

        // Nothing is queued when no binding had a usable variable; the definition gets the frame's
        // context before being made public.
        if (hoisted != null) {
            VariableDefinitionNode v_def = nf.variableDefinition(null,
                    Tokens.VAR_TOKEN, hoisted);
            v_def.setContext(cx);
            addPublicAttribute(nf, v_def);
            hoisted_defs.push_back(v_def);
        }
        return inits_nds;
    }

    /**
     * Walks a statement list item by item. While frame-script code is walked, import, function and
     * variable definitions are lifted out: imports go to hoisted_defs, functions are hoisted whole
     * or, under dialect 9, split by hoistFunctionDefinition, and variables leave behind their
     * assignments or an empty statement. The local item still refers to the removed definition,
     * which is then walked with a false frame-script entry so its own body is not hoisted again.
     */
    public Value evaluate(Context cx, StatementListNode node) {
        NodeFactory nf = cx.getNodeFactory();
        for (int i = 0; i < node.items.size(); i++) {
            Node item = node.items.get(i);
            boolean pushedFrameScript = false;
            if (item != null) {
                if (item.isDefinition()) {
                    DefinitionNode definition = item instanceof DefinitionNode ? (DefinitionNode) item
                            : null;
                    FunctionDefinitionNode functionDefinition = definition instanceof FunctionDefinitionNode ? (FunctionDefinitionNode) definition
                            : null;
                    VariableDefinitionNode variableDefinition = definition instanceof VariableDefinitionNode ? (VariableDefinitionNode) definition
                            : null;
                    ImportDirectiveNode importDefinition = definition instanceof ImportDirectiveNode ? (ImportDirectiveNode) definition
                            : null;
                    // Outside frame scripts, definitions stay where they are and are only walked.
                    if (isInsideFrameScript()) {
                        if (functionDefinition != null || variableDefinition != null
                                || importDefinition != null) {
                            pushedFrameScript = true;
                            if (importDefinition != null)
                                hoisted_defs.push_back(importDefinition);
                            if (functionDefinition != null) {
                                if (cx.dialect(9)) {
                                    Node ret = hoistFunctionDefinition(cx, functionDefinition);
                                    // Inserting at index 0 shifts the current slot to i + 1, which
                                    // holds the empty statement; the loop reads the size on each
                                    // pass, so every original item is still reached, and the
                                    // inserted assignment at index 0 is not walked by this loop.
                                    node.items.set(i, nf.emptyStatement());
                                    if (ret != null)
                                        node.items.add(0, ret);
                                } else {
                                    // In other dialects the definition itself, made public, moves
                                    // to the class.
                                    addPublicAttribute(nf, functionDefinition);
                                    hoisted_defs.push_back(functionDefinition);
                                    node.items.set(i, nf.emptyStatement());
                                }
                            } else if (variableDefinition != null) {
                                // The definition's slot takes the returned assignments, or an
                                // empty statement when there are none, so the indexes of later
                                // items do not shift.
                                ListNode ret = hoistVariableDefinition(cx, variableDefinition);
                                if (ret != null)
                                    node.items.set(i, ret);
                                else
                                    node.items.set(i, nf.emptyStatement());
                            } else {
                                // Imports leave an empty statement behind.
                                node.items.set(i, nf.emptyStatement());
                            }
                        }
                    }
                }
            }

            if (item != null) {
                // The false entry makes statement lists nested inside the hoisted item skip
                // hoisting while it is walked.
                if (pushedFrameScript)
                    pushInsideFrameScript(false);
                item.evaluate(cx, this);
                if (pushedFrameScript)
                    popInsideFrameScript();
            }
        }
        return null;
    }

    @Override
    public Value evaluate(Context cx, EmptyElementNode node) {
        return null;
    }

    @Override
    public Value evaluate(Context cx, EmptyStatementNode node) {
        return null;
    }

    @Override
    public Value evaluate(Context cx, ExpressionStatementNode node) {
        if (node.expr != null)
            node.expr.evaluate(cx, this);
        return null;
    }

    /**
     * Walks the arguments of the call held by the super statement; the call itself must be
     * present.
     */
    @Override
    public Value evaluate(Context cx, SuperStatementNode node) {
        if (node.call.args != null)
            node.call.args.evaluate(cx, this);
        return null;
    }

    @Override
    public Value evaluate(Context cx, LabeledStatementNode node) {
        if (node.label != null)
            node.label.evaluate(cx, this);
        if (node.statement != null)
            node.statement.evaluate(cx, this);
        return null;
    }

    @Override
    public Value evaluate(Context cx, IfStatementNode node) {
        if (node.condition != null)
            node.condition.evaluate(cx, this);
        if (node.thenactions != null)
            node.thenactions.evaluate(cx, this);
        if (node.elseactions != null)
            node.elseactions.evaluate(cx, this);
        return null;
    }

    @Override
    public Value evaluate(Context cx, SwitchStatementNode node) {
        if (node.expr != null)
            node.expr.evaluate(cx, this);
        if (node.statements != null)
            node.statements.evaluate(cx, this);
        return null;
    }

    @Override
    public Value evaluate(Context cx, CaseLabelNode node) {
        if (node.label != null)
            node.label.evaluate(cx, this);
        return null;
    }

    @Override
    public Value evaluate(Context cx, DoStatementNode node) {
        if (node.expr != null)
            node.expr.evaluate(cx, this);
        if (node.statements != null)
            node.statements.evaluate(cx, this);
        return null;
    }

    @Override
    public Value evaluate(Context cx, WhileStatementNode node) {
        if (node.expr != null)
            node.expr.evaluate(cx, this);
        if (node.statement != null)
            node.statement.evaluate(cx, this);
        return null;
    }

    @Override
    public Value evaluate(Context cx, ForStatementNode node) {
        if (node.initialize != null)
            node.initialize.evaluate(cx, this);
        if (node.test != null)
            node.test.evaluate(cx, this);
        if (node.increment != null)
            node.increment.evaluate(cx, this);
        if (node.statement != null)
            node.statement.evaluate(cx, this);
        return null;
    }

    @Override
    public Value evaluate(Context cx, WithStatementNode node) {
        if (node.expr != null)
            node.expr.evaluate(cx, this);
        if (node.statement != null)
            node.statement.evaluate(cx, this);
        return null;
    }

    @Override
    public Value evaluate(Context cx, ContinueStatementNode node) {
        if (node.id != null)
            node.id.evaluate(cx, this);
        return null;
    }

    @Override
    public Value evaluate(Context cx, BreakStatementNode node) {
        if (node.id != null)
            node.id.evaluate(cx, this);
        return null;
    }

    @Override
    public Value evaluate(Context cx, ReturnStatementNode node) {
        if (node.expr != null)
            node.expr.evaluate(cx, this);
        return null;
    }

    @Override
    public Value evaluate(Context cx, ThrowStatementNode node) {
        if (node.expr != null)
            node.expr.evaluate(cx, this);
        return null;
    }

    @Override
    public Value evaluate(Context cx, TryStatementNode node) {
        if (node.tryblock != null)
            node.tryblock.evaluate(cx, this);
        if (node.catchlist != null)
            node.catchlist.evaluate(cx, this);
        if (node.finallyblock != null)
            node.finallyblock.evaluate(cx, this);
        return null;
    }

    @Override
    public Value evaluate(Context cx, CatchClauseNode node) {
        if (node.parameter != null)
            node.parameter.evaluate(cx, this);
        if (node.statements != null)
            node.statements.evaluate(cx, this);
        return null;
    }

    @Override
    public Value evaluate(Context cx, FinallyClauseNode node) {
        if (node.statements != null)
            node.statements.evaluate(cx, this);
        return null;
    }

    /**
     * Use directives hold nothing of interest and are not walked.
     */
    @Override
    public Value evaluate(Context cx, UseDirectiveNode node) {
        return null;
    }

    @Override
    public Value evaluate(Context cx, IncludeDirectiveNode node) {
        if (node.filespec != null)
            node.filespec.evaluate(cx, this);
        return null;
    }

    @Override
    public Value evaluate(Context cx, ImportDirectiveNode node) {
        if (node.attrs != null)
            node.attrs.evaluate(cx, this);
        if (node.name != null)
            node.name.evaluate(cx, this);
        if (node.pkg_node != null && node.pkg_node.name != null)
            node.pkg_node.name.evaluate(cx, this);
        return null;
    }

    @Override
    public Value evaluate(Context cx, AttributeListNode node) {
        final Iterator iter = node.items.iterator();
        while (iter.hasNext()) {
            Node item = (Node) iter.next();
            item.evaluate(cx, this);
        }
        return null;
    }

    /**
     * A variable definition reached here while frame-script code is walked, rather than through a
     * statement list (as in a for-loop head), is passed to hoistVariableDefinition, whose returned
     * assignments are not used here, and the node itself stays in the tree. Elsewhere its bindings
     * are walked normally.
     */
    @Override
    public Value evaluate(Context cx, VariableDefinitionNode node) {
        if (node.attrs != null)
            node.attrs.evaluate(cx, this);
        if (node.list != null) {
            if (this.isInsideFrameScript())
                hoistVariableDefinition(cx, node);
            else
                node.list.evaluate(cx, this);
        }
        return null;
    }

    /**
     * Records a variable name only when it is declared directly in the target class body, outside
     * every function, so that a matching instance name is not declared again; then walks the
     * variable and its initializer.
     */
    @Override
    public Value evaluate(Context cx, VariableBindingNode node) {
        if (node.variable != null) {
            // Add identifier to map of variable names, so any instance name
            // vars with the same will not get declared (see
            // handleFrameScripts())
            if (node.variable.identifier != null && node.variable.identifier.name != null
                    && inMovieClipClass && !isInsideFunctionDef()) {
                variableNames.add(node.variable.identifier.name);
            }

            node.variable.evaluate(cx, this);
        }
        if (node.initializer != null)
            node.initializer.evaluate(cx, this);
        return null;
    }

    @Override
    public Value evaluate(Context cx, UntypedVariableBindingNode node) {
        if (node.identifier != null)
            node.identifier.evaluate(cx, this);
        if (node.initializer != null)
            node.initializer.evaluate(cx, this);
        return null;
    }

    @Override
    public Value evaluate(Context cx, TypedIdentifierNode node) {
        if (node.identifier != null)
            node.identifier.evaluate(cx, this);
        if (node.type != null)
            node.type.evaluate(cx, this);
        return null;
    }

    @Override
    public Value evaluate(Context cx, BinaryFunctionDefinitionNode node) {
        return null;
    }

    /**
     * Pushes a function entry before walking attributes, name and function expression, so
     * everything under the definition reads as inside a function; the function common node then
     * pushes a second entry.
     */
    @Override
    public Value evaluate(Context cx, FunctionDefinitionNode node) {
        pushInsideFunctionDef(true);
        if (node.attrs != null)
            node.attrs.evaluate(cx, this);
        if (node.name != null)
            node.name.evaluate(cx, this);
        if (node.fexpr != null)
            node.fexpr.evaluate(cx, this);
        popInsideFunctionDef();
        return null;
    }

    @Override
    public Value evaluate(Context cx, FunctionNameNode node) {
        if (node.identifier != null)
            node.identifier.evaluate(cx, this);
        return null;
    }

    @Override
    public Value evaluate(Context cx, FunctionSignatureNode node) {
        if (node.parameter != null)
            node.parameter.evaluate(cx, this);
        if (node.result != null)
            node.result.evaluate(cx, this);
        return null;
    }

    @Override
    public Value evaluate(Context cx, ParameterNode node) {
        if (node.identifier != null)
            node.identifier.evaluate(cx, this);
        if (node.type != null)
            node.type.evaluate(cx, this);
        return null;
    }

    @Override
    public Value evaluate(Context cx, RestExpressionNode node) {
        if (node.expr != null)
            node.expr.evaluate(cx, this);
        return null;
    }

    @Override
    public Value evaluate(Context cx, RestParameterNode node) {
        if (node.parameter != null)
            node.parameter.evaluate(cx, this);
        return null;
    }

    /**
     * Inserts the statement list just before the last item when that item is a return statement;
     * otherwise the list is not inserted. items must be non-empty, since its last index is read
     * before any check.
     */
    public void insertBeforeReturn(StatementListNode nds, ObjectList<Node> items) {
        int last = items.size() - 1;
        Node tst = items.get(last);
        if ((tst != null) && (tst instanceof ReturnStatementNode)) {
            items.add(last, nds);
        }
    }

    /**
     * Visits a class definition in the class-provided mode. The class becomes the script target
     * only when class_provided is set, its name equals classname and the package being walked
     * matches packageName. Its parts are walked first, which records class-level variable names.
     * Then the constructor is looked up, frame scripts are merged into the body, and hoisted
     * metadata is attached to the class.
     */
    @Override
    public Value evaluate(Context cx, ClassDefinitionNode node) {
        // Without a plug there are no scripts to inject, so the class is left untouched and not
        // walked.
        if (plug == null)
            return null;

        // Cleared first so a non-matching class never inherits the flag from an earlier one.
        inMovieClipClass = false;
        
        // Only the class named by the plugin, in the matching package, receives the scripts.
        if ((currentPackageName.length() < 1 && packageName.length() < 1)
                || currentPackageName.equals(packageName)) {
            // Two empty package names also compare equal, so a class outside any package matches
            // when no package was given.
            inMovieClipClass = (class_provided && node != null && node.name != null
            		&& node.name.name.equals(classname));
        }
        
        if (node.attrs != null)
            node.attrs.evaluate(cx, this);
        if (node.name != null)
            node.name.evaluate(cx, this);
        if (node.baseclass != null)
            node.baseclass.evaluate(cx, this);
        if (node.interfaces != null)
            node.interfaces.evaluate(cx, this);
        // Walking the body before injection fills variableNames with class-level vars, which
        // decides which instance names are declared later.
        if (node.statements != null) {
            node.statements.evaluate(cx, this);
        }

        // If we're prepared to drop script code into a class def, do it here.
        // Need to handle case where NodeFactory is not set.
        if (inMovieClipClass) {
            // An absent body is replaced by a list holding one empty statement so the scripts have
            // somewhere to go; this needs a node factory on the context.
            NodeFactory nf = cx.getNodeFactory();
            if (nf != null) {
                if (node.statements == null) {
                	node.statements = nf.statementList(null, nf.emptyStatement());
                }
            }

            // The constructor is the first function definition whose name equals classname. It
            // stays null when the class has none, and handleFrameScripts then wraps the main
            // script in a function of that name.
            FunctionDefinitionNode classCtor = null;
            int size = node.statements.items.size();
            for (int i = 0; i < size; i++) {
                Node item = node.statements.items.get(i);
                if (item.isDefinition()) {
                    FunctionDefinitionNode fd = item instanceof FunctionDefinitionNode ? (FunctionDefinitionNode) item
                            : null;
                    if (fd != null && fd.name != null && fd.name.identifier != null
                            && fd.name.identifier.name.compareTo(classname) == 0) {
                        classCtor = fd;
                        break;
                    }
                }
            }

            // Edits the class statement list in place: declarations are prepended and generated
            // functions appended.
            this.handleFrameScripts(cx, node.statements, classCtor);

            // Attach metadata nodes to the class
            for (MetaDataNode metaDataNode : this.metaDataNodesToHoist) {
            	// Each hoisted node is added to the class and its def pointer set to the class,
            	// matching the detachment done when it was collected.
            	node.addMetaDataNode(metaDataNode);
            	metaDataNode.def = node;
            }
            
            // Reset so later classes in the same tree are walked without the target-class
            // behaviour.
            inMovieClipClass = false; // For multiple classes.
            return null;
        }
        return null;
    }

    /**
     * Interfaces are walked like classes but never receive scripts.
     */
    @Override
    public Value evaluate(Context cx, InterfaceDefinitionNode node) {
        if (node.attrs != null)
            node.attrs.evaluate(cx, this);
        if (node.name != null)
            node.name.evaluate(cx, this);
        if (node.interfaces != null)
            node.interfaces.evaluate(cx, this);
        if (node.statements != null)
            node.statements.evaluate(cx, this);
        return null;
    }

    @Override
    public Value evaluate(Context cx, ClassNameNode node) {
        if (node.pkgname != null)
            node.pkgname.evaluate(cx, this);
        if (node.ident != null)
            node.ident.evaluate(cx, this);
        return null;
    }

    @Override
    public Value evaluate(Context cx, InheritanceNode node) {
        if (node.baseclass != null)
            node.baseclass.evaluate(cx, this);
        if (node.interfaces != null)
            node.interfaces.evaluate(cx, this);
        return null;
    }

    @Override
    public Value evaluate(Context cx, NamespaceDefinitionNode node) {
        if (node.attrs != null)
            node.attrs.evaluate(cx, this);
        if (node.name != null)
            node.name.evaluate(cx, this);
        if (node.value != null)
            node.value.evaluate(cx, this);
        return null;
    }

    @Override
    public Value evaluate(Context cx, ConfigNamespaceDefinitionNode node) {
        return null;
    }

    /**
     * Walks the name with inside_package_def set, which builds currentPackageName, then visits the
     * body items between the first and the last; with one or two items nothing is visited.
     * currentPackageName is cleared afterwards, so code after the package is treated as outside
     * any package.
     */
    @Override
    public Value evaluate(Context cx, PackageDefinitionNode node) {
        if (node.name != null) {
            inside_package_def = true;
            node.name.evaluate(cx, this);
            inside_package_def = false;
        }
        if (node.statements != null) {
            int len = node.statements.items.size();
            // skip ends tags
            if (len > 0) {
                for (int i = 1; i < len - 1; i++) {
                    Node item = node.statements.items.get(i);
                    item.evaluate(cx, this);
                }
            }
        }

        currentPackageName = "";
        return null;
    }

    /**
     * Walks each package identifier. While a package name is walked it also joins them with dots,
     * so identifiers a, b and c give currentPackageName "a.b.c"; the name is restarted from empty
     * first, so only the current package's identifiers count.
     */
    @Override
    public Value evaluate(Context cx, PackageIdentifiersNode node) {
        if (inside_package_def)
            currentPackageName = "";
        Iterator iterid = node.list.iterator();
        while (iterid.hasNext()) {
            IdentifierNode idnode = (IdentifierNode) iterid.next();
            idnode.evaluate(cx, this);
            if (inside_package_def) {
                if (currentPackageName.length() > 0)
                    currentPackageName = currentPackageName.concat(".");
                currentPackageName = currentPackageName.concat(idnode.name);
            }
        }
        return null;
    }

    @Override
    public Value evaluate(Context cx, PackageNameNode node) {
        if (node.id != null)
            node.id.evaluate(cx, this);
        return null;
    }

    /**
     * Replaces the function's attributes with a fresh list holding only "public". When its name is
     * a qualified identifier the same list becomes that qualifier, so the hoisted function is a
     * public class member.
     */
    private void addPublicAttribute(NodeFactory nf, FunctionDefinitionNode fd) {
        MemberExpressionNode mexpr = nf.memberExpression(null,
                nf.getExpression(nf.identifier("public")));
        AttributeListNode publicList = nf.attributeList(mexpr, null);
        fd.attrs = publicList;
        if (fd.name != null) {
            if (fd.name.identifier != null) {
                if (fd.name.identifier instanceof QualifiedIdentifierNode) {
                    QualifiedIdentifierNode fd_qual = (QualifiedIdentifierNode) fd.name.identifier;
                    fd_qual.qualifier = publicList;
                }
            }
        }
    }

    /**
     * Gives a variable definition a fresh "public" attribute list and shares that list with each
     * binding, and with the qualifier of each binding whose identifier is qualified. When the
     * definition has no list or no items, only its own attributes are set. Bindings without a
     * variable are left alone.
     */
    private void addPublicAttribute(NodeFactory nf, VariableDefinitionNode vd) {
        MemberExpressionNode mexpr = nf.memberExpression(null,
                nf.getExpression(nf.identifier("public")));
        AttributeListNode publicList = nf.attributeList(mexpr, null);
        vd.attrs = publicList;
        int vd_size;

        if (vd.list != null) {
            if (vd.list.items != null) {
                vd_size = vd.list.items.size();
            } else {
                return;
            }
        } else {
            return;
        }

        for (int i = 0; i < vd_size; i++) {
            Node item = vd.list.items.get(i);
            if (item instanceof VariableBindingNode) {
                VariableBindingNode vbn = (VariableBindingNode) item;
                if (vbn != null) {
                    if (vbn.variable != null) {
                        vbn.attrs = publicList;
                        if (vbn.variable.identifier != null) {
                            if (vbn.variable.identifier instanceof QualifiedIdentifierNode) {
                                QualifiedIdentifierNode fd_qual = (QualifiedIdentifierNode) vbn.variable.identifier;
                                fd_qual.qualifier = publicList;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Parses every include script held by the plug and moves its code into the class statement
     * list nds. A script named like the class is the main script: with a constructor it goes to
     * the front of the constructor body, otherwise it becomes a function of that name. Every other
     * script becomes a function of its own name, with parameters taken from the include. The
     * generated functions are walked as frame-script code so their definitions are hoisted, then
     * hoisted definitions and instance-name and init declarations are put at the top of nds.
     */
    private void handleFrameScripts(Context cx, StatementListNode nds, FunctionDefinitionNode ctor) {
        /*
         * Script code from individual frames and global scripts will be
         * contained in functions with the same name. So each frame and global
         * script will be contained in a function.
         */
        NodeFactory nf = cx.getNodeFactory();
        ProgramNode prg;
        ObjectList<ProgramNode> progs = new ObjectList<ProgramNode>();
        ByteArrayInputStream bscript;

        // First parse each included script into an AST.
        if (this.plug.includes != null && plug.includes.size() > 0) {
            for (Iterator iter = plug.includes.iterator(); iter.hasNext();) {
                IncludeInfo info = (IncludeInfo) iter.next();
                if (info == null) {
                    progs.push_back(null);    // keeps each program at its include's index
                    continue;
                }

                // Each script gets its own context sharing the compiler statics, with the plug's
                // handler, path and configuration variables, and the include name as its origin.
                Context scrcx = new Context(cx.statics);
                scrcx.setHandler(plug.handler);

                scrcx.setPath(plug.pathspec);

                scrcx.setOrigin(info.name);
                scrcx.config_vars = plug.configs;

                String cn;
                if (packageName.length() > 0)
                    cn = packageName + "." + classname;
                else
                    cn = classname;
                // The qualified origin is the class name, with its package when set, then "::" and
                // the include name: package p, class Main and include frame1 give
                // "p.Main::frame1".
                String qc_prefix = cn + "::";
                scrcx.setQualifiedOrigin(qc_prefix + info.name);

                bscript = null;
                try {
                    // Every include is cast to AuthIncludeInfo; another IncludeInfo type would
                    // throw ClassCastException, which the catch below does not handle.
                    AuthIncludeInfo ai = (AuthIncludeInfo) info;
                    // A missing script string is treated as empty, so the parser always gets a
                    // stream.
                    if (ai.scriptString == null)
                        ai.scriptString = "";
                    bscript = new ByteArrayInputStream(ai.scriptString.getBytes("UTF-8"));
                } catch (UnsupportedEncodingException ex) {
                    // Not gonna happen.
                }

                Parser parser = new Parser(scrcx, bscript, info.name, info.encoding,
                        plug.emit_doc_info, false);
                prg = parser.parseProgram();
                // Configuration constants are resolved on each parsed script before it is merged.
                prg.evaluate(scrcx, new ConfigurationEvaluator());
                progs.push_back(prg);

                // The include keeps the context it was parsed with.
                info.cx = scrcx;
            }
        }

        // Now process each program node. This will generate nodes to
        // be added to the class statements.
        ObjectList<IncludeInfo> includes = plug.includes;
        if (includes != null && includes.size() > 0) {
            // Everything walked from here until the matching pop counts as frame-script code, so
            // statement lists inside the generated functions hoist their definitions.
            this.pushInsideFrameScript(true);
            int s = progs.size();
            for (int i = 0; i < s; i++) {
                IncludeInfo info = includes.get(i);
                if (info == null)
                    continue;
                String name = info.name;
                ObjectList<String> args = info.params;
                ObjectList<String> paramTypes = info.paramTypes;

                ProgramNode prgA = progs.get(i);
                StatementListNode snA = prgA.statements;

                // Determine if this include is the main frame/global script for
                // the generated class. If so, it gets processed differently
                boolean merge = false;
                // Names compare exactly, case included.
                if (name.compareTo(classname) == 0)
                    merge = true;
                if (merge && ctor != null && ctor.fexpr != null && ctor.fexpr.body != null) {

                    // The whole script statement list goes in as one item at the front of the
                    // constructor body, before the constructor's own code; it is not walked here.
                    ctor.fexpr.body.items.add(0, snA);

                    // Merge the following script into the constructor as well,
                    // ahead of its return statement.
                    if (i + 1 < s) {
                        IncludeInfo infoB = includes.get(i + 1);
                        if (infoB != null) {
                            String nameB = infoB.name;
                            StatementListNode snB = progs.get(i + 1).statements;
                            if (nameB.compareTo(classname) == 0) {
                                insertBeforeReturn(snB, ctor.fexpr.body.items);
                                // Only this following script is walked, with the first script's
                                // context; the loop then skips over it.
                                snB.evaluate(prgA.cx, this);
                                i++;
                            }
                        }
                    }
                } else {
                    // The generated function uses the context of the parsed script, not the
                    // class's context.
                    Context cxA = prgA.cx;
                    FunctionNameNode fn_name = nf.functionName(Tokens.EMPTY_TOKEN, nf.identifier(name,
                            0));

                    // A signature with no parameters and no result type; parameters are attached
                    // below when the include lists any.
                    FunctionSignatureNode fn_sig = nf.functionSignature(null, null, 0);

                    FunctionCommonNode c = nf.functionCommon(cxA, fn_name.identifier, fn_sig,
                            snA, 0);
                    FunctionDefinitionNode fn_def = nf.functionDefinition(cxA, null, fn_name, c);
                    // Parameters come from info.params, typed from info.paramTypes at the same
                    // index; a missing or empty type leaves the parameter untyped. With params [e,
                    // n] and types ["Event"], the signature becomes (e:Event, n). paramTypes must
                    // not be null when params is non-empty.
                    if (args != null && args.size() > 0) {
                        String arg = args.get(0);
                        MemberExpressionNode ptype = null;
                        if (paramTypes.size() > 0) {
                            String pt = paramTypes.get(0);
                            if (pt.length() > 0) {
                                ptype = nf.memberExpression(null,
                                        nf.getExpression(nf.identifier(pt,
                                                0)));
                            }
                        }
                        Node pn = nf.parameter(Tokens.VAR_TOKEN, nf.identifier(arg,
                                0), ptype);
                        ParameterListNode pl = nf.parameterList(null, pn);
                        int sa = args.size();
                        int sp = paramTypes.size();
                        for (int j = 1; j < sa; j++) {
                            arg = args.get(j);
                            ptype = null;
                            if (j < sp) {
                                String pt = paramTypes.get(j);
                                if (pt.length() > 0) {
                                    ptype = nf.memberExpression(null,
                                            nf.getExpression(nf.identifier(pt,
                                                    0)));
                                }
                            }
                            pn = nf.parameter(Tokens.VAR_TOKEN, nf.identifier(arg,
                                    0), ptype);
                            pl = nf.parameterList(pl, pn);
                        }
                        // The signature object already sits in the function, so setting its
                        // parameter list here updates the generated function.
                        fn_sig.parameter = pl;
                    }

                    // Without a constructor, the following script is merged
                    // into this function ahead of its return statement.
                    if (merge && ctor == null && i + 1 < s) {
                        IncludeInfo infoB = includes.get(i + 1);
                        if (infoB != null) {
                            String nameB = infoB.name;
                            StatementListNode snB = progs.get(i + 1).statements;
                            if (nameB.compareTo(classname) == 0) {
                                insertBeforeReturn(snB, fn_def.fexpr.body.items);
                                i++;
                            }
                        }
                    }

                    // Generated functions go at the end of the class statements, after the
                    // original members.
                    nds.items.push_back(fn_def);
                    // Walked after being added, with the frame-script entry true, so the
                    // definitions in its body are hoisted and its metadata is collected.
                    fn_def.evaluate(cxA, this);
                }
            }
            // Ends the frame-script region; all hoisting is done before the declarations are
            // placed below.
            this.popInsideFrameScript();
        }

        // Put the hoisted declarations at the top of the class body.
        for (int i = hoisted_defs.size() - 1; i >= 0; i--) {
            // Inserting at index 0 while counting down keeps the collected order.
            nds.items.add(0, hoisted_defs.get(i));
        }

        // Declare a variable for each instance name.
        StringBuffer instanceNameScript = new StringBuffer();
        // The names and types must be non-null lists of equal length; otherwise no instance-name
        // declarations are generated, though the init script is still used.
        if (plug.instanceNameNames != null && plug.instanceNameTypes != null
                && plug.instanceNameNames.size() == plug.instanceNameTypes.size()) {
            int sa = plug.instanceNameNames.size();
            for (int i = 0; i < sa; i++) {
                String varName = plug.instanceNameNames.get(i);

                // Skip instance names the scripts have already declared.
                if (!variableNames.contains(varName)) {
                    String varType = plug.instanceNameTypes.get(i);
                    // A dotted type also gets an import: name btn with type a.b.Button produces
                    // "import a.b.Button;" and then "var btn:a.b.Button;".
                    if (varType.indexOf('.') >= 0) {
                        instanceNameScript.append("import ");
                        instanceNameScript.append(varType);
                        instanceNameScript.append(";\n");
                    }
                    instanceNameScript.append("var ");
                    instanceNameScript.append(varName);
                    instanceNameScript.append(":");
                    instanceNameScript.append(varType);
                    instanceNameScript.append(";\n");
                }
            }
        }

        // The init script follows the instance name declarations.
        if (plug.initScriptString != null && plug.initScriptString.length() > 0)
            instanceNameScript.append(plug.initScriptString);

        if (instanceNameScript.length() > 0) {

            bscript = null;
            try {
                bscript = new ByteArrayInputStream(instanceNameScript.toString().getBytes("UTF-8"));
            } catch (UnsupportedEncodingException ex) {
                // Not gonna happen.
            }

            Context cx_temp = new Context(cx.statics);
            cx_temp.setHandler(plug.handler);

            cx_temp.setPath(plug.pathspec);

            cx_temp.config_vars = plug.configs;
            // The declarations and the init script are parsed as one program named tempInit, using
            // the init script's encoding, in a fresh context set up like the one for includes.
            Parser parser = new Parser(cx_temp, bscript, "tempInit", plug.initScript_encoding,
                    plug.emit_doc_info, false);
            prg = parser.parseProgram();
            prg.evaluate(cx_temp, new ConfigurationEvaluator());
            int sz = prg.statements.items.size();

            // Make the variable declarations public.
            for (int i = 0; i < sz; i++) {
                Node n = prg.statements.items.get(i);
                if (n instanceof VariableDefinitionNode) {
                    VariableDefinitionNode vd = (VariableDefinitionNode) n;
                    addPublicAttribute(nf, vd);
                }
            }

            // Prepend the parsed statements to the class body.
            for (int i = prg.statements.items.size() - 1; i >= 0; i--) {
                Node n = prg.statements.items.get(i);
                if (n instanceof VariableDefinitionNode) {
                    VariableDefinitionNode vd = (VariableDefinitionNode) n;
                    addPublicAttribute(nf, vd);
                }
                // Walking backwards while inserting at index 0 keeps the parsed order and places
                // these statements ahead of the hoisted definitions added above.
                nds.items.add(0, n);
            }
        }
    }

    /**
     * Visits the whole program. With class_provided it walks the package definition, or the
     * top-level statements when there is none, and lets the class visit inject the scripts.
     * Otherwise the program itself becomes the target: scripts are merged into the top-level
     * statements, which become the body of a new dynamic public class in a package named by
     * packageName, and the implicit import script is prepended as an include directive.
     */
    @Override
    public Value evaluate(Context cx, ProgramNode node) {
        // Cleared before anything else so a value left by an earlier run cannot carry over.
        inMovieClipClass = false;
        if (plug == null)
            return null;

        if (class_provided) {
            if (node.statements != null) {
                if (node.statements.items.size() > 0) {
                    PackageDefinitionNode pkgdef = null;
                    int size = node.statements.items.size();
                    for (int i = 0; i < size; i++) {
                        Node item = node.statements.items.get(i);
                        pkgdef = item instanceof PackageDefinitionNode ? (PackageDefinitionNode) item
                                : null;
                        if (pkgdef != null)
                            break;
                    }

                    // user project .as provided a package def?
                    if (pkgdef != null) {
                        // Only the first package definition found is walked; statements outside it
                        // are not visited.
                        pkgdef.evaluate(cx, this);
                    } else {
                        node.statements.evaluate(cx, this);
                    }
                }
            }
            return null;
        }

        PackageDefinitionNode pkg_def = null;
        PackageIdentifiersNode pkg_idnode;
        IdentifierNode ikey;
        NodeFactory nf = cx.getNodeFactory();
        ProgramNode implicitImportPrg = null;
        Context implicitCx = null;
        // Marks the program as the script target while the class is built; cleared at the end.
        inMovieClipClass = true;

        // Build the package definition from the package name.
        if (packageName.length() > 0) {
            String pkg = null;
            String rem = null;

            // "a.b.c" gives identifier a here, then b and c from the loop below, each chained onto
            // the previous package identifiers.
            int first_dot = packageName.indexOf('.');
            if (first_dot > -1)
                pkg = packageName.substring(0, first_dot);
            else
                pkg = packageName;
            ikey = nf.identifier(pkg, 0);
            pkg_idnode = nf.packageIdentifiers(null, ikey, false);

            rem = packageName;
            while (first_dot > -1) {
                rem = rem.substring(first_dot + 1);
                first_dot = rem.indexOf('.');
                if (first_dot > -1)
                    pkg = rem.substring(0, first_dot);
                else
                    pkg = rem;
                ikey = nf.identifier(pkg, 0);
                pkg_idnode = nf.packageIdentifiers(pkg_idnode, ikey, false);
            }
            pkg_def = nf.startPackage(cx, null, nf.packageName(pkg_idnode),
                    -1);
        } else {
            // With no package name the class goes into a package named by an empty identifier.
            PackageIdentifiersNode as3_pkg_idnode = nf.packageIdentifiers(null, ikey = nf
                    .identifier("", 0), false);
            pkg_def = nf.startPackage(cx, null,
                    nf.packageName(as3_pkg_idnode), -1);
        }

        // Parse the implicit import script.
        if (this.implicitImportScript != null) {
            // The implicit import script is parsed in its own context with the plug's
            // configuration variables and resolved like the include scripts; its stream is
            // consumed here.
            implicitCx = new Context(cx.statics);
            implicitCx.config_vars = this.plug.configs;
            Parser par = new Parser(implicitCx, this.implicitImportScript, "implicitImports",
                    false, false);
            implicitImportPrg = par.parseProgram();
            implicitImportPrg.evaluate(implicitCx, new ConfigurationEvaluator());
        }

        // Gather up and process all script code.
        this.handleFrameScripts(cx, node.statements, null);

        // If no classname has been set, set it to what it has defaulted to.
        String cn_temp = "TopClass";
        // classname must have been set; an empty one falls back to TopClass.
        if (classname.length() > 0)
            cn_temp = classname;

        // If no baseclassname has been sent in for the top level swf, set it to
        // what it has defaulted to.
        String base_cn_temp = "flash.display.MovieClip";
        // myClip decides whether the base class is named through a package-qualified identifier. A
        // supplied base name without a dot is used as a plain identifier; a dotted one, including
        // the default, is split and qualified.
        boolean myClip = true;
        if (base_classname.length() > 0) {
            base_cn_temp = base_classname;
            myClip = false;
        }

        IdentifierNode ikeyA = null;
        ClassNameNode cn_node = null;
        InheritanceNode inheritanceNode = null;

        ikey = nf.identifier(cn_temp, 0);
        cn_node = nf.className(null, ikey);
        ikey = null;
        LiteralStringNode lexpr_a = null;

        // Split the base class name into package and class parts.
        int dot_idx = base_cn_temp.lastIndexOf(".");
        if (dot_idx > -1) // Package name is optional.
        {
            // A name ending in a dot is not split and is used whole, unqualified when it was
            // supplied.
            if (dot_idx < base_cn_temp.length() - 1) {
                // "flash.display.MovieClip" becomes the qualifier string "flash.display" and the
                // identifier "MovieClip".
                String c = base_cn_temp.substring(0, dot_idx);
                base_cn_temp = base_cn_temp.substring(dot_idx + 1);
                ikey = nf.identifier(c, 0);
                lexpr_a = nf.literalString(c);
                myClip = true;
            }
        }

        ikeyA = nf.identifier(base_cn_temp, 0);
        // Used only when myClip is true, which by this point means the name was split and lexpr_a
        // holds the package string.
        QualifiedIdentifierNode q_ikey_newclip = nf.qualifiedIdentifier(lexpr_a, ikeyA);
        MemberExpressionNode mnode = nf.memberExpression(null,
                myClip ? nf.getExpression(q_ikey_newclip) : nf.getExpression(ikeyA));
        inheritanceNode = nf.inheritance(mnode, null);

        AttributeListNode attrib_public = null;
        if (pkg_def != null) {
            attrib_public = nf.attributeList(nf.identifier("public", 0),
                    null, 0);
        }
        // The class attributes are dynamic followed by public; public is added only when a package
        // definition exists.
        AttributeListNode attrib_dynamic_public = nf.attributeList(nf.list(null, nf.memberExpression(
                null, nf.getExpression(nf.identifier("dynamic", 0))), 0),
                attrib_public, 0);
        nf.StartClassDefs();

        // The program's own statement list, now holding the scripts and hoisted declarations,
        // becomes the class body.
        ClassDefinitionNode main_class = nf.classDefinition(cx, attrib_dynamic_public,
                cn_node.ident, inheritanceNode, node.statements);

        // Hoisted metadata is attached here because a class built this way never goes through the
        // class visit.
        for (MetaDataNode metaDataNode : this.metaDataNodesToHoist) {
        	main_class.addMetaDataNode(metaDataNode);
        	metaDataNode.def = main_class;
        }
        
        if (pkg_def != null) {
            StatementListNode sctemp_nds = nf.statementList(null, main_class);
            // The class is wrapped in the package started above, and the finished package's
            // statements replace the program's.
            node.statements = nf.finishPackage(cx, sctemp_nds).statements;

            // The factory's package list and unnamed-package flag are copied to the program.
            node.pkgdefs.addAll(nf.pkg_defs);
            node.has_unnamed_package = nf.has_unnamed_package;
        } else {
            node.statements = nf.statementList(null, main_class);
        }

        if (implicitImportPrg != null) {
            StatementListNode l = nf.statementList(null, nf.includeDirective(implicitCx,
                    nf.literalString("implicitImports", 0),
                    implicitImportPrg));
            // Inserted at index 0 so the implicit imports come before the package.
            node.statements.items.addAll(0, l.items);
        }
        inMovieClipClass = false;
        return null;
    }

    @Override
    public Value evaluate(Context cx, ErrorNode node) {
        return null;
    }

    @Override
    public Value evaluate(Context cx, ToObjectNode node) {
        if (node.expr != null)
            node.expr.evaluate(cx, this);
        return null;
    }

    /**
     * Register and iteration helper nodes carry nothing to collect and are not walked.
     */
    @Override
    public Value evaluate(Context cx, LoadRegisterNode node) {
        return null;
    }

    @Override
    public Value evaluate(Context cx, StoreRegisterNode node) {
        if (node.expr != null)
            node.expr.evaluate(cx, this);
        return null;
    }

    @Override
    public Value evaluate(Context cx, RegisterNode node) {
        return null;
    }

    @Override
    public Value evaluate(Context cx, HasNextNode node) {
        return null;
    }

    @Override
    public Value evaluate(Context cx, BoxNode node) {
        if (node.expr != null)
            node.expr.evaluate(cx, this);
        return null;
    }

    @Override
    public Value evaluate(Context cx, CoerceNode node) {
        if (node.expr != null)
            node.expr.evaluate(cx, this);
        return null;
    }

    @Override
    public Value evaluate(Context cx, PragmaNode node) {
        if (node.list != null)
            node.list.evaluate(cx, this);
        return null;
    }

    @Override
    public Value evaluate(Context cx, PragmaExpressionNode node) {
        if (node.identifier != null)
            node.identifier.evaluate(cx, this);
        return null;
    }

    /**
     * Null entries in the parameter list are skipped.
     */
    @Override
    public Value evaluate(Context cx, ParameterListNode node) {
        for (int i = 0, size = node.items.size(); i < size; i++) {
            ParameterNode item = node.items.get(i);
            if (item != null)
                item.evaluate(cx, this);
        }
        return null;
    }

    /**
     * Collects metadata written in frame-script code; outside frame scripts it is ignored. Each
     * node is first evaluated by a MetaDataEvaluator, then checked against FlexInfo by its id, and
     * a node marked for hoisting is detached from the definition it was attached to and queued for
     * the target class.
     */
    @Override
    public Value evaluate(Context cx, MetaDataNode node) 
    {
    	// We only perform the MetaData handling for nodes inside of FrameScripts
    	if (!this.isInsideFrameScript())
    	{
    		return null;
    	}
    	
    	// The FlexInfo instance is obtained through FlexInfo.getSingleton with the configured
    	// path.
    	FlexInfo flexInfo = FlexInfo.getSingleton(this.flexInfoXMLPath);
    	// Evaluated before the check below, which reads node.id.
    	node.evaluate(cx, new MetaDataEvaluator());
    	
        // Hoist the given Meta Data Node
        if (flexInfo.isHoistMetadata(node.id)) 
        {
        	// If this metadata node has already been attached to a definition node (ie a Class)
        	// we must first remove it from the list.
    		if(node.def != null)
    		{
    			// Detaching first keeps the node from staying on two definitions once it is
    			// attached to the class.
    			node.def.metaData.items.remove(node);
    			node.def = null;
    		}
    		this.metaDataNodesToHoist.add(node);
    	}
        
        return null;
    }

    @Override
    public Value evaluate(Context cx, DocCommentNode node) {
        return null;
    }

    @Override
    public Value evaluate(Context cx, ImportNode node) {
        return null;
    }

    @Override
    public Value evaluate(Context cx, BinaryProgramNode node) {
        return null;
    }

    @Override
    public Value evaluate(Context cx, BinaryClassDefNode node) {
        return null;
    }

    @Override
    public Value evaluate(Context cx, BinaryInterfaceDefinitionNode node) {
        return null;
    }

    @Override
    public Value evaluate(Context cx, DefaultXMLNamespaceNode node) {
        return null;
    }

    /**
     * Returns the walk of the wrapped expression, which must be present.
     */
    @Override
    public Value evaluate(Context cx, TypeExpressionNode node) {
        return node.expr.evaluate(cx, this);
    }
    @Override
    public Value evaluate(Context cx, UseNumericNode node) {
        return null;
    }
    @Override
    public Value evaluate(Context cx, UsePrecisionNode node) {
        return null;
    }
    @Override
    public Value evaluate(Context cx, UseRoundingNode node) {
        return null;
    }

}
