/*
 * Builds a backward data slice with a worklist. It starts from the assignments to the variable
 * that reach the criterion label. For each assignment taken, it adds the assignments that reach it
 * for every variable it reads.
 */
package innerAnalyses;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import blockRepresentation.AssignmentBlock;
import core.BlocksCollection;
import core.ITable;

/**
 * The assignments that the value of a variable on entry to a block depends on through data. The
 * parameter is the criterion LABEL,VARIABLE.
 */
public class ProgramSlicing extends InnerAnalysis {

	public ProgramSlicing(String param, BlocksCollection blocks, Map<String, ITable> tables) {
		super(param, blocks, tables);
	}

	@Override
	public void run() {
		String[] criterion = m_param == null ? new String[0] : m_param.trim().split("\\s*,\\s*");
		// At most nine digits keeps parseInt within int; a missing parameter gives an empty array
		// and the same message.
		if (criterion.length != 2 || !criterion[0].matches("\\d{1,9}") || !criterion[1].matches("\\w+")) {
			System.out.println("Program slicing expects PS_PARAM=LABEL,VARIABLE, such as 7,y");
			return;
		}
		int label = Integer.parseInt(criterion[0]);

		Map<Integer, AssignmentBlock> slice = new TreeMap<Integer, AssignmentBlock>();
		ArrayList<AssignmentBlock> pending = new ArrayList<AssignmentBlock>(
				m_blocks.getAllPreviousAssignmentsWhereIsAtLeft(label, criterion[1]));
		while (!pending.isEmpty()) {
			AssignmentBlock a = pending.remove(pending.size() - 1);
			// put returns null only for a new label, so each assignment is expanded once, which
			// ends cycles such as i := i - 1 reading itself.
			if (slice.put(a.getLabel(), a) == null)
				for (String v : a.getVariablesRight())
					pending.addAll(m_blocks.getAllPreviousAssignmentsWhereIsAtLeft(a.getLabel(), v));
		}

		System.out.println("Program slice for " + criterion[1] + " on entry to (" + label + "):");
		for (AssignmentBlock a : slice.values())
			System.out.println("(" + a.getLabel() + ") " + a);
	}
}
