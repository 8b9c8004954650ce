/*
 * Reads an XML file describing metadata hoisting, metadata warnings, component base classes and a
 * configuration fragment into a FlexInfo, using a SAX parser. The top-level Handler picks a
 * TagHandler from the first-level element name and sends it every event inside that element. A tag
 * handler may own one child handler, so the chain of handlers follows the element nesting. A
 * handler tells its owner that its element has closed by returning false from endElement, and the
 * owner then drops it. Results go into FlexInfo as they are read, so anything read before a
 * failure stays there.
 */
package adobe.asc.authoring.flexInfo;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.StringTokenizer;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parse the XML file describing metadata hoisting and warning.
 */
public class FlexInfoParser
{
    protected static final String NS = "http://www.adobe.com/flash/flexinfo/1.0";
    protected static final String ROOT = "flex-info";
    protected static final String METADATA_INFO_LIST = "metadata-info-list";
    protected static final String METADATA_INFO = "metadata-info";
    protected static final String NEED_SDK_WARNING = "need-sdk-warning";
    protected static final String REQUIRED_DEFINITION = "required-definition";
    protected static final String HOIST_FROM_FRAME_SCRIPT = "hoist-from-frame-script";
    protected static final String NAME = "name";
    protected static final String LEVEL = "level";
    protected static final String VARIABLE = "variable";
    protected static final String CLASS = "class";
    protected static final String METHOD = "method";
    protected static final String ALL = "all";
    protected static final String FLEX_COMPONENT_BASE_CLASSES = "flex-component-base-classes";
    protected static final String FLEX_COMPONENT_BASE_CLASS = "flex-component-base-class";
    protected static final String FLEX_CONFIG = "flex-config";
    
    /**
     * The single sink that every handler writes into.
     */
    private final FlexInfo flexInfo;
    
    public FlexInfoParser(FlexInfo flexInfo)
    {
        super();
        this.flexInfo = flexInfo;
    }
    
