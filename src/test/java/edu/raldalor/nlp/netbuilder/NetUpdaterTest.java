/*
 * Checks NetUpdater on a four-article, two-author net: after init and updateNet, w and q each sum
 * to 1, and the most cited article and its author rank highest.
 */
package edu.raldalor.nlp.netbuilder;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

public class NetUpdaterTest {
	
	@Test
	public void ranksTheMostCitedArticleAndItsAuthorFirst() {
		//U[i][j] = 1 means j cites i: 1, 2 and 3 cite 0, 2 cites 1
		int U[][] = {
			{0, 1, 1, 1},
			{0, 0, 1, 0},
			{0, 0, 0, 0},
			{0, 0, 0, 0}};
		//author 0 wrote 0 and 1, author 1 wrote 2 and 3
		int V[][] = {{1, 0}, {1, 0}, {0, 1}, {0, 1}};
		NetUpdater nu = new NetUpdater(U, V);
		nu.init();
		nu.updateNet();
		
		float w[] = nu.getW();
		float q[] = nu.getQ();
		assertEquals(1f, w[0] + w[1] + w[2] + w[3], 0.0001f);
		assertEquals(1f, q[0] + q[1], 0.0001f);
		for (int i = 1; i < 4; i++) {
			assertTrue(w[0] > w[i]);
		}
		assertTrue(q[0] > q[1]);
		
		// Out-links are read down a column of U: article 2 cites 0 and 1, giving 2, while article
		// 0 cites nothing.
		assertEquals(2, nu.countOutLinks(2));
		assertEquals(0, nu.countOutLinks(0));
	}
}
