/*
 * Action with no state; its XML is always the same empty element.
 */
package adobe.asc.authoring.actions;

public class UIActionTry extends UIAction
{
    public int GetActionType()
    {
        return kTry;   
    }

    public String toXML()
    {
        return "<UIActionTry/>";
    }
}
