package adobe.abc.authoring;

import adobe.asc.authoring.AuthCompilerHandler;
import adobe.asc.authoring.AuthCompilerPlug;
import adobe.asc.authoring.flexInfo.FlexInfo;
import adobe.asc.authoring.flexInfo.MetadataWarningInfo;

import flash.swf.tools.as3.EvaluatorAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import macromedia.asc.parser.BinaryProgramNode;
import macromedia.asc.parser.ClassDefinitionNode;
import macromedia.asc.parser.FunctionDefinitionNode;
import macromedia.asc.parser.ListNode;
import macromedia.asc.parser.LiteralBooleanNode;
import macromedia.asc.parser.LiteralNullNode;
import macromedia.asc.parser.LiteralNumberNode;
import macromedia.asc.parser.LiteralStringNode;
import macromedia.asc.parser.MemberExpressionNode;
import macromedia.asc.parser.MetaDataEvaluator;
import macromedia.asc.parser.MetaDataNode;
import macromedia.asc.parser.Node;
import macromedia.asc.parser.ParameterNode;
import macromedia.asc.parser.StatementListNode;
import macromedia.asc.parser.Tokens;
import macromedia.asc.parser.TypedIdentifierNode;
import macromedia.asc.parser.UnaryExpressionNode;
import macromedia.asc.parser.VariableBindingNode;
import macromedia.asc.parser.VariableDefinitionNode;
import macromedia.asc.semantics.ObjectValue;
import macromedia.asc.semantics.QName;
import macromedia.asc.semantics.ReferenceValue;
import macromedia.asc.semantics.Value;
import macromedia.asc.util.Context;
import macromedia.asc.util.ObjectList;

/**
 * Visitor for walking an ActionScript parse tree, and creating a corresponding
 * set of records for use by metadata management.
 */
public class ABCEvaluator extends EvaluatorAdapter
{
	/**
	 * This stays null under the one-argument constructor until evaluate(BinaryProgramNode) sets
	 * it.
	 */
	protected String fPackageName;
	private final boolean isFromSWC;

	/**
	 * Map containing all metadata in the document. this map is keyed on
	 * the metadata tag name (String). Instances of this class must clear this
	 * map before use. This map is static to allow multiple instances
	 * to collaborate.
	 */
	public static HashMap<String, HashSet<DeclarationInfo>> globalMetadataMap;

	/**
	 * Map of all class definitions, keyed on the fully qualified class name.
	 * Instances of this class must clear this map before use. This
	 * map is static to allow multiple instances to collaborate.
	 */
	public static HashMap<String, ClassInfo> globalClassInfoMap;

	/**
	 * List of all ClassInfo objects. Instances of this class must
	 * clear this list before use. This list is static to allow
	 * multiple instances to collaborate.
	 */
	public static ArrayList<ClassInfo> globalClassInfoList;

	/**
	 * List of all MethodInfo objects. Instances of this class must
	 * clear this list before use. This list is static to allow
	 * multiple instances to collaborate.
	 */
	public static ArrayList<MethodInfo> globalMethodInfoList;

	/**
	 * List of all VariableInfo objects. Instances of this class must
	 * clear this list before use. This list is static to allow
	 * multiple instances to collaborate.
	 */
	public static ArrayList<VariableInfo> globalVariableInfoList;

	/**
	 * This must be called before any evaluation. Existing containers are cleared rather than
	 * replaced, so references held elsewhere see the emptied contents.
	 */
	public static void resetGlobals()
	{
		// clear the metadata map
		if (globalMetadataMap == null)
		{
			globalMetadataMap = new HashMap<String, HashSet<DeclarationInfo>>();
		}
		else
		{
			globalMetadataMap.clear();
		}

		// clear the class map
		if (globalClassInfoMap == null)
		{
			globalClassInfoMap = new HashMap<String, ClassInfo>();
		}
		else
		{
			globalClassInfoMap.clear();
		}

		// clear the list
		if (globalClassInfoList == null)
		{
			globalClassInfoList = new ArrayList<ClassInfo>();
		}
		else
		{
			globalClassInfoList.clear();
		}

		// clear the list
		if (globalMethodInfoList == null)
		{
			globalMethodInfoList = new ArrayList<MethodInfo>();
		}
		else
		{
			globalMethodInfoList.clear();
		}

		// clear the list
		if (globalVariableInfoList == null)
		{
			globalVariableInfoList = new ArrayList<VariableInfo>();
		}
		else
		{
			globalVariableInfoList.clear();
		}
	}

	public ABCEvaluator(boolean isFromSWC)
	{
		this.isFromSWC = isFromSWC;
	}

	public ABCEvaluator(String packageName, boolean isFromSWC)
	{
		this.fPackageName = packageName;
		this.isFromSWC = isFromSWC;
	}

