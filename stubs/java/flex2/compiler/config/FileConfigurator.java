// Stand-in for the Flex compiler's FileConfigurator: reads a flex-config XML text into a buffer, each
// element holding text giving the variable named by its path ("compiler.keep-generated-actionscript").
package flex2.compiler.config;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.InputStream;
import javax.xml.parsers.DocumentBuilderFactory;

public class FileConfigurator
{
	public static void load(ConfigurationBuffer buffer, InputStream in, String path, String context, String rootElement, boolean ignoreUnknownItems) throws Exception
	{
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		Element root = f.newDocumentBuilder().parse(in).getDocumentElement();
		if (!rootElement.equals(root.getLocalName()))
			throw new IOException(path + ": the root element is " + root.getLocalName() + ", not " + rootElement);
		load(buffer, root, "");
	}

	private static void load(ConfigurationBuffer buffer, Element e, String prefix)
	{
		boolean leaf = true;
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
		{
			if (n instanceof Element)
			{
				leaf = false;
				load(buffer, (Element)n, prefix + n.getLocalName() + ".");
			}
		}
		if (leaf && prefix.length() > 0)
			buffer.setVar(prefix.substring(0, prefix.length() - 1), e.getTextContent());
	}
}
