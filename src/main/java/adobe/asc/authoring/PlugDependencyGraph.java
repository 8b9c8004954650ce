/*
 * Builds a directed graph with one vertex per AuthCompilerPlug and records each dependency as an
 * edge labelled with its kind. addDependency creates any missing vertices first, so callers never
 * add vertices by hand.
 */
package adobe.asc.authoring;

import java.util.HashMap;
import java.util.Map;

import macromedia.asc.util.graph.Edge;
import macromedia.asc.util.graph.Graph;
import macromedia.asc.util.graph.Vertex;

class PlugDependencyGraph extends Graph<AuthCompilerPlug, String>
{
	/**
	 * Lookup table that keeps each plug to a single vertex; a plug counts as already present when
	 * its equals and hashCode match a stored key.
	 */
	private Map<AuthCompilerPlug, Vertex<AuthCompilerPlug>> plugToVertex =
		new HashMap<AuthCompilerPlug, Vertex<AuthCompilerPlug>>();

	public PlugDependencyGraph()
	{
	}

	public boolean containsVertexForPlug(AuthCompilerPlug plug)
	{
	  return plugToVertex.get(plug) != null;
	}

	public Vertex<AuthCompilerPlug> addVertexForPlug(AuthCompilerPlug plug)
	{
  	Vertex<AuthCompilerPlug> vertex = plugToVertex.get(plug);

  	if(vertex != null)
  	{
    	return vertex;
  	}
  	else 
  	{
    	vertex = new Vertex<AuthCompilerPlug>(plug);
    	plugToVertex.put(plug, vertex);
    	addVertex(vertex);
    	return vertex;
  	}
	}

	public void addDependency(AuthCompilerPlug depPlug, AuthCompilerPlug defPlug, String kind)
	{
		Vertex<AuthCompilerPlug> depVertex = addVertexForPlug(depPlug);
		Vertex<AuthCompilerPlug> defVertex = addVertexForPlug(defPlug);
		// The edge runs from the defining plug to the dependent plug, so following edges leads
		// from a definition to the plugs that rely on it.
		addEdge(new Edge(defVertex, depVertex, kind));
	}  
}