	@Override
	public Value evaluate(Context cx, BinaryProgramNode node)
	{
		// A program with no top-level definitions records nothing.
		if (node.toplevelDefinitions.size() > 0)
		{
			// set the package name
			fPackageName = "";
			int index = 0;
			for (QName def : node.toplevelDefinitions)
			{	
				// Namespaces containing '$', ':', '\' or '/' are skipped when choosing the package
				// name.
				if (!(	
						def.ns.name.indexOf('$') != -1 ||
						def.ns.name.indexOf(':') != -1 ||
						def.ns.name.indexOf('\\') != -1 ||
						def.ns.name.indexOf('/') != -1))
				{			
					if (index == 0)
					{
						fPackageName = def.ns.name;
					}
					else
					{
						assert def.ns.name.equals(fPackageName);
					}
				}
			}
	
			if (node.clsdefs != null && node.clsdefs.size() > 0)
			{
				// I'll assume that class definitions can appear anywhere
				for (Iterator it = node.clsdefs.iterator(); it.hasNext();)
				{
					ClassDefinitionNode curNode = (ClassDefinitionNode)it.next();
					// Each class is evaluated by a fresh evaluator that carries this package name.
					curNode.evaluate(cx, new ABCEvaluator(fPackageName, isFromSWC));
				}
			}

			// Top-level functions and variables are gathered only when there are more top-level
			// definitions than classes. They go into the global lists unsorted, with no getter or
			// setter lists.
			if (node.clsdefs == null || node.toplevelDefinitions.size() > node.clsdefs.size())
			{
				// I'll also assume that function definitions and var definitions can also appear outside
				// of the class definitions
				addMembers(cx, node.statements.items, null, false, globalMethodInfoList, null, null, globalVariableInfoList);
			}
		}

		return null;
	}

	private DebugInfo removeOffsetMetadata(ArrayList<MetadataInfo> list)
	{
		// Returns null when the list is null or has no "__go_to_definition_help" entry.
		DebugInfo debugInfo = null;
		if (list != null)
		{
			int localCount = 0;
			for (MetadataInfo md : list)
			{
				if (md.name.equals("__go_to_definition_help"))
				{
					debugInfo = new DebugInfo();
					for (MetadataAttributeInfo attr : md.attrs)
					{
						if (attr.name.equals("file"))
							debugInfo.file = attr.value;
						else if (attr.name.equals("pos"))
						{
							debugInfo.posStr = attr.value;
							try
							{
								debugInfo.pos = Integer.parseInt(debugInfo.posStr);
							}
							catch (NumberFormatException nfe)
							{
								// A non-numeric "pos" becomes -1, which the sorted insert treats
								// as having no position.
								debugInfo.pos = -1;
							}
						}
					}

					// The loop breaks right after the removal, so the for-each never advances over
					// the modified list. Only the first "__go_to_definition_help" entry is
					// removed.
					list.remove(localCount);
					break;
				}
				localCount++;
			}
		}

		return debugInfo;
	}

	@Override
	public Value evaluate(Context cx, ClassDefinitionNode node)
	{
		if (node == null || node.name == null)
			return null;

		ClassInfo classInfo = new ClassInfo(node.name.name, fPackageName, node.isInterface());

		if (node.isInterface())
		{
			System.out.println("interface name = " + node.name.name);
			System.out.println("fPackageName = " + fPackageName);
		}
		else
		{
			System.out.println("class name = " + node.name.name);
			System.out.println("fPackageName = " + fPackageName);
		}

		classInfo.attrs = (node.attrs == null) ? null : new AttributeInfo(node.attrs);
		classInfo.metadata = getMetadata(cx, node.metaData, classInfo);
		// This must run after getMetadata. The helper entry is still recorded in
		// globalMetadataMap, but it is dropped from the class's own metadata list.
		classInfo.debugInfo = removeOffsetMetadata(classInfo.metadata);

		if (node.isInterface())
		{
			classInfo.implementedInterfaceNames = getExtendedInterfaces(node);
		}
		else
		{
			classInfo.baseClassName = getBaseClass(node);
			classInfo.implementedInterfaceNames = getImplementedInterfaces(node);
		}

		classInfo.methodList = new ArrayList<MethodInfo>();
		classInfo.getterList = new ArrayList<MethodInfo>();
		classInfo.setterList = new ArrayList<MethodInfo>();
		classInfo.variableList = new ArrayList<VariableInfo>();
		// Instance members get the class name, so "$construct" can be renamed to it.
		if (node.instanceinits != null)
			addMembers(cx, node.instanceinits, node.name.name, true, classInfo.methodList, classInfo.getterList, classInfo.setterList, classInfo.variableList);

		classInfo.staticMethodList = new ArrayList<MethodInfo>();
		classInfo.staticGetterList = new ArrayList<MethodInfo>();
		classInfo.staticSetterList = new ArrayList<MethodInfo>();
		classInfo.staticVariableList = new ArrayList<VariableInfo>();
		// Static members are passed a null class name, so a "$construct" here is dropped by
		// addFunction.
		if (node.statements != null && node.statements.items != null)
			addMembers(cx, node.statements.items, null, true, classInfo.staticMethodList, classInfo.staticGetterList, classInfo.staticSetterList, classInfo.staticVariableList);

		// add this class to the global list
		globalClassInfoMap.put(classInfo.fullName, classInfo);
		globalClassInfoList.add(classInfo);
		return null;
	}

