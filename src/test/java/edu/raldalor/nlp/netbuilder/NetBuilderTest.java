/*
 * Exercises NetBuilder end to end. Each test runs a NetBuilder entry point through capture, which
 * swaps System.out for a buffer under a 60-second preemptive timeout. It then checks the printed
 * text and, for main, the tab-separated u.csv and v.csv matrices that read parses from the JUnit
 * temporary directory. The checks cover a citation matrix free of cycles, a fixed authorship
 * total, rank convergence, argument handling, and agreement between each article's OUT and IN link
 * lists.
 */
package edu.raldalor.nlp.netbuilder;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class NetBuilderTest {
	/**
	 * JUnit injects a fresh temporary directory per test; its path plus "/" is passed as the save
	 * location, so u.csv and v.csv are expected directly inside it.
	 */
	@TempDir
	Path dir;
	
	private String capture(Runnable run) {
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The old stream is restored in finally so a timeout or failed assertion does not leave
		// later tests writing into this buffer.
		System.setOut(new PrintStream(out));
		try {
			assertTimeoutPreemptively(Duration.ofSeconds(60), run::run);
		} finally {
			System.setOut(old);
		}
		return out.toString();
	}
	
	/**
	 * Fails unless every row has exactly cols cells and each cell is 0 or 1; the row count is
	 * whatever the file holds and is checked by callers.
	 */
	private int[][] read(String name, int cols) throws Exception {
		List<String> lines = Files.readAllLines(dir.resolve(name));
		int[][] m = new int[lines.size()][];
		for (int i = 0; i < m.length; i++) {
			String[] cells = lines.get(i).split("\t");
			assertEquals(cols, cells.length);
			m[i] = new int[cols];
			for (int j = 0; j < cols; j++) {
				assertTrue(cells[j].equals("0") || cells[j].equals("1"));
				m[i][j] = Integer.parseInt(cells[j]);
			}
		}
		return m;
	}
	
	@Test
	public void mainWritesPrunedMatricesAndRanksToTheEnd() throws Exception {
		String out = capture(() -> NetBuilder.main(new String[] {"30", "10", dir + "/"}));
		assertTrue(out.contains("Matrix saved to=" + dir + "/"));
		
		int[][] U = read("u.csv", 30);
		int[][] V = read("v.csv", 10);
		assertEquals(30, U.length);
		assertEquals(30, V.length);
		
		//U[i][j] = 1 means j cites i; peel off articles nothing left cites until none is left
		Set<Integer> left = new HashSet<Integer>();
		// The diagonal must be zero, since an article citing itself would always count as cited
		// and never be peeled off.
		for (int i = 0; i < 30; i++) {
			assertEquals(0, U[i][i]);
			left.add(i);
		}
		// Removing an article can leave others uncited, so passes repeat until one removes
		// nothing; the set ends empty only if the citations form no cycle.
		boolean peeled = true;
		while (peeled) {
			peeled = false;
			// Iterates over a copy because left shrinks inside the loop.
			for (Integer i : new HashSet<Integer>(left)) {
				boolean cited = false;
				for (Integer j : left) {
					cited |= U[i][j] == 1;
				}
				if (!cited) {
					left.remove(i);
					peeled = true;
				}
			}
		}
		assertEquals(Set.of(), left, "articles left on a citation cycle");
		
		int relations = 0;
		for (int[] row : V) {
			for (int x : row) {
				relations += x;
			}
		}
		// 150 ones in v.csv means five authorship links per article on average over the 30
		// articles.
		assertEquals(5 * 30, relations);
		
		// The last printed line carries the final difference in its second tab field, which must
		// have fallen to 1e-6 or below.
		String[] lines = out.trim().split("\n");
		float lastDiff = Float.parseFloat(lines[lines.length - 1].split("\t")[1]);
		assertTrue(lastDiff <= 0.000001f);
	}
	
	@Test
	public void mainWithWrongArgumentsPrintsUsageAndWritesNothing() throws Exception {
		// A fourth argument makes main reject the call: it must print only the usage line and
		// create no files.
		String out = capture(() -> NetBuilder.main(new String[] {"30", "10", dir + "/", "extra"}));
		assertEquals("--article-size --author-size --matrix-save", out.trim());
		assertEquals(0, Files.list(dir).count());
	}
	
	@Test
	public void outputCitationNetListsEveryArticleWithConsistentLinks() {
		NetBuilder nb = new NetBuilder();
		// The output of generateNet is discarded; only the net it leaves in nb is printed next.
		capture(() -> nb.generateNet(10, 5, dir + "/"));
		String out = capture(nb::outputCitationNet);
		
		HashMap<String, String[]> entries = new HashMap<String, String[]>();
		for (String entry : out.split("-----\n")) {
			if (entry.isBlank()) {
				continue;
			}
			//Art id=, AUTHORS, ids, OUT:, ids, IN:, ids
			String[] lines = entry.split("\n", -1);
			assertEquals("AUTHORS", lines[1]);
			assertEquals("OUT:", lines[3]);
			assertEquals("IN:", lines[5]);
			entries.put(lines[0].substring("Art id=".length()), lines);
		}
		assertEquals(10, entries.size());
		
		int authorships = 0;
		for (String id : entries.keySet()) {
			String[] lines = entries.get(id);
			authorships += lines[2].isEmpty() ? 0 : lines[2].split("\t").length;
			// Splitting an empty string yields one empty element, so an empty OUT line is turned
			// into no targets; each target's IN line must name this article back.
			for (String tar : lines[4].isEmpty() ? new String[0] : lines[4].split("\t")) {
				assertTrue(List.of(entries.get(tar)[6].split("\t")).contains(id), id + " -> " + tar);
			}
		}
		assertEquals(5 * 10, authorships);
	}
}
