/*
 * Runs each analysis on one small program with a loop over an array and checks the printed
 * results. In that program a has 10 elements, and i is set to 2 before block 4 and to 12 before
 * the loop. The loop body at 6 and 7 reads i and lowers it.
 */
package innerAnalyses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import core.DataFlowAnalysis;
import core.Programs;

public class AnalysesTest {

	private static final String s_program = "int a[10];\nint i;\ni := 2;\na[i] := 1;\ni := 12;\n"
			+ "while i > 0 do\n a[i] := a[i] - 1;\n i := i - 1;\nod\ny := a[3];\n";

	// The lines printed after the last such header.
	private static String result(String printed, String header) {
		// Only the last occurrence of the header counts, so anything printed before it is ignored.
		return printed.substring(printed.lastIndexOf(header) + header.length()).trim();
	}

	@Test
	public void bufferOverflowReportsIndexesOutsideTheArray() throws Exception {
		String printed = result(Programs.run(s_program, "BO_ACTIVE=YES"), "Buffer overflow:");
		// i := 12 before the loop gives index 12 at block 6, while i := 2 at block 4 stays within
		// 0 to 9.
		assertEquals("Possible buffer overflow at (6) (:= (a i) (- (a i) 1)): a has 10 elements, index may be 12",
				printed);
		// A number index; b is not declared and so not judged.
		printed = result(Programs.run("int a[10];\na[10] := b[20];\na[9] := 0;\n", "BO_ACTIVE=YES"),
				"Buffer overflow:");
		assertEquals("Possible buffer overflow at (2) (:= (a 10) (b 20)): a has 10 elements, index may be 10",
				printed);
	}

	@Test
	public void bufferOverflowParameterKeepsBlocksNamingTheVariable() throws Exception {
		String printed = Programs.run(s_program, "BO_ACTIVE=YES\nBO_PARAM=y");
		assertEquals("No possible buffer overflow found", result(printed, "Buffer overflow:"));
	}

	@Test
	public void liveVariablesReachAFixpoint() throws Exception {
		String printed = Programs.run(s_program, "LV_ACTIVE=YES");
		// Block 9 kills y and reads a, so its exit is empty and its entry is [a]. The element
		// writes at 4 and 6 kill nothing, so a stays live back to the declaration.
		String[] rows = { "(1) (int (a 10))\tentry [a]\texit [a]", "(3) (:= i 2)\tentry [a]\texit [a, i]",
				"(4) (:= (a i) 1)\tentry [a, i]\texit [a]", "(5) (:= i 12)\tentry [a]\texit [a, i]",
				"(6) (:= (a i) (- (a i) 1))\tentry [a, i]\texit [a, i]", "(8) while (> i 0)\tentry [a, i]\texit [a, i]",
				"(9) (:= y (a 3))\tentry [a]\texit []" };
		for (String row : rows)
			assertTrue(row, printed.contains(row + "\n"));
	}

	@Test
	public void slicingFollowsDataDependences() throws Exception {
		String printed = Programs.run(s_program, "PS_ACTIVE=YES\nPS_PARAM=9,a");
		// a is written at 4 and 6; these read i, which comes from 3, 5 and 7, and 7 reads i again.
		assertEquals("(3) (:= i 2)\n(4) (:= (a i) 1)\n(5) (:= i 12)\n(6) (:= (a i) (- (a i) 1))\n(7) (:= i (- i 1))",
				result(printed, "Program slice for a on entry to (9):").replace("\r", ""));
		for (String config : new String[] { "PS_ACTIVE=YES", "PS_ACTIVE=YES\nPS_PARAM=a,9" })
			assertEquals("Program slicing expects PS_PARAM=LABEL,VARIABLE, such as 7,y",
					result(Programs.run(s_program, config), "Running"));
	}

	@Test
	public void onlyTheExactValueYesSwitchesAnAnalysisOn() throws Exception {
		DataFlowAnalysis analysis = Programs.load(s_program, "BO_ACTIVE=yes\nLV_ACTIVE=YES\n");
		analysis.run();
		assertNull(analysis.getAnalysis("BufferOverflow"));
		// Lower-case yes leaves buffer overflow off; only LV_ACTIVE=YES creates an analysis.
		assertNotNull(analysis.getAnalysis("LiveValiables"));
		assertNull(analysis.getAnalysis("ProgramSlicing"));
	}
}
