/*
 * Computes for every block the variables that may be read later before they are overwritten. It
 * goes round the blocks in label order until no entry set changes. Entries start empty and only
 * grow, so the loop ends. Exits are kept from the last pass only for printing.
 */
package innerAnalyses;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import blockRepresentation.AssignmentBlock;
import blockRepresentation.BooleanExpressionSubBlock;
import blockRepresentation.IBlock;
import blockRepresentation.IControlBlock;
import core.BlocksCollection;
import core.ITable;

/**
 * Live variables: backwards, to a fixpoint, entry = gen + (exit - kill) and exit = the union of
 * the entries of the immediate nexts. The parameter is not used.
 */
public class LiveVariabelAnalysis extends InnerAnalysis {

	public LiveVariabelAnalysis(String param, BlocksCollection blocks, Map<String, ITable> tables) {
		super(param, blocks, tables);
	}

	@Override
	public void run() {
		Map<Integer, IBlock> blocks = new TreeMap<Integer, IBlock>(m_blocks.getAllBlocks());
		Map<IBlock, Set<String>> entries = new HashMap<IBlock, Set<String>>();
		Map<IBlock, Set<String>> exits = new HashMap<IBlock, Set<String>>();
		for (IBlock b : blocks.values())
			entries.put(b, new TreeSet<String>());

		boolean changed = true;
		while (changed) {
			changed = false;
			for (IBlock b : blocks.values()) {
				Set<String> exit = new TreeSet<String>();
				for (IBlock n : b.getImmediateNexts())
					exit.addAll(entries.get(n));
				Set<String> entry = new TreeSet<String>(exit);
				if (b.isAssignmentBlock()) {
					AssignmentBlock a = (AssignmentBlock) b;
					// Writing one element leaves the rest of the array live, so a[i] := 1 with
					// exit [a] kills nothing and gets entry [a, i].
					if (!a.isElementWrite())
						entry.removeAll(a.getVariablesLeft());
					entry.addAll(a.getVariablesRight());
				} else if (b.isControlBlock()) {
					BooleanExpressionSubBlock g = ((IControlBlock) b).getGuard();
					entry.addAll(g.getVariablesLeft());
					entry.addAll(g.getVariablesRight());
				}
				// put returns the old entry, so a pass that changes nothing ends the loop; a
				// while's back edge usually needs a second pass.
				changed |= !entry.equals(entries.put(b, entry));
				exits.put(b, exit);
			}
		}

		System.out.println("Live variables (label, block, entry, exit):");
		for (IBlock b : blocks.values())
			System.out.println("(" + b.getLabel() + ") " + b + "\tentry " + entries.get(b) + "\texit "
					+ exits.get(b));
	}
}
