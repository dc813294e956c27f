package edu.raldalor.nlp.netbuilder;

import edu.raldalor.nlp.netbuilder.entity.Article;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.Stack;

/**
 * Builds a random citation network of articles and authors, writes it as matrices U and V, then
 * ranks it with NetUpdater.
 */
public class NetBuilder{
	private int author_relation_scale = 2000; //number of authorship relations
	private int citation_scale = 7500;
	
	private HashSet<String> visited;  //used in dfs
	private ArrayList<Article> candidateArticles; 
	private ArrayList<String> candidiateAuthors;
	/**
	 * citation network of all articles, each article also holds its authors
	 */
	private HashMap<String,Article> citationNet;
	/**
	 * citation matrix, indicates article-to-article relation
	 */
	private int U[][];
	/**
	 * authorship matrx, indicates publication relation.
	 */
	private int V[][];
	
	/**
	 * number of articles in the citeseer network
	 */
	private int articleSize;
	
	/**
	 * number of authors in the citeseer network
	 */
	private int authorSize;
	
	public void generateNet(int articleSize,int authorSize, String save) {
		this.articleSize = articleSize;
		this.authorSize = authorSize;
		// These override the field defaults; e.g. articleSize 100 gives 4000 citations and 500
		// authorship relations.
		citation_scale = articleSize * 40;
		author_relation_scale = articleSize * 5;
		
		// Memory grows with articleSize squared.
		U = new int[articleSize][articleSize];
		V = new int[articleSize][authorSize];
		
		System.out.println("Generating candidiate articles...");
		generateArticles(articleSize);
		System.out.println("Generating candidiate authors...");
		generateAuthors(authorSize);
		
		System.out.println("Generating citation network [with only articles]...");
		generateCitationNet();
		
		System.out.println("Adding authors into citation network...");
		addAuthorsIntoNetwork();
		
		System.out.println("Generating matrix...");
		generateMatrix();
		saveMatrix(save);
		
		System.out.println("Updating Net...");
		NetUpdater nu = new NetUpdater(U, V);
		nu.init();
		nu.updateNet();
	}
	
