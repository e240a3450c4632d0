/*
 * Holds one labelled statement of the program graph with its edges, and offers the tree walks that
 * the analyses use to find variables and array elements. addNext keeps the two edge lists in step,
 * so every edge is seen from both ends. The transitive walks share one visited set and stop at
 * blocks already in it, which lets them end on while loops.
 */
package blockRepresentation;

import java.util.ArrayList;
import java.util.Set;

import org.antlr.runtime.tree.Tree;
import org.antlr.runtime.tree.CommonTree;

import parser.WhileParser;

/**
 * A labelled block of the program graph with its forward and backward edges.
 */
public abstract class IBlock {

	/**
	 * Zero until setLabel is called.
	 */
	private int m_label;
	private ArrayList<IBlock> m_nexts = new ArrayList<IBlock>();
	private ArrayList<IBlock> m_previouses = new ArrayList<IBlock>();
	/**
	 * The folded tree of the block's own statement; for if and while, the guard only.
	 */
	protected CommonTree m_tree;

	protected IBlock(CommonTree t) {
		m_tree = t;
	}

	public void setLabel(int l) {
		m_label = l;
	}

	public int getLabel() {
		return m_label;
	}

	public CommonTree getTree() {
		return m_tree;
	}

	/**
	 * Nothing checks for a repeated edge, so linking the same pair twice lists it twice on both
	 * sides.
	 */
	public void addNext(IBlock b) {
		m_nexts.add(b);
		b.m_previouses.add(this);
	}

	public ArrayList<IBlock> getImmediateNexts() {
		return m_nexts;
	}

	public ArrayList<IBlock> getImmediatePreviouses() {
		return m_previouses;
	}

	// Fills the visited set with every block reachable forwards; the block itself only on a loop.
	public Set<IBlock> getAllNextsEver(Set<IBlock> visited) {
		// visited.add returns false for a block seen before, which cuts the recursion on cycles;
		// the recursion depth grows with the longest path.
		for (IBlock b : m_nexts)
			if (visited.add(b))
				b.getAllNextsEver(visited);
		return visited;
	}

	public Set<IBlock> getAllPreviousesEver(Set<IBlock> visited) {
		for (IBlock b : m_previouses)
			if (visited.add(b))
				b.getAllPreviousesEver(visited);
		return visited;
	}

	public boolean isAssignmentBlock() {
		return false;
	}

	public boolean isControlBlock() {
		return false;
	}

	public boolean involvesArray() {
		return hasArray(m_tree);
	}

	@Override
	public String toString() {
		return m_tree.toStringTree();
	}

	// A folded array element is an identifier with its index as child.
	public static boolean isElement(Tree t) {
		return t.getType() == WhileParser.ID && t.getChildCount() > 0;
	}

	private static boolean hasArray(Tree t) {
		boolean found = isElement(t);
		for (int i = 0; i < t.getChildCount() && !found; i++)
			found = hasArray(t.getChild(i));
		return found;
	}

	// Adds the names of all identifiers in t, array names and those in indexes alike.
	static Set<String> addVariables(Tree t, Set<String> variables) {
		// Numbers are not ID tokens, so a[10] adds only a.
		if (t.getType() == WhileParser.ID)
			variables.add(t.getText());
		for (int i = 0; i < t.getChildCount(); i++)
			addVariables(t.getChild(i), variables);
		return variables;
	}
}
