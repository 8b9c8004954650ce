// Stand-in for the ASC compiler's graph Visitor.
package macromedia.asc.util.graph;

public interface Visitor<V>
{
	void visit(Vertex<V> v);
}
