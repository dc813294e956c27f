/*
 * Holds one article's outgoing and incoming citation ids and its author ids as string sets, each
 * created empty so they can be filled in place.
 */
package edu.raldalor.nlp.netbuilder.entity;

import java.util.HashSet;

/**
 * entities of article
 */
public class Article extends NodeEntity{
	private HashSet<String> outLink;
	private HashSet<String> inLink;
	private HashSet<String> authors;
	
	public Article(String id) {
		super(id);
		outLink = new HashSet<String>();
		inLink = new HashSet<String>();
		authors = new HashSet<String>();
	}
	
	/**
	 * Returns the live set rather than a copy, so adding to it changes this article directly.
	 */
	public HashSet<String> getOutLink() {
		return outLink;
	}
	public void setOutLink(HashSet<String> outLink) {
		this.outLink = outLink;
	}
	public HashSet<String> getInLink() {
		return inLink;
	}
	public void setInLink(HashSet<String> inLink) {
		this.inLink = inLink;
	}
	
	public HashSet<String> getAuthors() {
		return authors;
	}

	public void setAuthors(HashSet<String> authors) {
		this.authors = authors;
	}


	
}
