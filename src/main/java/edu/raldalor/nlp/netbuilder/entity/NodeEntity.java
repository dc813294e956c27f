package edu.raldalor.nlp.netbuilder.entity;

/**
 * base of the network nodes, holds the node id
 */
public class NodeEntity {
	private String id;
	
	public NodeEntity(String id) {
		this.id = id;
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
}
