// Stand-in for the ASC compiler's graph Algorithms: topological sort.
package macromedia.asc.util.graph;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Algorithms
{
	// Visits every vertex after its predecessors; vertices on or behind a cycle are never visited.
	public static <V, E> void topologicalSort(Graph<V, E> g, Visitor<V> visitor)
	{
		Map<Vertex<V>, Integer> pending = new HashMap<Vertex<V>, Integer>();
		List<Vertex<V>> ready = new ArrayList<Vertex<V>>();
		for (Vertex<V> v : g.getVertices())
		{
			pending.put(v, v.predecessors.size());
			if (v.predecessors.isEmpty())
				ready.add(v);
		}
		for (int i = 0; i < ready.size(); i++)
		{
			Vertex<V> v = ready.get(i);
			visitor.visit(v);
			for (Vertex<V> s : v.successors)
			{
				int n = pending.get(s) - 1;
				pending.put(s, n);
				if (n == 0)
					ready.add(s);
			}
		}
	}
}
