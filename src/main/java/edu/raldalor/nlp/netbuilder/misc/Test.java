/*
 * Scratch program that prints results showing Java reference behaviour: objects fetched from a map
 * or set are shared, not copied, an iterator removes set elements mid-loop, and assigning an array
 * variable copies only the reference.
 */
package edu.raldalor.nlp.netbuilder.misc;

import edu.raldalor.nlp.netbuilder.entity.Article;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class Test {

	public static void main(String[] args) {
		HashMap<String, Article> map = new HashMap<String, Article>();
		Article a1 = new Article("001");
		map.put("first", a1);

		Article article = map.get("first");
		// The map returned a1 itself, so a1 now holds id 009.
		article.setId("009");

		Article a2 = new Article("002");
		map.put("snd", a2);

		HashSet<String> set = new HashSet<String>();
		set.add("first");
		set.add("snd");
		set.add("rd");
		Iterator<String> iterator = set.iterator();
		while (iterator.hasNext()) {
			String id = iterator.next();
			if (id.equals("snd")) {
				// Removing through the iterator keeps iteration valid; calling set.remove here
				// would throw ConcurrentModificationException.
				iterator.remove();
			}
		}
		// HashSet order is unspecified, so "first" and "rd" may print in either order.
		for (String id: set) {
			System.out.println(id + "\t");
		}
		
		HashSet<Article> aset = new HashSet<Article>();
		aset.add(a1);
		aset.add(a2);
		for (Article ar : aset) {
			// This mutates a1 and a2 themselves, so the variables outside the set see the suffixed
			// ids.
			ar.setId(ar.getId() + "_new");
		}
		for (Article ar : aset) {
			System.out.println(ar.getId() + "\t");
		}
		
		int ar1[] = new int[2];
		ar1[0] = 1;
		ar1[1] = 2;
		
		// ar2 ends up aliasing ar1, so the write below shows through ar1
		int[] ar2 = new int[2];
		ar2 = ar1;
		ar2[0] = 8;
		// Prints ds[0]=8 and ds[1]=2.
		System.out.println("ds[0]=" + ar1[0] + "\tds[1]=" + ar1[1]);
	}
}
