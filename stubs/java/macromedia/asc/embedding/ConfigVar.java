// Stand-in for the ASC compiler's ConfigVar: a CONFIG::name constant given on the command line.
package macromedia.asc.embedding;

public class ConfigVar
{
	public String ns;
	public String name;
	public String value;

	public ConfigVar(String ns, String name, String value)
	{
		this.ns = ns;
		this.name = name;
		this.value = value;
	}
}
