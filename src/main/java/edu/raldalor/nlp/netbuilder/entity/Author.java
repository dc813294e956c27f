/*
 * Author node that adds nothing beyond a constructor taking an id.
 */
package edu.raldalor.nlp.netbuilder.entity;

public class Author extends NodeEntity{
	public Author(String id) {
		super(id);
	}
}
