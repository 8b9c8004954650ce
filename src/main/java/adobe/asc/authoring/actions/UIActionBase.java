/*
 * Declares the plain-text form and the XML form that an implementing action supplies.
 */
package adobe.asc.authoring.actions;

public interface UIActionBase
{
    public String toString();
    public String toXML();
}