	public void addMembers(Context cx, ObjectList items, String className, boolean sortByPosition, ArrayList<MethodInfo> methodList, ArrayList<MethodInfo> getterList, ArrayList<MethodInfo> setterList, ArrayList<VariableInfo> variableList)
	{
		//use hash sets to remove duplicate function and variable definitions
		HashSet methodRepr = new HashSet();
		HashSet variableRepr = new HashSet();
		if (items != null)
		{
			for (Object item : items)
			{
				if (item instanceof FunctionDefinitionNode)
				{
					MethodInfo mi = addFunction(cx, (FunctionDefinitionNode)item, methodRepr, className);
					if (mi != null)
					{
						// Getters and setters also go into methodList, as well as into their own
						// lists when those are given.
						insertDeclInfoIntoSortedList(methodList, mi, sortByPosition);
						switch (mi.type)
						{
							case MethodInfo.GETTER:
								if (getterList != null)
									insertDeclInfoIntoSortedList(getterList, mi, sortByPosition);
								break;

							case MethodInfo.SETTER:
								if (setterList != null)
									insertDeclInfoIntoSortedList(setterList, mi, sortByPosition);
								break;
						}
					}
				}
				else if (item instanceof VariableDefinitionNode)
				{
					addVariable(cx, (VariableDefinitionNode)item, variableRepr, variableList, sortByPosition);
				}
			}
		}
	}

	private void insertDeclInfoIntoSortedList(ArrayList list, DeclarationInfo newMemberInfo, boolean sortByPosition)
	{
		// Entries with no position, or a position below zero, are appended at the end. So are all
		// entries when sorting is off.
		if (!sortByPosition || list.size() == 0 || newMemberInfo.debugInfo == null || newMemberInfo.debugInfo.pos < 0)
		{
			list.add(newMemberInfo);
		}
		else
		{
			// Inserts before the first entry whose position is unknown or greater. Equal positions
			// keep their arrival order. For example, with positions [10, 30] a new 20 goes to
			// index 1, and a new 30 goes to index 2.
			int pos = newMemberInfo.debugInfo.pos;
			int index = 0;
			for (DeclarationInfo curMemberInfo : (ArrayList<DeclarationInfo>)list)
			{
				if (curMemberInfo.debugInfo == null || curMemberInfo.debugInfo.pos < 0 || curMemberInfo.debugInfo.pos > pos)
					break;
				else
					index++;
			}
			list.add(index, newMemberInfo);
		}
	}

	/**
	 * Adds the variables of a variable definition to the variable list.
	 *
	 * @param cx
	 * @param var
	 */
	public void addVariable(Context cx, VariableDefinitionNode var, HashSet variableRepr, ArrayList<VariableInfo> variableList, boolean sortByPosition)
	{
		System.out.println("addVariable");
		ListNode list = var.list;
		//sanity check
		if (list == null || list.size() <= 0)
			return;

		for (Object item : list.items)
		{
			if (item instanceof VariableBindingNode)
			{
				TypedIdentifierNode typedID = ((VariableBindingNode)item).variable;
				if (typedID.identifier == null)
					continue;
				String name = typedID.identifier.name;
				// Variables whose type is not a member expression are recorded with type
				// "notypefound".
				String type = "notypefound";
				// Each binding in one definition gets its own AttributeInfo and metadata list. The
				// metadata is recorded in the global map once per binding.
				AttributeInfo attrInfo = (var.attrs == null) ? null : new AttributeInfo(var.attrs);

				//get the type attribute,if there is a type
				if (typedID.type instanceof MemberExpressionNode)
				{
					type = this.getType((MemberExpressionNode)typedID.type);
				}
				VariableInfo varInfo = new VariableInfo(name, type);
				varInfo.attrs = attrInfo;
				varInfo.metadata = getMetadata(cx, var.metaData, varInfo);
				varInfo.debugInfo = removeOffsetMetadata(varInfo.metadata);

				//represent the variable with a string to avoid duplicate members
				String s = "var " + name + ":" + type;
				if (!variableRepr.contains(s))
				{
					variableRepr.add(s);
					insertDeclInfoIntoSortedList(variableList, varInfo, sortByPosition);
					System.out.println(s);
				}
				else if (cPrintDebug)
					System.out.println("DUPLICATE DEFINITION: " + s);
			}
		}
	}

