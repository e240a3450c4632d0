/*
 * Collects the identifiers on each side of a guard so that they can be counted as read; for a[2] <
 * m the left set is {a} and the right set is {m}.
 */
package blockRepresentation;

import java.util.HashSet;
import java.util.Set;

import org.antlr.runtime.tree.CommonTree;

/**
 * The guard (op left right) of an if or a while.
 */
public class BooleanExpressionSubBlock {

	private Set<String> m_left;
	private Set<String> m_right;

	public BooleanExpressionSubBlock(CommonTree t) {
		m_left = IBlock.addVariables(t.getChild(0), new HashSet<String>());
		m_right = IBlock.addVariables(t.getChild(1), new HashSet<String>());
	}

	public Set<String> getVariablesLeft() {
		return m_left;
	}

	public Set<String> getVariablesRight() {
		return m_right;
	}
}
