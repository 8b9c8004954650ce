// Stand-in for the ASC compiler's ForStatementNode: for (initialize; test; increment) statement; for-in and for each-in with is_forin (initialize the variable, test the object).
package macromedia.asc.parser;

public class ForStatementNode extends Node
{
	public Node initialize;
	public Node test;
	public Node increment;
	public Node statement;
	public boolean is_forin;

	public ForStatementNode(Node initialize, Node test, Node increment, Node statement, boolean is_forin)
	{
		this.initialize = initialize;
		this.test = test;
		this.increment = increment;
		this.statement = statement;
		this.is_forin = is_forin;
	}
}
