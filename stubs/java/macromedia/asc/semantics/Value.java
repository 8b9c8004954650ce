// Stand-in for the ASC compiler's Value: the base of every value the evaluators compute.
package macromedia.asc.semantics;

public class Value
{
}