	/**
	 * Creates the method record for a function definition.
	 *
	 * @param cx
	 * @param func
	 * @return the method record, or null if it is a duplicate or has no name
	 */
	public MethodInfo addFunction(Context cx, FunctionDefinitionNode func, HashSet methodRepr, String className)
	{
		MethodInfo methodInfo = null;
		boolean isConstructor = false;
		System.out.println("addFunction");
		if (func.name == null || func.name.identifier == null || func.name.identifier.name == null)
			return methodInfo;

		String fname = "function ";
		String name = func.name.identifier.name;
		// The constructor takes the class name. With a null className the method returns null and
		// the constructor is not recorded.
		if (name.equals("$construct"))
		{
			isConstructor = true;
			name = className;
		}

		//sanity check
		if (name == null)
			return methodInfo;

		//add the "function" keyword
		//append the method name
		switch (func.name.kind)
		{
			case Tokens.GET_TOKEN: // get
				fname += "get ";
				break;

			case Tokens.SET_TOKEN: // set
				fname += "set ";
				break;
		}
		// The dedup string holds the kind, name and each parameter's name and type, but not the
		// return type. For example "set width(v:Number)" gives "function set width(v:Number,)".
		fname += name + "(";

		methodInfo = new MethodInfo(name, isConstructor, func.name.kind);
		methodInfo.args = new ArrayList<ArgumentInfo>();
		methodInfo.attrs = (func.attrs == null) ? null : new AttributeInfo(func.attrs);
		methodInfo.metadata = getMetadata(cx, func.metaData, methodInfo);
		methodInfo.debugInfo = removeOffsetMetadata(methodInfo.metadata);

		//get the parameter list
		if (func.fexpr != null && func.fexpr.signature != null)
		{
			//get the return type
			if (func.fexpr.signature.result != null)
			{
				if (func.fexpr.signature.result instanceof MemberExpressionNode)
				{
					String retType = getType((MemberExpressionNode)func.fexpr.signature.result);
					methodInfo.returnType = retType;
					System.out.println("returnType = " + retType);
				}
			}

			if (func.fexpr.signature.parameter != null)
			{
				ObjectList<ParameterNode> params = func.fexpr.signature.parameter.items;
				if (params != null && params.size() > 0)
				{
					//walk the parameter list
					for (Object obj : params)
					{
						if (obj instanceof ParameterNode)
						{
							ParameterNode param = (ParameterNode)obj;
							String type = getType(param.typeref);
							String paramname = "";
							if (param.identifier != null)
								paramname = param.identifier.name;

							ArgumentInfo argInfo = new ArgumentInfo(paramname, type);

							//append the parameter name and type
							fname += paramname;
							fname += ":";
							fname += type;
							fname += ",";

							if (param.init != null)
							{
								Node exprInit = param.init;
								// A unary wrapper is stepped over to reach the literal inside it.
								// Defaults that are not literals leave defaultValue unset.
								if (param.init instanceof UnaryExpressionNode)
									exprInit = ((UnaryExpressionNode)param.init).expr;

								if (exprInit instanceof LiteralNumberNode)
								{
									argInfo.defaultValue = ((LiteralNumberNode)exprInit).value;
									System.out.println(paramname + "has a Number default value = " + ((LiteralNumberNode)exprInit).value);
								}
								else if (exprInit instanceof LiteralStringNode)
								{
									argInfo.defaultValue = ((LiteralStringNode)exprInit).value;
									System.out.println(paramname + "has a String default value = " + ((LiteralStringNode)exprInit).value);
								}
								else if (exprInit instanceof LiteralBooleanNode)
								{
									argInfo.defaultValue = ((LiteralBooleanNode)exprInit).value ? "true" : "false";
									System.out.println(paramname + "has a Boolean default value = " + (((LiteralBooleanNode)exprInit).value ? "true" : "false"));
								}
								else if (exprInit instanceof LiteralNullNode)
								{
									argInfo.defaultValue = "null";
									System.out.println(paramname + "has a Object default value = null");
								}
							}

							methodInfo.args.add(argInfo);
						}
					}
				}
			}
		}

		//closing paren
		fname += ")";
		
		methodInfo.representativeString = fname;
		//represent the function with a string to avoid duplicate members
		if (!methodRepr.contains(fname))
		{
			methodRepr.add(fname);
			System.out.println(fname);
		}
		else
		{
			// A duplicate returns null, so the caller adds nothing for it.
			methodInfo = null;
			if (cPrintDebug)
				System.out.println("DUPLICATE DEFINITION: " + fname);
		}
		return methodInfo;
	}

