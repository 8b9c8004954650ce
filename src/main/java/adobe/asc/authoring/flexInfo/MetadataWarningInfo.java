package adobe.asc.authoring.flexInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * Describes one metadata tag that a warning applies to, and at which declaration levels (variable,
 * method, class) it applies.
 */
public class MetadataWarningInfo
{
    public final String name;
    public final boolean variableLevel;
    public final boolean methodLevel;
    public final boolean classLevel;

    /**
     * Set of definitions required to be used with this metadata tag.
     */
    public final Set<String> requiredDefinitions;

    /**
     * @param name Name of metadata tag which warning pertains to.
     * @param variableLevel Does metadata warning pertain to variable level metadata tags?
     * @param methodLevel Does metadata warning pertain to method level metadata tags?
     * @param classLevel Does metadata warning pertain to class level metadata tags?
     */
    public MetadataWarningInfo(String name, boolean variableLevel, boolean methodLevel, boolean classLevel)
    {
        this.name = name;
        this.variableLevel = variableLevel;
        this.methodLevel = methodLevel;
        this.classLevel = classLevel;
        // Always starts empty. The field is final but the set is mutable, so callers add required
        // definitions after construction.
        this.requiredDefinitions = new HashSet<String>();
    }

    /**
     * Does metadata warning pertain to all levels?
     */
    public boolean allLevels()
    {
        // True only when all three level flags are set.
        return variableLevel && methodLevel && classLevel;
    }
}
