/*
 * Runs misc Test.main with System.out redirected and checks its five printed lines.
 */
package edu.raldalor.nlp.netbuilder.misc;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.Set;

public class TestTest {
	
	/**
	 * The annotation is fully qualified because the simple name Test here means the package's own
	 * Test class called below.
	 */
	@org.junit.jupiter.api.Test
	public void mainRemovesSndAndPrintsRenamedIds() {
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out));
		try {
			Test.main(new String[0]);
		} finally {
			System.setOut(old);
		}
		
		List<String> lines = List.of(out.toString().split("\n"));
		assertEquals(5, lines.size());
		// The first two and next two lines are compared as sets, so order within each pair is
		// free.
		assertEquals(Set.of("first\t", "rd\t"), Set.copyOf(lines.subList(0, 2)));
		assertEquals(Set.of("009_new\t", "002_new\t"), Set.copyOf(lines.subList(2, 4)));
		assertEquals("ds[0]=8\tds[1]=2", lines.get(4));
	}
}