	/**
	 * Gets the metadata subnodes for this node and records the declaration
	 * in the global metadata map.
	 *
	 * @param cx
	 * @param node
	 * @param declInfo declaration the metadata annotates
	 * @return list of the metadata without duplicates
	 */
	protected ArrayList<MetadataInfo> getMetadata(Context cx, StatementListNode node, DeclarationInfo declInfo)
	{
		ArrayList<MetadataInfo> metadataList = new ArrayList<MetadataInfo>();
		HashSet mdRepresentationSet = new HashSet<String>();
		//only proceed if there is something to proceed with
		if (node == null || node.items == null || node.items.size() == 0)
			return metadataList;

		//local variables
		Iterator it;
		String id = null;
		String attrName = null;
		String attrValue = null;

		//walk the node and extract the metadata
		for (it = node.items.iterator(); it.hasNext();)
		{
			//get the metadata node
			MetaDataNode mdNode = (MetaDataNode)it.next();
			id = mdNode.id;

			MetadataInfo mdInfo = new MetadataInfo(id);
			mdInfo.attrs = new ArrayList<MetadataAttributeInfo>();

			System.out.println("metadata name = " + id);

			//walk the metadata keyless assignments and key value pairs
			Value values[] = mdNode.values;
			// The string is the tag id followed by each value and a comma inside brackets. For
			// example Event(name="change") gives "Event[name=change,]" and Bindable("x") gives
			// "Bindable[x,]".
			String mdRepresentationString = id + "[";
			if (values != null)
			{
				for (int i = 0; i < values.length; i++)
				{
					if (values[i] instanceof MetaDataEvaluator.KeylessValue)
					{
						attrName = null;
						attrValue = ((MetaDataEvaluator.KeylessValue)values[i]).obj;
						mdInfo.attrs.add(new MetadataAttributeInfo(attrValue));
						System.out.println("Keyless Value: " + attrValue);
						mdRepresentationString += attrValue + ",";
					}
					else if (values[i] instanceof MetaDataEvaluator.KeyValuePair)
					{
						attrName = ((MetaDataEvaluator.KeyValuePair)values[i]).key;
						attrValue = ((MetaDataEvaluator.KeyValuePair)values[i]).obj;
						mdInfo.attrs.add(new MetadataAttributeInfo(attrName, attrValue));
						System.out.println("Key Value Pair: " + attrName + " = " + attrValue);
						mdRepresentationString += attrName + "=" + attrValue + ",";
					}
				}
			}
			mdRepresentationString += "]";
			mdInfo.representativeString = mdRepresentationString;
			
			//Prevent duplicate records of the same metadata
			if (!mdRepresentationSet.contains(mdRepresentationString))
			{
				mdRepresentationSet.add(mdRepresentationString);		
				metadataList.add(mdInfo);
			}
			else
			{
				if (cPrintDebug)
					System.out.println("DUPLICATE DEFINITION: " + mdRepresentationString);
			}	

			//create a global metadata map that maps the id of the metadata to
			//the declaration that the metadata is annotating
			//DO NOT ADD NODES THAT ARE FROM EXTERNAL READS
			if (!isFromSWC)
			{
				HashSet declList = globalMetadataMap.get(id);
				if (declList == null)
				{
					declList = new HashSet();
					globalMetadataMap.put(id, declList);
				}
				declList.add(declInfo);
			}
		}

		return metadataList;
	}

	/**
	 * Gets the base class (extends) of a class definition.
	 *
	 * @param classDef
	 * @return the base class name with ':' replaced by '.', or null
	 */
	protected String getBaseClass(ClassDefinitionNode classDef)
	{
		String baseClassName = null;
		//libs should have a literal string representing the parent of the class
		if (classDef.baseclass instanceof LiteralStringNode)
		{
			baseClassName = ((LiteralStringNode)classDef.baseclass).value;
			// For example "mx.core:UIComponent" becomes "mx.core.UIComponent", matching the
			// full-name keys of globalClassInfoMap.
			baseClassName = baseClassName.replaceAll(":", ".");
			//print the baseclass of the node
			if (baseClassName != null)
				System.out.println("Base Class: " + baseClassName);
		}
		return baseClassName;
	}

	private static String getFullName(ReferenceValue ref)
	{
		String prefix = "";
		// Only the first namespace is used. With none, the bare name is returned.
		if (!ref.namespaces.isEmpty())
			prefix = ref.namespaces.get(0) + ".";
		return prefix + ref.name;
	}
	/**
	 * Gets the names of the interfaces a class implements.
	 *
	 * @param classDef
	 * @return the full names of the implemented interfaces
	 */
	protected ArrayList<String> getImplementedInterfaces(ClassDefinitionNode classDef)
	{
		ArrayList<String> implementedInterfaceNames = new ArrayList<String>();
		if (classDef.interfaces != null && classDef.interfaces.values != null && classDef.interfaces.values.size() > 0)
		{
			//cycle through the list of inherited interfaces
			for (Object value : classDef.interfaces.values)
			{
				if (value instanceof ReferenceValue)
				{
					String s = getFullName((ReferenceValue)value);
					// Empty names are skipped.
					if (s.length() > 0)
					{
						//update the array of type strings
						implementedInterfaceNames.add(s);
						System.out.println("implements interface " + s);
					}
				}
			}
		}
		return implementedInterfaceNames;
	}

	/**
	 * Gets the names of the interfaces an interface extends.
	 *
	 * @param classDef
	 * @return the full names of the extended interfaces
	 */
	protected ArrayList<String> getExtendedInterfaces(ClassDefinitionNode classDef)
	{
		ArrayList<String> extendedInterfaceNames = new ArrayList<String>();
		if (classDef.interfaces != null && classDef.interfaces.values != null && classDef.interfaces.values.size() > 0)
		{
			//cycle through the list of inherited interfaces
			for (Object value : classDef.interfaces.values)
			{
				if (value instanceof ReferenceValue)
				{
					String s = getFullName((ReferenceValue)value);
					if (s.length() > 0)
					{
						//update the array of type strings
						extendedInterfaceNames.add(s);
						System.out.println("extends interface " + s);
					}
				}
			}
		}
		return extendedInterfaceNames;
	}

