// Stand-in for the Flex compiler's SWC component: class name, name, category, icon and preview.
package flex2.compiler.swc;

public class Component
{
	protected String className;
	protected String name;
	protected String category;
	protected String icon;
	protected String preview;

	public Component()
	{
	}

	public Component(String className, String name, String category)
	{
		this.className = className;
		this.name = name;
		this.category = category;
	}

	public String getClassName()
	{
		return className;
	}

	public String getName()
	{
		return name;
	}

	public String getCategory()
	{
		return category;
	}

	public String getIcon()
	{
		return icon;
	}

	public void setIcon(String icon)
	{
		this.icon = icon;
	}

	public String getPreview()
	{
		return preview;
	}

	public void setPreview(String preview)
	{
		this.preview = preview;
	}
}
