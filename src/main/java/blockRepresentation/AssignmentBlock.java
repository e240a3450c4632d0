/*
 * Splits an assignment's folded tree into the variable it writes and the variables it reads, for
 * the analyses that kill and generate on it. The target's name goes to the left set even when only
 * one element is written, and the identifiers in its index go to the right set.
 */
package blockRepresentation;

import java.util.HashSet;
import java.util.Set;

import org.antlr.runtime.tree.CommonTree;
import org.antlr.runtime.tree.Tree;

/**
 * x := e or a[i] := e. The left variable is the one written; the right ones are all that are read,
 * in e and in the target's index.
 */
public class AssignmentBlock extends IBlock {

	private Set<String> m_left = new HashSet<String>();
	private Set<String> m_right = new HashSet<String>();

	public AssignmentBlock(CommonTree t) {
		super(t);
		Tree target = t.getChild(0);
		// For a[i] := e this adds a, the array name, never i.
		m_left.add(target.getText());
		for (int i = 0; i < target.getChildCount(); i++)
			addVariables(target.getChild(i), m_right);
		addVariables(t.getChild(1), m_right);
	}

	// a[i] := e writes one element and so kills no variable.
	public boolean isElementWrite() {
		return isElement(m_tree.getChild(0));
	}

	public boolean isOnLeft(String var) {
		return m_left.contains(var);
	}

	public boolean isOnRight(String var) {
		return m_right.contains(var);
	}

	public Set<String> getVariablesLeft() {
		return m_left;
	}

	public Set<String> getVariablesRight() {
		return m_right;
	}

	@Override
	public boolean isAssignmentBlock() {
		return true;
	}
}
