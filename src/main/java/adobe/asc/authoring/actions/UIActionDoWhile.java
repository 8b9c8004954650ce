/*
 * A do-while loop with no data; it reports kDoWhile and always writes the same empty element.
 */
package adobe.asc.authoring.actions;

public class UIActionDoWhile extends UIAction
{
   
    
    public UIActionDoWhile()
    {
    	
    }


   public int GetActionType() { return kDoWhile; }

    
   
	public String toXML()
	{
		return "<UIActionDoWhile/>";
	}
	
}
