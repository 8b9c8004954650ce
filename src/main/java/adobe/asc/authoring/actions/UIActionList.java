/*
 * A Vector of UIAction objects, giving a named, serializable list type.
 */
package adobe.asc.authoring.actions;

import java.util.Vector;

/**
 * List of UIActions
 */
public class UIActionList extends Vector<UIAction> 
{
    private static final long serialVersionUID = 7526472295622776147L;
}