    /**
     * Any Throwable is caught and printed, including a missing file or a SAXException from
     * getAttribute. The caller gets no sign of failure, and FlexInfo keeps whatever was added
     * before the error.
     */
    public void parse(String flexInfoFilePath)
    {
        try
        {
            SAXParserFactory parserFactory = SAXParserFactory.newInstance();
            // Handlers match tags on localName, which SAX fills in reliably only when namespace
            // processing is on.
            parserFactory.setNamespaceAware(true);
            // external entities are not resolved
            parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            SAXParser parser = parserFactory.newSAXParser();

            // The finally block closes this stream even when parsing throws.
            InputStream fileInputStream = new FileInputStream(flexInfoFilePath);
            try
            {
                // The Handler gets this parser because the tag handlers are inner classes and need
                // an enclosing FlexInfoParser to be created.
                parser.parse(fileInputStream, new Handler(this, flexInfo));
            }
            finally
            {
                fileInputStream.close();
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Receives the SAX events and holds at most one active TagHandler, for the first-level element
     * currently open under the root.
     */
    protected static class Handler extends DefaultHandler
    {
        private TagHandler myTagHandler;
        protected final FlexInfo flexInfo;
        
        /**
         * Used as the outer instance in parser.new ..., which the non-static tag handler classes
         * need.
         */
        final FlexInfoParser parser;
        
        public Handler(FlexInfoParser parser, FlexInfo flexInfo)
        {
            super();
            this.parser = parser;
            this.flexInfo = flexInfo;
            myTagHandler = null;
        }

        @Override
        public void startElement(String uri, String localName, String qName,
                Attributes attributes) throws SAXException
        {
            // While a handler is active, every start tag goes to it, known or not, and its boolean
            // result is ignored here.
            if (myTagHandler != null)
            {
                myTagHandler.startElement(uri, localName, qName, attributes);
                return;
            }
            
            // The root gets no handler, and its end tag arrives with none active, so it changes
            // nothing.
            if (localName.equals(ROOT))
            {
                // Intentionally empty...
            }
            else if (localName.equals(METADATA_INFO_LIST))
            {
                // The start tag that creates a handler is not passed to it, so its nestCount
                // starts at 0 and counts only further tags of the same name.
                myTagHandler = parser.new MetadataInfoListTagHandler(flexInfo);
            }
            else if (localName.equals(FLEX_CONFIG))
            {
            	myTagHandler = parser.new FlexConfigTagHandler(flexInfo);
            }
            else if (localName.equals(FLEX_COMPONENT_BASE_CLASSES))
            {
            	myTagHandler = parser.new FlexComponentBaseClassesHandler(flexInfo);
            }
            else
            {
                // Shouldn't really have this else clause, but...
                System.err.println("Parsing flex info xml, saw unhandled tag " + localName);
            }
        }

        @Override
        public void endElement(String uri, String localName, String qName)
                throws SAXException
        {
            if (myTagHandler != null)
            {
                // A false result means the handled element has closed, and clearing the handler
                // lets the next first-level element install its own.
                if (!myTagHandler.endElement(uri, localName, qName))
                {
                    myTagHandler = null;
                }
            }
        }

        /**
         * Receive notification of character data and pass it on to the
         * active tag handler.
         * 
         * @param ch The characters from the XML document.
         * @param start The start position in the array.
         * @param length The number of characters to read from the array.
         */
        @Override
        public void characters(char[] ch, int start, int length)
        {
            // Text outside any handled element, such as whitespace between first-level tags, is
            // dropped.
            if (myTagHandler != null)
            {
                myTagHandler.characters(ch, start, length);
            }
        }
        
        /**
         * Report a parser error.
         * @param exception a description of the error.
         */
        public void error(SAXParseException exception)
        {
            // Prints and returns instead of throwing, so parsing goes on after recoverable errors.
            // Fatal errors go to the inherited fatalError, which throws into parse's catch.
            System.err.println("Error parsing flex info xml:");
            exception.printStackTrace();
        }
        
        /**
         * Report a parser warning.
         * @param exception a description of the warning.
         */
        public void warning(SAXParseException exception)
        {
            System.err.println("Warning parsing flex info xml:");
            exception.printStackTrace();
        }

    }
    
    /**
     * Base handler that knows its own tag name, counts nested tags of that same name, and forwards
     * events to one optional child handler. Subclasses call super.startElement first and act on
     * the tag only when it returns false, meaning the event was neither passed to a child nor a
     * nested repeat of their own tag.
     */
    protected class TagHandler
    {
        protected TagHandler myTagHandler = null;
        
        protected final FlexInfo flexInfo;
        
        protected final String myTagName;
        
        /**
         * Every subclass shown passes false. When true, a repeat of the own tag is handed to the
         * subclass, and the first matching end tag closes the handler.
         */
        protected final boolean allowNested;
        
        /**
         * Number of open nested elements with this handler's own name, not counting the element
         * that created it.
         */
        protected int nestCount;

        TagHandler(String myTagName, boolean allowNested,
                        FlexInfo flexInfo)
        {
            super();
            this.myTagName = myTagName;
            this.allowNested = allowNested;
            this.flexInfo = flexInfo;
            nestCount = 0;
        }

        /**
         * Subclass should override
         */
        public boolean startElement(String uri, String localName, String qName,
                Attributes attributes) throws SAXException
        {
            if (myTagHandler == null)
            {
                // False means "not consumed", so the subclass should handle this tag. Inside a
                // metadata-info-list, a metadata-info start returns false, while a second
                // metadata-info-list start raises nestCount to 1 and returns true.
                if (allowNested || !localName.equals(myTagName))
                {
                    return false;
                }
                else
                {
                    nestCount++;
                    return true;
                }
            }
            
            // The child handles the event, and its result is ignored.
            myTagHandler.startElement(uri, localName, qName, attributes);
            return true;
        }

        /**
         * Subclass should override
         */
        public boolean endElement(String uri, String localName, String qName)
                throws SAXException
        {
            // The end tag belongs to the child's element, so this handler stays open and returns
            // true even when it drops the child.
            if (myTagHandler != null)
            {
                if (!myTagHandler.endElement(uri, localName, qName))
                {
                    myTagHandler = null;
                }
                
                return true;
            }
            
            if (localName.equals(myTagName))
            {
                // Nested same-name lists close in order. With nestCount at 1, the first own end
                // tag lowers it to 0 and returns true, and the next one returns false to close
                // this handler.
                if (allowNested || nestCount <= 0)
                {
                    return false;
                }
                else
                {
                    nestCount--;
                    return true;
                }
            }
            else
            {
                // End tags of children that have no handler of their own, such as
                // hoist-from-frame-script, are ignored.
                return true;
            }
        }

        public void characters(char[] ch, int start, int length)
        {
            // Without a child handler, the base class discards text.
            if (myTagHandler != null)
            {
                myTagHandler.characters(ch, start, length);
            }
        }

        /**
         * Retrieve a string valued attribute from a set of attributes, throw
         * an exception if the attribute does not exist.
         */
        protected String getAttribute(String tagName, String attributeName,
                Attributes attributes) throws SAXException
        {
            // The attribute is required, but an empty value is accepted. A missing one throws,
            // which ends the whole parse in parse's catch.
            String value = attributes.getValue(attributeName);
            
            if (value == null)
            {
                throw new SAXException("Tag " + tagName + " has no attribute " + attributeName);
            }
            
            return value;
        }
    }
    
    /**
     * Handles a list of metadata-info entries, giving each entry its own child handler keyed by
     * its required name attribute.
     */
    protected class MetadataInfoListTagHandler extends TagHandler
    {
        MetadataInfoListTagHandler(FlexInfo flexInfo)
        {
            super(METADATA_INFO_LIST, false, flexInfo);
        }
        
        public boolean startElement(String uri, String localName, String qName,
                Attributes attributes) throws SAXException
        {
            if (!super.startElement(uri, localName, qName, attributes))
            {
                if (localName.equals(METADATA_INFO))
                {
                    // Super returns false only when no child is active, so this never replaces an
                    // open child.
                    myTagHandler = new MetadataInfoTagHandler(flexInfo, 
                            getAttribute(localName, NAME, attributes));
                }
                else
                {
                    // Shouldn't really have this else clause, but...
                    System.err.println(
                            "MetadataInfoListTagHandler saw unhandled tag "
                            + localName);
                }
            }
            
            // Always true, and Handler ignores the result anyway.
            return true;
        }
    }
    
    /**
     * Handles one named metadata entry. Hoisting is recorded at once, and a warning entry is
     * filled in by a child handler.
     */
    protected class MetadataInfoTagHandler extends TagHandler
    {
        private final String metadataName;
        
        MetadataInfoTagHandler(FlexInfo flexInfo, String metadataName)
        {
            super(METADATA_INFO, false, flexInfo);
            this.metadataName = metadataName;
        }
        
        public boolean startElement(String uri, String localName, String qName,
                Attributes attributes) throws SAXException
        {
            if (!super.startElement(uri, localName, qName, attributes))
            {
                if (localName.equals(NEED_SDK_WARNING))
                {
                    String levelStr = getAttribute(
                            localName, LEVEL, attributes);
                    
                    // The warning info is created and added to FlexInfo before its
                    // required-definition children are read, and the child handler fills in that
                    // same object afterwards.
                    myTagHandler = new NeedSDKWarningHandler(flexInfo,
                            newMetadataWarningInfo(levelStr));
                }
                else if (localName.equals(HOIST_FROM_FRAME_SCRIPT))
                {
                    // No child handler is made, so this tag's end tag falls through to the base
                    // class as a foreign tag and is ignored. Repeats for one name collapse in
                    // FlexInfo's set.
                    flexInfo.addHoistMetadata(metadataName);
                }
                else
                {
                    // Shouldn't really have this else clause, but...
                    System.err.println(
                            "MetadataInfoTagHandler saw unhandled tag "
                            + localName);
                }
            }
            
            return true;
        }

        /**
         * Creates and registers the warning info for a comma separated level list.
         */
        private MetadataWarningInfo newMetadataWarningInfo(String levelStr)
        {
            // Tokens are not trimmed, so "class, method" reports " method" as unrecognized.
            StringTokenizer parts = new StringTokenizer(levelStr, ",");
            
            boolean variableLevel = false;
            boolean classLevel = false;
            boolean methodLevel = false;
            
            while (parts.hasMoreTokens())
            {
                String part = parts.nextToken();
                
                if (part.equals(CLASS))
                {
                    classLevel = true;    
                }
                else if (part.equals(METHOD))
                {
                    methodLevel = true;
                }
                else if (part.equals(VARIABLE))
                {
                    variableLevel = true;
                }
                else if (part.equals(ALL))
                {
                    // "all" sets every level and stops reading, so later tokens are never checked.
                    // "variable,class" instead sets variable and class and leaves method false.
                    variableLevel = true;
                    methodLevel = true;
                    classLevel = true;
                    break;
                }
                else
                {
                    System.err.println(
                            "Unrecognized token in level attribute of "
                            + NEED_SDK_WARNING + " tag: " + part);
                }
            }
                
            // The constructor takes the flags in the order variable, method, class.
            MetadataWarningInfo warnInfo = new MetadataWarningInfo(metadataName,
                    variableLevel, methodLevel, classLevel);
            
            // The info is added even when no token matched and all three flags are false, for
            // example with an empty level string.
            flexInfo.getWarnMetadataList().add(warnInfo);
            
            return warnInfo;
        }
    }
    
    /**
     * Collects the text of each required-definition child into the warning info it was given.
     */
    protected class NeedSDKWarningHandler extends TagHandler
    {
        private final MetadataWarningInfo warnInfo;
        /**
         * True between a required-definition start tag and its end tag. Only text arriving in that
         * span is kept.
         */
        private boolean inReqDefTag;
        /**
         * SAX may split one text node across several characters calls, so text builds up here and
         * is flushed at the end tag.
         */
        private StringBuffer reqDefText = new StringBuffer();
        

        NeedSDKWarningHandler(FlexInfo flexInfo, MetadataWarningInfo warnInfo)
        {
            super(NEED_SDK_WARNING, false, flexInfo);
            this.warnInfo = warnInfo;
            this.inReqDefTag = false;
        }
        
        public boolean startElement(String uri, String localName, String qName,
                Attributes attributes) throws SAXException
        {
            if (!super.startElement(uri, localName, qName, attributes))
            {
                if (localName.equals(REQUIRED_DEFINITION))
                {
                    inReqDefTag = true;
                }
                else
                {
                    // Shouldn't really have this else clause, but...
                    System.err.println(
                            "NeedSDKWarningHandler saw unhandled tag "
                            + localName);
                }
            }
            
            return true;
        }

        public boolean endElement(String uri, String localName, String qName)
                throws SAXException
        {
            // This is checked before the base class so the end tag is not treated as a foreign
            // tag. The text is added as-is, whitespace included, so a definition "a.b" is added as
            // "a.b". Empty text is skipped, and the buffer is cleared for the next definition.
            if (localName.equals(REQUIRED_DEFINITION))
            {
                inReqDefTag = false;
                if (reqDefText.length() > 0)
                    warnInfo.requiredDefinitions.add(reqDefText.toString());
                reqDefText.setLength(0);
                return true;
            }

            return super.endElement(uri, localName, qName);
        }
        
        /**
         * Overrides the base method without passing text to a child, so text outside
         * required-definition is dropped.
         */
        public void characters(char[] ch, int start, int length)
        {
            if (inReqDefTag)
            {
                reqDefText.append(ch, start, length);
            }
        }
    }
    
    /**
     * Rebuilds the flex-config element and everything inside it as an XML string. When the element
     * closes, the string replaces FlexInfo's default.
     */
    protected class FlexConfigTagHandler extends TagHandler
    {
    	private StringBuffer flexConfigStr = new StringBuffer(1024);
    	
        FlexConfigTagHandler(FlexInfo flexInfo)
        {
            super(FLEX_CONFIG, false, flexInfo);
            
            // The element's own start tag is never passed to this handler, so its opening tag is
            // written here, without attributes.
            this.flexConfigStr.append('<');
            this.flexConfigStr.append(FLEX_CONFIG);
            this.flexConfigStr.append('>');
        }
        
    	public boolean startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException 
		{
    		// The base call only updates nestCount. Its result is ignored because every element is
    		// copied, nested flex-config tags included.
    		super.startElement(uri, localName, qName, attributes);
    		
    		this.flexConfigStr.append('<');
    		this.flexConfigStr.append(localName);
    		
    		int length = attributes == null ? 0 : attributes.getLength();
    		
    		for (int index = 0; index < length; index++)
    		{
    			this.flexConfigStr.append(' ');
    			// Only local names are copied, so any namespace prefix on element or attribute
    			// names is dropped.
    			this.flexConfigStr.append(attributes.getLocalName(index));
    			this.flexConfigStr.append("=\"");
    			
    			// Marks where the value starts so that only the value is escaped and the markup
    			// already written is left alone. A value a"b becomes a&quot;b.
    			int offset = this.flexConfigStr.length();
    			
    			this.flexConfigStr.append(attributes.getValue(index));
    			
    			this.xmlEncode(offset);
    			
    			this.flexConfigStr.append('"');
    		}
    		
    		this.flexConfigStr.append('>');
			
			return true;
		}

    	public boolean endElement(String uri, String localName, String qName)
                throws SAXException
		{
    		// The end tag is written before the check, so the stored string ends with the outer
    		// element's closing tag.
    		this.flexConfigStr.append("</");
    		this.flexConfigStr.append(localName);
    		this.flexConfigStr.append('>');
    		
    		if (!super.endElement(uri, localName, qName))
			{
    			// The string is stored only when the outer element closes. A nested same-name end
    			// tag only lowers nestCount.
    			this.flexInfo.setFlexConfigStr(this.flexConfigStr.toString());
    			return false;
			}
    		
    		return true;
    	}
    	
        public void characters(char[] ch, int start, int length)
        {
            if (length > 0)
            {
                // Each chunk is escaped from its own start. Split text still comes out right
                // because every character is escaped on its own.
                int offset = flexConfigStr.length();
                flexConfigStr.append(ch, start, length);
                this.xmlEncode(offset);
            }
        }
        
        /**
         * Escapes everything from offset to the end of the buffer, one entity pair at a time.
         */
        private void xmlEncode(int offset)
        {
            for (int index = 0; index < ENTITY_REPLACE.length; index+=2)
            {
                String before = ENTITY_REPLACE[index];
                String after = ENTITY_REPLACE[index+1];
                
                // After each replacement the search moves one position past the start of the
                // inserted entity, so the "&" just put in is not matched again. "a<b&c" becomes
                // "a<b&amp;c" after the ampersand pass, then "a&lt;b&amp;c".
                for (int next = offset; (next = this.flexConfigStr.indexOf(before, next)) >= 0; next++)
                {
                    this.flexConfigStr.replace(next, next + before.length(), after);
                }
            }
        }
    }
    
    /**
     * Pairs of text and replacement. The ampersand comes first so that the ampersands of entities
     * inserted by later pairs are not escaped a second time.
     */
    private static String[] ENTITY_REPLACE = new String[]{
        "&",    "&amp;", 
        "<",    "&lt;", 
        ">",    "&gt;", 
        "\"",   "&quot;"
    };
    
    /**
     * Adds the text of each flex-component-base-class child to FlexInfo's base-class set.
     */
    protected class FlexComponentBaseClassesHandler extends TagHandler
    {
    	private boolean inFlexComponentBaseClassTag = false;
    	/**
    	 * Builds up text split across characters calls until the end tag arrives.
    	 */
    	private StringBuffer baseClassText = new StringBuffer();
    	
    	FlexComponentBaseClassesHandler(FlexInfo flexInfo)
    	{
    		super(FLEX_COMPONENT_BASE_CLASSES, false, flexInfo);
    	}
    	
    	public boolean startElement(String uri, String localName, String qName,
                Attributes attributes) throws SAXException
        {
            if (!super.startElement(uri, localName, qName, attributes))
            {
                if (localName.equals(FLEX_COMPONENT_BASE_CLASS))
                {
                    inFlexComponentBaseClassTag = true;
                }
                else
                {
                    System.err.println(
                    		FlexComponentBaseClassesHandler.class.getSimpleName() + 
                    			" saw unhandled tag " + localName);
                }
            }
            
            return true;
        }

		public boolean endElement(String uri, String localName, String qName)
                throws SAXException
        {
            // The text is added untrimmed, so surrounding whitespace gives a different entry.
            // Empty text is skipped, and duplicates collapse in FlexInfo's set.
            if (localName.equals(FLEX_COMPONENT_BASE_CLASS))
            {
            	inFlexComponentBaseClassTag = false;
            	if (baseClassText.length() > 0)
            		flexInfo.addFlexComponentBaseClass(baseClassText.toString());
            	baseClassText.setLength(0);
                return true;
            }

            return super.endElement(uri, localName, qName);
        }
        
        /**
         * Text outside a base-class tag is dropped.
         */
        public void characters(char[] ch, int start, int length)
        {
            if (inFlexComponentBaseClassTag)
            {
            	baseClassText.append(ch, start, length);
            }
        }
    }
}
