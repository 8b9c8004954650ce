// Stand-in for the ASC compiler's graph Vertex: a weighted vertex with its predecessors and successors.
package macromedia.asc.util.graph;

import java.util.LinkedHashSet;
import java.util.Set;

public class Vertex<V>
{
	private V weight;
	Set<Vertex<V>> predecessors = new LinkedHashSet<Vertex<V>>();
	Set<Vertex<V>> successors = new LinkedHashSet<Vertex<V>>();

	public Vertex(V weight)
	{
		this.weight = weight;
	}

	public V getWeight()
	{
		return weight;
	}

	public Set<Vertex<V>> getPredecessors()
	{
		return predecessors;
	}

	public Set<Vertex<V>> getSuccessors()
	{
		return successors;
	}
}
