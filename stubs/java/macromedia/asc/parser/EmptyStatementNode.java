// Stand-in for the ASC compiler's EmptyStatementNode: an empty statement.
package macromedia.asc.parser;

public class EmptyStatementNode extends Node
{
}
