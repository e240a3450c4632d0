/*
 * Collects the sizes of the declared arrays, then walks each selected block's tree in label order
 * looking for elements of those arrays. indexValues turns each index into a set of candidate
 * values. check prints one line for each value below 0 or not less than the size, and counts it in
 * m_found so the closing message knows when none was found. Indexes that are expressions, or
 * variables with no number assigned, give no values and are passed over.
 */
package innerAnalyses;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.antlr.runtime.tree.Tree;

import blockRepresentation.AssignmentBlock;
import blockRepresentation.DeclarationBlock;
import blockRepresentation.IBlock;
import core.BlocksCollection;
import core.ITable;

/**
 * Reports array elements whose index may lie outside the declared size. An index is judged when it
 * is a number, or a variable whose earlier assignments give it plain numbers. The parameter, when
 * set, keeps the blocks that name that variable.
 */
public class BufferOverflow extends InnerAnalysis {

	/**
	 * Array name to declared element count, rebuilt on every run.
	 */
	private Map<String, Integer> m_sizes = new HashMap<String, Integer>();
	private int m_found;

	public BufferOverflow(String param, BlocksCollection blocks, Map<String, ITable> tables) {
		super(param, blocks, tables);
	}

	@Override
	public void run() {
		m_sizes.clear();
		m_found = 0;
		for (IBlock b : m_blocks.getAllBlocks().values())
			if (b instanceof DeclarationBlock && b.involvesArray())
				m_sizes.put(((DeclarationBlock) b).getName(), ((DeclarationBlock) b).getSize());

		// With the parameter y, only array blocks that name y are judged; y := a[3] has a valid
		// index, so nothing is reported.
		Set<IBlock> checked = m_param == null ? m_blocks.getAllBlocksWithArray()
				: m_blocks.getAllBlocksWithArrayAndVariable(m_param);
		Map<Integer, IBlock> ordered = new TreeMap<Integer, IBlock>();
		for (IBlock b : checked)
			ordered.put(b.getLabel(), b);

		System.out.println("Buffer overflow:");
		for (IBlock b : ordered.values())
			// A declaration's own a[N] is not an access.
			if (!(b instanceof DeclarationBlock))
				check(b, b.getTree(), new HashSet<String>());
		if (m_found == 0)
			System.out.println("No possible buffer overflow found");
	}

	// Reports each element of a declared array in t, once a block for each array and value.
	private void check(IBlock b, Tree t, Set<String> reported) {
		Integer size = m_sizes.get(t.getText());
		if (IBlock.isElement(t) && size != null)
			for (int value : indexValues(b.getLabel(), t.getChild(0)))
				if ((value < 0 || value >= size) && reported.add(t.getText() + " " + value)) {
					System.out.println("Possible buffer overflow at (" + b.getLabel() + ") " + b + ": "
							+ t.getText() + " has " + size + " elements, index may be " + value);
					m_found++;
				}
		// Children are walked even under a reported element, so b[a[j]] also checks a[j].
		for (int i = 0; i < t.getChildCount(); i++)
			check(b, t.getChild(i), reported);
	}

	private Set<Integer> indexValues(int label, Tree index) {
		Set<Integer> values = new TreeSet<Integer>();
		// A number is taken as it stands. A lone variable takes only earlier assignments of plain
		// numbers, so i := i - 1 adds nothing. Any other index gives no values.
		if (isNumber(index))
			values.add(Integer.parseInt(index.getText()));
		else if (index.getChildCount() == 0)
			for (AssignmentBlock a : m_blocks.getAllPreviousAssignmentsWhereIsAtLeft(label, index.getText()))
				if (isNumber(a.getTree().getChild(1)))
					values.add(Integer.parseInt(a.getTree().getChild(1).getText()));
		return values;
	}

	private static boolean isNumber(Tree t) {
		return t.getText().matches("\\d+");
	}
}
