// Stand-in for the ASC compiler's graph Edge: from head (the definition) to tail (its dependent).
package macromedia.asc.util.graph;

public class Edge<V, E>
{
	private Vertex<V> head;
	private Vertex<V> tail;
	private E weight;

	public Edge(Vertex<V> head, Vertex<V> tail, E weight)
	{
		this.head = head;
		this.tail = tail;
		this.weight = weight;
	}

	public Vertex<V> getHead()
	{
		return head;
	}

	public Vertex<V> getTail()
	{
		return tail;
	}

	public E getWeight()
	{
		return weight;
	}
}
