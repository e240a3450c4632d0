/*
 * Checks how programs become labelled, linked blocks: the order of the labels, the edges in both
 * directions, the start and end blocks, and the variable and array queries. Edges are compared as
 * one string, so a single assertion shows the whole graph.
 */
package blockRepresentation;

import static org.junit.Assert.assertEquals;

import java.util.Collection;
import java.util.Map;
import java.util.TreeSet;

import org.junit.Test;

import core.BlocksCollection;
import core.Programs;

public class BlockGraphTest {

	// Each label with the sorted labels of its immediate nexts, then of its previouses.
	private static String edges(BlocksCollection blocks) {
		// Builds, for example, "1:4 2:8 ... / 1: 2:4 ...", with an empty list after a block that
		// has no neighbours.
		String nexts = "", previouses = "";
		for (Map.Entry<Integer, IBlock> e : blocks.getAllBlocks().entrySet()) {
			nexts += " " + e.getKey() + ":" + labels(e.getValue().getImmediateNexts());
			previouses += " " + e.getKey() + ":" + labels(e.getValue().getImmediatePreviouses());
		}
		return nexts.trim() + " /" + previouses;
	}

	private static String labels(Collection<? extends IBlock> blocks) {
		TreeSet<Integer> labels = new TreeSet<Integer>();
		for (IBlock b : blocks)
			labels.add(b.getLabel());
		// TreeSet sorts and drops duplicates; removing the brackets and spaces turns [2, 3] into
		// 2,3.
		return labels.toString().replaceAll("[\\[\\] ]", "");
	}

	@Test
	public void blocksAreLabelledAndLinked() throws Exception {
		// A branch's blocks take their labels before the block that holds them.
		String program = "x := 1;\nif x > 0 then y := 1; else y := 2; fi\n"
				+ "while x < 10 do\n x := x + 1;\n if x > 5 then skip; fi\nod\ny := x;\n";
		BlocksCollection blocks = Programs.load(program, "").getBlocksModel();
		assertEquals("if (> x 0)", blocks.getBlock(4).toString());
		assertEquals("while (< x 10)", blocks.getBlock(8).toString());
		// The if at 4 leads to its branches 2 and 3, which both lead to the while at 8. The inner
		// if at 7 has no else, so it leads to 8 itself as well as to skip at 6.
		assertEquals("1:4 2:8 3:8 4:2,3 5:7 6:8 7:6,8 8:5,9 9: / 1: 2:4 3:4 4:1 5:8 6:7 7:5 8:2,3,6,7 9:8",
				edges(blocks));
		assertEquals("1", labels(blocks.getInitialBlocks()));
		assertEquals("9", labels(blocks.getExtremalBlocks()));
	}

	@Test
	public void programMayStartWithControlBlock() throws Exception {
		String program = "if x > 0 then y := 1; else y := 2; fi\nz := y;\n";
		// The if gets label 3 after its branches, and z := y at 4 follows both branch ends.
		assertEquals("1:4 2:4 3:1,2 4: / 1:3 2:3 3: 4:1,2", edges(Programs.load(program, "").getBlocksModel()));
	}

	@Test
	public void variablesAndArraysFollowTheRules() throws Exception {
		String program = "int a[10];\nint n;\ni := 0;\na[i] := b[a[j]] + k;\n"
				+ "if n < 2 then a[0] := 1; fi\nwhile a[2] < m do skip; od\n";
		BlocksCollection blocks = Programs.load(program, "").getBlocksModel();
		assertEquals("[a, b, i, j, k, m, n]", new TreeSet<String>(blocks.getAllVariables()).toString());
		// Both a[i] at 4 and a[0] at 5 count as assignments to a.
		assertEquals("4,5", labels(blocks.getAllPreviousAssignmentsWhereIsAtLeft(8, "a")));
		assertEquals("3", labels(blocks.getAllPreviousAssignmentsWhereIsAtLeft(8, "i")));
		assertEquals("", labels(blocks.getAllPreviousAssignmentsWhereIsAtLeft(8, "j")));
		assertEquals("", labels(blocks.getAllPreviousAssignmentsWhereIsAtLeft(4, "a")));
		// The if counts by its guard alone; the while by its guard.
		assertEquals("1,4,5,8", labels(blocks.getAllBlocksWithArray()));
	}
}
