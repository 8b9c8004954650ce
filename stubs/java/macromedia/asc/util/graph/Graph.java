// Stand-in for the ASC compiler's directed Graph of vertices and edges.
package macromedia.asc.util.graph;

import java.util.LinkedHashSet;
import java.util.Set;

public class Graph<V, E>
{
	private Set<Vertex<V>> vertices = new LinkedHashSet<Vertex<V>>();

	public void addVertex(Vertex<V> v)
	{
		vertices.add(v);
	}

	public void addEdge(Edge<V, E> e)
	{
		addVertex(e.getHead());
		addVertex(e.getTail());
		e.getHead().successors.add(e.getTail());
		e.getTail().predecessors.add(e.getHead());
	}

	public Set<Vertex<V>> getVertices()
	{
		return vertices;
	}
}