	/**
	 * Returns a string representing the type (variables) and a reference to the specific type.
	 * @param mbExpr
	 * @return type
	 */
	protected String getType(MemberExpressionNode mbExpr)
	{
		//grab the type for the member expression type (i.e., Number)
		if (mbExpr.ref != null)
		{
			return getType(mbExpr.ref);
		}
		else if (mbExpr.selector.getIdentifier().ref != null)
		{
			return getType(mbExpr.selector.getIdentifier().ref);
		}
		else
		{
			return "";
		}
	}

	/**
	 * Returns a string representing the type (variables) and a reference to the specific type.
	 */
	//TODO: add the imports if neccessary
	protected String getType(ReferenceValue refv)
	{
		//create a String set and add the package name of the node
		//add the necessary items per object that represents a type
		HashSet packageSet = new HashSet();
		String packageName = null;
		String typeName = "Object";
		// A null reference gives "Object". Otherwise only the unqualified name is returned, and
		// packageSet is used only for printing.
		if (refv != null)
		{
			//get the fully qualified name space i.e., mx.core.foo
			for (Iterator it = refv.namespaces.iterator(); it.hasNext(); )
			{
				ObjectValue objValue = (ObjectValue)it.next();
				//add the imports necessary if the type is in a different package
				if (!objValue.name.equals("") && !objValue.name.equals(fPackageName))
				{
					packageName = objValue.name;
					packageSet.add(packageName);
				}
			}
			//get the fully qualified name
			typeName = refv.name;
		}

		//add the imports only if we added them
		System.out.println("got type name: " + typeName);
		for (Object pkg : packageSet)
		{
			System.out.println("adding import: " + (String)pkg);
		}

		return typeName;
	}

	private static HashMap<String, MetadataInfo> metadataMap;
	private static ArrayList<MetadataInfo> metadataList;

	private static HashMap<String, PropertyInfo> propertyMap;
	private static ArrayList<PropertyInfo> propertyList;

	public static String generateClassXML(String className)
	{
		StringBuffer sb = null;
		try
		{
			sb = new StringBuffer(1024);
			sb.append("<classDefs>\n");
			Iterator iClass = globalClassInfoList.iterator();
			while (iClass.hasNext())
			{
				sb.append("\t<classDef id=\"");
				appendEscapedForXML(sb, ((ClassInfo)iClass.next()).fullName);
				sb.append("\"/>\n");
			}
			sb.append("</classDefs>\n");

			// These static working collections are shared by every call, so calls to this method
			// must not overlap.
			metadataMap = new HashMap<String, MetadataInfo>();
			metadataList = new ArrayList<MetadataInfo>();
			propertyMap = new HashMap<String, PropertyInfo>();
			propertyList = new ArrayList<PropertyInfo>();
			
			// Throws NullPointerException, caught below, when className was never recorded. The
			// result is then "".
			walkBaseClassAndImplInterfaces(globalClassInfoMap.get(className));

			sb.append("<class id=\"");
			appendEscapedForXML(sb, className);
			sb.append("\" >\n");

			Iterator iMetaData = metadataList.iterator();
			while (iMetaData.hasNext())
			{
				generateMetadataXML((MetadataInfo)iMetaData.next(), sb);
			}

			Iterator iProp = propertyList.iterator();
			while (iProp.hasNext())
			{
				generatePropertyXML((PropertyInfo)iProp.next(), sb);
			}

			sb.append("</class>");

		}
		catch (NullPointerException e)
		{
			//We ran into something in the document (usually somewhere in the base class) that we were
			//not anticipating, so return empty XML.
			return "";
		}
		finally 
		{
			// They are cleared on every exit, including the early return, so no state carries over
			// to the next call.
			metadataMap = null;
			metadataList = null;
			propertyMap = null;
			propertyList = null;
		}

		return sb.toString();
	}

	private static void walkBaseClassAndImplInterfaces(ClassInfo classInfo)
	{
		// The named class is walked before its bases and interfaces. For equal representative
		// strings, the most derived metadata is kept and appears first.
		for (MetadataInfo metadataInfo : classInfo.metadata)
		{
			if (metadataMap.get(metadataInfo.representativeString) == null)
			{
				metadataMap.put(metadataInfo.representativeString, metadataInfo);
				metadataList.add(metadataInfo);
			}
		}

		// Properties come only from classes, never interfaces, and only from instance members. The
		// static lists are never read here.
		if (!classInfo.isInterface)
		{
			// Process the class' members.
			fillInProperties(classInfo);

			ClassInfo baseClassInfo = globalClassInfoMap.get(classInfo.baseClassName);
			if (baseClassInfo != null)
				walkBaseClassAndImplInterfaces(baseClassInfo);
		}

		// An interface reached through more than one path is walked again. The dedup maps keep
		// each metadata entry and property single in the output.
		for (String interfaceName : classInfo.implementedInterfaceNames)
		{
			ClassInfo interfaceClassInfo = globalClassInfoMap.get(interfaceName);
			if (interfaceClassInfo != null)
				walkBaseClassAndImplInterfaces(interfaceClassInfo);
		}
	}

