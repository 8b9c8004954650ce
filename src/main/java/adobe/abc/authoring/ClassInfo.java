/*
 * Describes one class or interface: package and full name, attributes, base class, implemented
 * interfaces, and instance and static members split into methods, getters, setters and variables.
 */
package adobe.abc.authoring;

import java.util.ArrayList;

public class ClassInfo extends DeclarationInfo 
{
	public ClassInfo(String name,String packagename,boolean isInterface)
	{
		super(name,CLASS_DECL);
		
		this.packageName = packagename;
		// For example, package "a.b" with name "C" gives "a.b.C", and an empty package gives just
		// "C"; packagename must not be null.
		this.fullName = packagename.length() > 0 ? packagename+"."+name : name;
		this.isInterface = isInterface;
	}
	
	public final String packageName;
	public final String fullName;
	
	public final boolean isInterface;
	public AttributeInfo attrs;
	
	public String baseClassName;	
	public ArrayList<String> implementedInterfaceNames;
	/**
	 * All member lists start as null, so whoever fills this record must create them before adding
	 * entries.
	 */
	public ArrayList<MethodInfo> methodList;
	public ArrayList<MethodInfo> getterList;
	public ArrayList<MethodInfo> setterList;
	public ArrayList<VariableInfo> variableList;
	
	public ArrayList<MethodInfo> staticMethodList;
	public ArrayList<MethodInfo> staticGetterList;
	public ArrayList<MethodInfo> staticSetterList;
	
	public ArrayList<VariableInfo> staticVariableList;
	
}
