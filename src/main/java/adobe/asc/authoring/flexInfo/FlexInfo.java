package adobe.asc.authoring.flexInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Encapsulation of the XML file that describes metadata hoisting and 
 * warning.
 */
public class FlexInfo
{
    /**
     * Built and filled on the first call only; later calls return that instance and ignore their
     * path. A failed parse still leaves the instance cached with whatever was read.
     */
    private static FlexInfo singleton = null;
    
    public static FlexInfo getSingleton(String flexInfoFilePath)
    {
        if (singleton == null)
        {
            singleton = new FlexInfo();
            
            FlexInfoParser flexInfoParser = new FlexInfoParser(singleton);
            
            flexInfoParser.parse(flexInfoFilePath);
        }
        
        return singleton;
    }
    
    private Set<String> hoistMetadataSet = new HashSet<String>();
    private List<MetadataWarningInfo> warnMetadataList = new ArrayList<MetadataWarningInfo>();
    /**
     * Kept when the file has no flex-config element or parsing stops before it.
     */
    private String flexConfigStr = "<flex-config/>";
    private Set<String> flexComponentBaseSet = new HashSet<String>();
    
    private FlexInfo()
    {
        super();
    }
    
    /**
     * Return true iff the named metadata has been marked for frame-1 hoisting.
     */
    public boolean isHoistMetadata(String metadataName)
    {
        return hoistMetadataSet.contains(metadataName);
    }
    
    /**
     * This method is called from the parser to mark a named metadata for frame-1 hoisting.
     */
    public void addHoistMetadata(String metadataName)
    {
        hoistMetadataSet.add(metadataName);
    }
    
    /**
     * Get the list of metadata which, when found on something outside the SDK, will
     * result in some sort of compile message being displayed.
     */
    public List<MetadataWarningInfo> getWarnMetadataList()
    {
        // Returns the live list, because the parser adds each warning entry to it directly.
        return warnMetadataList;
    }
    
    /**
     * This method is called from the parser. It sets the XML blob that can be parsed to
     * determine the desired flex configuration (flex-config.xml) given a project.
     */
    public void setFlexConfigStr(String flexConfigStr)
    {
    	this.flexConfigStr = flexConfigStr;
    }
    
    /**
     * @return the XML blob that can be parsed to determine the desired flex configuration.
     * Should be called after the FlexInfoParser is done...
     */
    public String getFlexConfigStr()
    {
    	return this.flexConfigStr;
    }
    
    /**
     * @param baseClass fully-qualified name of class to be checked
     * @return true if baseClass is listed in flex component base class list.
     */
    public boolean isFlexComponentBaseClass(String baseClass)
    {
    	// Exact string match. The parser does not trim names, so they must match the file text
    	// exactly.
    	return flexComponentBaseSet.contains(baseClass);
    }
    
    /**
     * Add a class to the flex component base class list.
     * @param className fully-qualified name of class to be added.
     */
    public void addFlexComponentBaseClass(String className)
    {
    	flexComponentBaseSet.add(className);
    }
}
