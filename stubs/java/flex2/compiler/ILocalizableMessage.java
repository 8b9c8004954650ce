// Stand-in for the Flex compiler's ILocalizableMessage: a message the logger reports with its place.
package flex2.compiler;

public interface ILocalizableMessage
{
	String getLevel();

	String getPath();

	void setPath(String path);

	int getLine();

	int getColumn();
}