	public void saveMatrix(String save) {
		FileWriter writer = null;
		try {
			// save is a path prefix, e.g. "out/" writes out/u.csv. Values are tab-separated
			// despite the extension.
			writer = new FileWriter(save+"u.csv");
			
			for (int i = 0; i < articleSize; i++) {
				for (int j = 0; j < articleSize; j++) {
					writer.append(String.valueOf(U[i][j]));
					if (j != articleSize -1) {
						writer.append('\t');
					}else {
						writer.append('\n');
					}
				} //end for j
			} //end for i
			
			writer.close();
			
			writer = new FileWriter(save+"v.csv");
			for (int i = 0; i < articleSize; i++) {
				for (int j = 0; j < authorSize; j++) {
					writer.append(String.valueOf(V[i][j]));
					if (j != authorSize -1) {
						writer.append('\t');
					}else {
						writer.append('\n');
					}
				} //end for j
			} //end for i
			
			writer.close();
			System.out.println("Matrix saved to="+save);
			return;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			//close the file left open by an error, closing one twice does nothing
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	
	public void generateMatrix() {
		for (int i = 0 ;i < articleSize; i++) {
			// Relies on article i having id "art"+i, as generateArticles assigns. Every such id
			// must already be in citationNet.
			String id = "art" + i;
			Article art = citationNet.get(id);
			
			//for each article, obtain the inlink and fill the matrix
			
			HashSet<String> ins = art.getInLink();
			
			for (String in : ins) {
				//get index from id, e.g. art216, art will be ignored, 216 will 
				//be return as we want
				int index = getIndexFromId(in, "art");
				// Row is the cited article, column the citing one: U[i][j] = 1 means art j cites
				// art i.
				U[i][index] = 1;
			}
			
			HashSet<String> authors = art.getAuthors();
			for (String au : authors) {
				int index = getIndexFromId(au,"au");
				V[i][index] = 1;
			}
		} //end for i		
	}
	
	public int getIndexFromId(String id,String prefix) {
		// The prefix is not checked, only skipped by length; e.g. ("art216","art") gives 216. A
		// non-numeric rest throws NumberFormatException.
		String num = id.substring(prefix.length());
		return Integer.parseInt(num);
	}
	
	public void outputCitationNet() {
		Set<Map.Entry<String,Article>> entries = citationNet.entrySet();
		for (Map.Entry<String,Article> e : entries) {
			StringBuffer sb = new StringBuffer();
			sb.append("-----\nArt id=").append(e.getKey()).append('\n');
			Article art = e.getValue();
			HashSet<String> aus = art.getAuthors();
			sb.append("AUTHORS\n");
			for (String id : aus) {
				sb.append(id + "\t");
			}
			sb.append('\n');
			sb.append("OUT:\n");
			
			for (String out: art.getOutLink()) {
				sb.append(out).append('\t');
			}
			sb.append('\n');
			sb.append("IN:\n");
			for (String in : art.getInLink()) {
				sb.append(in).append('\t');
			}
			sb.append('\n');
			System.out.println(sb.toString());
		}//end for
	}
	
	public void generateCitationNet() {
		Random generator = new Random();
		citationNet = new HashMap<String,Article>();
		// Sources are drawn only from articles already in the network, so it grows outward from
		// art0.
		citationNet.put(candidateArticles.get(0).getId(), candidateArticles.get(0));
		
		// Keeps network ids in insertion order so a random source can be picked by index.
		ArrayList<String> artIdList = new ArrayList<String>();
		artIdList.add(candidateArticles.get(0).getId());
		
		visited = new HashSet<String>();
		
		//add citations, constraint src != tar
		int size = candidateArticles.size();
		int citationCount = 0;
		
		// Needs articleSize of at least 2; with one article every draw is rejected as a
		// self-reference.
		while (citationCount < citation_scale) {
			//pick a source already in the network and any candidate target
			int source = generator.nextInt(citationNet.size());
			int target = generator.nextInt(size);
			
			Article srcNode = citationNet.get(artIdList.get(source));
			Article tarNode = candidateArticles.get(target);
			
			//the same article, do not self-reference, go generate another one
			if (srcNode.getId().equals(tarNode.getId())) {
				continue;
			}
			
			//target already cites source, do not cite back
			if (srcNode.getInLink().contains(tarNode.getId())) {
				continue;
			}
			
			srcNode.getOutLink().add(tarNode.getId());
			
			citationCount++;
			
			// The in-link goes on the network entry, which for every article but art0 is a new
			// Article, not the candidate object.
			Article targetArticle = citationNet.get(tarNode.getId());
			if (targetArticle != null) {
				targetArticle.getInLink().add(srcNode.getId());
			}else {
				//this node is not in, create a new one
				targetArticle = new Article(tarNode.getId());
				targetArticle.getInLink().add(srcNode.getId());
				citationNet.put(targetArticle.getId(), targetArticle);
				artIdList.add(targetArticle.getId());
			}//end if
		}
		

		// Runs a search from every article not yet reached, so each component is pruned.
		Set<String> netIds = citationNet.keySet();
		for (String id : netIds) {
			if (!visited.contains(id)) {
				depthFirstSearch(id);
			}
		}
		
	}
	
	/**
	 * Removes every out-link to an article already popped in this search, and the matching
	 * in-link. traversed is per call; visited is shared across calls.
	 */
	private void depthFirstSearch(String start) {
		Stack<String> nextStack = new Stack<String>();
		HashSet<String> traversed = new HashSet<String>();
		int found = 0;
		nextStack.add(start);
		while (!nextStack.isEmpty()) {
			String art_id = nextStack.pop();
			traversed.add(art_id);
			Article art = citationNet.get(art_id);
			
			HashSet<String> outs = art.getOutLink();
			HashSet<String> toBeRemoved = new HashSet<String>();
			
			for (String id : outs) {
				// Every out-link target was added to citationNet when the link was made, so this
				// is never null.
				Article node = citationNet.get(id);
				if (traversed.contains(node.getId())) {
					toBeRemoved.add(node.getId());
					found ++;
				}
				
				// Marking visited on push means each article is pushed at most once over all
				// searches.
				if (!nextStack.contains(node.getId()) && !visited.contains(node.getId())) {
					nextStack.push(node.getId());
					visited.add(node.getId());
				}
			} //end for id

			System.out.print("outs before="+outs.size());
			// Removed after the loop, as changing outs while iterating it would throw
			// ConcurrentModificationException.
			outs.removeAll(toBeRemoved);
			System.out.println("\tafter="+outs.size());
			for (String rm : toBeRemoved) {
				citationNet.get(rm).getInLink().remove(art.getId());
			}
		}//end while
		
		System.out.println("cycles="+found);
	}
	
	public void addAuthorsIntoNetwork() {
		Random generator = new Random();
		// Authors are attached only to articles that made it into the network.
		int size = citationNet.size();
		
		Set<String> netIds = citationNet.keySet();
		ArrayList<String> artList = new ArrayList<String>();
		for (String id : netIds) {
			artList.add(id);
		}
		
		int authorNum = candidiateAuthors.size();
		
		int authorRelations = 0;
		// Ends once that many distinct pairs exist, or once every article has every author when
		// there are fewer pairs. With no authors there are none, which also avoids nextInt(0).
		while (authorRelations < author_relation_scale && authorRelations < size * authorNum) {
			int target = generator.nextInt(size);  
			int source = generator.nextInt(authorNum); 
			String aid = candidiateAuthors.get(source);
			Article art = citationNet.get(artList.get(target));
			if (!art.getAuthors().contains(aid)) {
				art.getAuthors().add(aid);
				authorRelations++;
			}
		}
	}

	public void generateArticles(int size){
		candidateArticles = new ArrayList<Article>();
		for (int i = 0; i < size; i++) {
			Article art = new Article("art"+i);
			candidateArticles.add(art);
		}
		
	}
	
	public void generateAuthors(int size) {
		candidiateAuthors = new ArrayList<String>();
		for (int i = 0; i < size; i++) {
			candidiateAuthors.add("au"+i);
		}
	}
	
	public static void main(String[] args) {
		if (args.length != 3) {
			System.out.println("--article-size --author-size --matrix-save");
			return;
		}
		
		NetBuilder nb = new NetBuilder();
		
		System.out.println("article space="+args[0]+"\tauthor space="+args[1]);
		nb.generateNet(Integer.parseInt(args[0]),Integer.parseInt(args[1]),args[2]);
	}
}
