package adobe.asc.authoring.actions;

import java.util.Vector;

import macromedia.asc.parser.BinaryExpressionNode;
import macromedia.asc.parser.ListNode;
import macromedia.asc.parser.Node;
import macromedia.asc.parser.StatementListNode;
import macromedia.asc.parser.UnaryExpressionNode;
import macromedia.asc.semantics.Value;

public class ValueList extends Value
{
    private Vector<Value> m_list;
    
    public ValueList()
    {
        m_list = new Vector<Value>();
    }
    
    public void AddValue(Value v)
    {
        m_list.add(v);
    }
    
    public int Size()
    {
        return m_list.size();
    }
    
    public Value GetItem(int itemnum)
    {
        return m_list.get(itemnum);
    }
    
    /**
     * Joins the rendered items with commas; the node only decides wrapping. Two items under a
     * binary or unary node give "(a,b)". A single item, or a null node, stays bare.
     */
    public String toString(Node node)
	{
		int i;
		int subs = 0;
		String nodestr = "";
		// never changed, so items are always appended in order
		int reverse = 0;
		String nodesep = ",";
		String nodewrap = "";

		if (node != null)
		{
			// see if we have a StatementlistNode
			StatementListNode statementlist = null;
			if (node instanceof StatementListNode) statementlist = (StatementListNode)node;
			// With assertions enabled, a StatementListNode or ListNode argument fails these
			// asserts.
			assert(statementlist == null);
			
			// see if we have a ListNode
			ListNode listnode = null;
			if (node instanceof ListNode) listnode = (ListNode)node;
			assert(listnode == null);
			
			// see if we have a Binary Node
			BinaryExpressionNode binarynode = null;
			if (node instanceof BinaryExpressionNode) binarynode = (BinaryExpressionNode)node;
			if (binarynode != null) 
			{
				nodesep = ",";
				nodewrap = "()";
			}
			
			// see if we have a Unary Node
			UnaryExpressionNode unarynode = null;
			if (node instanceof UnaryExpressionNode) unarynode = (UnaryExpressionNode)node;
			if (unarynode != null) 
			{
				nodesep = ",";
				nodewrap = "()";
			}
			
			// see if we have a StatementlistNode again
			statementlist = null;
			if (node instanceof StatementListNode) statementlist = (StatementListNode)node;
			if (statementlist != null)
			{
				nodesep = ",";
				nodewrap = "";
			}
		}
		
		subs = m_list.size();
		if (subs > 0)
		{
			if (subs == 1)
			{
				UIAction action = null;
				if (m_list.get(0) instanceof UIAction) action = (UIAction)m_list.get(0);
				// With assertions enabled, a list whose only item is a UIAction fails here.
				assert(action == null);
			}
			
			for (i = 0; i < subs; i++)
			{
				VarItemValue varItemValue = null;
				String s = "";
				
				// if we have a VarItemValue ?
				if (m_list.get(i) instanceof VarItemValue) varItemValue = (VarItemValue)m_list.get(i);
				// Example: kind "V", name "x" and value "1" give "vVvx=1", or "vVvx = 1" with
				// space operators on. An empty value renders the name alone.
				if (varItemValue != null)
				{
					String c = "cCc";
					String v = "vVv";
					if (varItemValue.GetKind() == "C") s += c;
					else if (varItemValue.GetKind() == "V") s += v;
					
					s = s + varItemValue.GetName();
					// The value must have been set, since a null value fails on length().
					String value = varItemValue.GetValue();
					if (value.length() > 0) 
					{
						char ch = s.charAt(s.length() - 1);
						// Keeps a trailing '*' in the name from joining '=' into "*=".
						if (ch == '*')
						{
							s = s + " ";
						}
						else if (varItemValue.GetSpaceOperators())
						{
 							s = s + " ";
						}
						s = s + "=";
							
						if (varItemValue.GetSpaceOperators())
						{
							s = s + " ";
						}
						s = s + value;
					}
				}
				else
				{
					// if we have a Value ?
					Value value = null;
					if (m_list.get(i) instanceof Value) value = (Value)m_list.get(i);
					// A null item renders empty but still gets its separator, as in "a,,b".
					if (value != null) s += value.toString();
				}
				
				// build string correctly
				if (reverse == 0)
				{
					if (i > 0) nodestr += nodesep;
					nodestr += s;
				}
				else
				{
					if (i > 0) s += nodesep; // reversed so add nodesep to string
					nodestr = s + nodestr; // reversed so prepend the string
				}
			}
			
			// add any binary or unary node wrapper
			if ((nodewrap.length() == 2) && (subs > 1)) nodestr = nodewrap.charAt(0) + nodestr + nodewrap.charAt(1);
		}	
	
		return nodestr;
	}
	
	public String toString()
	{
		// default
		return toString(null);
	}

}