	private static void fillInProperties(ClassInfo classInfo)
	{
		for (MethodInfo methodInfo : classInfo.getterList)
		{
			// The key joins name and type, so a getter and setter with different types form two
			// properties. For "width" with returnType "Number" the key is "width:Number". The
			// first accessor seen wins, which is the most derived class's.
			String key = methodInfo.name + ":" + methodInfo.returnType;
			PropertyInfo propertyInfo = propertyMap.get(key);
			if (propertyInfo == null)
			{
				propertyInfo = new PropertyInfo(methodInfo.name, methodInfo.returnType, key);
				propertyMap.put(key, propertyInfo);
				propertyList.add(propertyInfo);
			}
			if (propertyInfo.getterInfo == null)
				propertyInfo.getterInfo = methodInfo;
		}

		for (MethodInfo methodInfo : classInfo.setterList)
		{
			// Each setter is expected to have at least one argument. Its first argument's type
			// becomes the property type.
			String argType = methodInfo.args.get(0).type;
			String key = methodInfo.name + ":" + argType;
			PropertyInfo propertyInfo = propertyMap.get(key);
			if (propertyInfo == null)
			{
				propertyInfo = new PropertyInfo(methodInfo.name, argType, key);
				propertyMap.put(key, propertyInfo);
				propertyList.add(propertyInfo);
			}
			if (propertyInfo.setterInfo == null)
				propertyInfo.setterInfo = methodInfo;
		}

		for (VariableInfo variableInfo : classInfo.variableList)
		{
			String key = variableInfo.name + ":" + variableInfo.type;
			PropertyInfo propertyInfo = propertyMap.get(key);
			if (propertyInfo == null)
			{
				propertyInfo = new PropertyInfo(variableInfo.name, variableInfo.type, key);
				propertyMap.put(key, propertyInfo);
				propertyList.add(propertyInfo);
			}
			if (propertyInfo.varInfo == null)
				propertyInfo.varInfo = variableInfo;
		}
	}

	private static void generateMetadataXML(MetadataInfo mdInfo, StringBuffer sb)
	{
		//append the name of the metadata i.e., <foo
		sb.append("\t<");
		sb.append(mdInfo.name);
		sb.append(' ');
		// Keyless values are numbered param1, param2 and so on. Keyed values do not advance the
		// count.
		int paramIndex = 1;
		for (MetadataAttributeInfo mdAttr : mdInfo.attrs)
		{
			// If the attribute name is null, the metadata value was keyless, e.g. [Event("fooEvent")],
			// so a numbered param name is used.
			if (mdAttr.name == null)
			{
				sb.append("param");
				sb.append(paramIndex++);
			}
			else
			{
				sb.append(mdAttr.name);
			}
			sb.append("=\"");
			//escape any quotes within the value to avoid creating malformed XML output
			appendEscapedForXML(sb, mdAttr.value);
			sb.append("\" ");
		}
		//append the closing bracket i.e., />
		sb.append("/>\n");
	}

	private static void generatePropertyXML(PropertyInfo pInfo, StringBuffer sb)
	{
		// A property is written only if it has metadata. When a variable exists, only the
		// variable's metadata decides.
		if (pInfo.varInfo == null)
		{
			if ((pInfo.getterInfo == null || pInfo.getterInfo.metadata.size() < 1) &&
				(pInfo.setterInfo == null || pInfo.setterInfo.metadata.size() < 1))
				return;
		}
		else if (pInfo.varInfo.metadata.size() < 1)
			return;

		sb.append("\t<method id=\"");
		appendEscapedForXML(sb, pInfo.name);
		sb.append("\" returnType=\"");
		appendEscapedForXML(sb, pInfo.type);
		sb.append("\">\n");

		if (pInfo.getterInfo != null)
			for (MetadataInfo mdInfo : pInfo.getterInfo.metadata)
			{
				sb.append('\t');
				generateMetadataXML(mdInfo, sb);
			}
			
		if (pInfo.setterInfo != null)
			for (MetadataInfo mdInfo : pInfo.setterInfo.metadata)
			{
				sb.append('\t');
				generateMetadataXML(mdInfo, sb);
			}
			
		if (pInfo.varInfo != null)
			for (MetadataInfo mdInfo : pInfo.varInfo.metadata)
			{
				sb.append('\t');
				generateMetadataXML(mdInfo, sb);
			}
		
		sb.append("\t</method>\n");
	}

	private static String[] XML_ENTITIES = new String[]
	{
		"&",	"&amp;",
		"<",	"&lt;",
		">",	"&gt;",
		"\"",	"&quot;",
		"'",	"&apos;",
	};

