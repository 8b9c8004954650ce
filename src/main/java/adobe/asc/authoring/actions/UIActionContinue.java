/*
 * A continue statement with no data; it reports kContinue and always writes the same empty
 * element.
 */
package adobe.asc.authoring.actions;

public class UIActionContinue extends UIAction
{
   
    
    public UIActionContinue()
    {
    	
    }


   public int GetActionType() { return kContinue; }

    
   
	public String toXML()
	{
		return "<UIActionContinue/>";
	}
	
}