	public static void appendEscapedForXML(StringBuffer sb, String unescapedContent)
	{
		int index;

		// Only the text appended by this call is scanned, so markup already in the buffer is left
		// alone.
		int start = sb.length();
		sb.append(unescapedContent);
		// Order matters: "&" is escaped first so the ampersands added by the later replacements
		// are not escaped a second time. For example "a<b&c" becomes "a&lt;b&amp;c", not
		// "a&amp;lt;b&amp;c".
		for (int i = 0; i < XML_ENTITIES.length; i += 2)
		{
			String entity = XML_ENTITIES[i];
			String replacement = XML_ENTITIES[i + 1];
			index = sb.indexOf(entity, start);
			while (index >= 0)
			{
				sb.replace(index, index + 1, replacement);
				// The search resumes one past the replaced character. That skips the entity's own
				// leading "&", and no entry's replacement contains its own entity except at that
				// first position.
				index = sb.indexOf(entity, index + 1);
			}
		}
	}

	public static void appendUnescapedForXML(StringBuffer sb, String escapedContent)
	{
		int index, inc;

		int start = sb.length();
		sb.append(escapedContent);
		// This walks the table backwards so "&amp;" is decoded last. For example "&amp;lt;"
		// becomes "&lt;" rather than "<".
		for (int i = XML_ENTITIES.length - 2; i >= 0; i -= 2)
		{
			String entity = XML_ENTITIES[i + 1];
			inc = entity.length();
			String replacement = XML_ENTITIES[i];
			index = sb.indexOf(entity, start);
			while (index >= 0)
			{
				sb.replace(index, index + inc, replacement);
				index = sb.indexOf(entity, index + 1);
			}
		}
	}
	
	public static void generateFlexSDKWarningMessages(AuthCompilerPlug compilerPlug, Set<String>documentDefinitions)
	{
		AuthCompilerHandler compilerHandler = compilerPlug.getHandler();
		FlexInfo flexInfo = FlexInfo.getSingleton(compilerPlug.flexInfoXMLPath);

		// iterate over each of the MetadataWarningInfo stored in flexInfo's warnMetadataList
		for (MetadataWarningInfo metadataWarningInfo : flexInfo.getWarnMetadataList())
		{
			// see if the document uses the metadata
			HashSet documentDecls = globalMetadataMap.get(metadataWarningInfo.name);
	
			if (documentDecls != null)
			{
				// At most one warning is issued per metadata name. This path warns once when all
				// levels apply and a required definition is present.
				if (metadataWarningInfo.allLevels() && 
						ABCEvaluator.checkMetadataWarningInfoForClassMatch(metadataWarningInfo, documentDefinitions))
				{
					compilerHandler.flexSDKMetadataWarning(metadataWarningInfo.name);
				}
				else
				{

					// For each declaration in the set, test the methodLevel, classLevel, etc. flags and act appropriately
					for (Iterator iter = documentDecls.iterator(); iter.hasNext(); )
					{
						DeclarationInfo declInfo = (DeclarationInfo) iter.next();

						if (declInfo.declType == DeclarationInfo.CLASS_DECL &&
								metadataWarningInfo.classLevel &&
										ABCEvaluator.checkMetadataWarningInfoForClassMatch(metadataWarningInfo, documentDefinitions))
						{
							compilerHandler.flexSDKMetadataWarning(metadataWarningInfo.name);
							
							//punt; it's enough to issue a warning that definition X has matched some of the required definitions;
							//we don't need a warning for every use of the definition
							break;
						}
						else if (declInfo.declType == DeclarationInfo.METHOD_DECL &&
								metadataWarningInfo.methodLevel &&
										ABCEvaluator.checkMetadataWarningInfoForClassMatch(metadataWarningInfo, documentDefinitions))
						{
							compilerHandler.flexSDKMetadataWarning(metadataWarningInfo.name);
							//punt; it's enough to issue a warning that definition X has matched some of the required definitions;
							//we don't need a warning for every use of the definition
							break;
						}
						else if (declInfo.declType == DeclarationInfo.VARIABLE_DECL &&
								metadataWarningInfo.variableLevel &&
										ABCEvaluator.checkMetadataWarningInfoForClassMatch(metadataWarningInfo, documentDefinitions))
						{
							compilerHandler.flexSDKMetadataWarning(metadataWarningInfo.name);
							//punt; it's enough to issue a warning that definition X has matched some of the required definitions;
							//we don't need a warning for every use of the definition
							break;
						}
					}
				}
			}
		}
	}

	private static boolean checkMetadataWarningInfoForClassMatch(MetadataWarningInfo metadataWarningInfo, Set<String>documentDefinitions)
	{
		// An empty requiredDefinitions list never matches.
		for (String definitionName : metadataWarningInfo.requiredDefinitions)
		{
			// see if the document uses the class
			if (documentDefinitions.contains(definitionName))
				return true;
		}

		return false;
	}

	private static final boolean cPrintDebug = true;
}
