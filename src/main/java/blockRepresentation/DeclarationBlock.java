/*
 * Gives the declared name, and for an array its size, from the folded declaration tree.
 */
package blockRepresentation;

import org.antlr.runtime.tree.CommonTree;

/**
 * int x or int a[N], folded to (int x) or (int (a N)).
 */
public class DeclarationBlock extends IBlock {

	public DeclarationBlock(CommonTree t) {
		super(t);
	}

	public String getName() {
		return m_tree.getChild(0).getText();
	}

	// The number of elements of a declared array.
	public int getSize() {
		// Reads N from (int (a N)); int x has no such child, so callers check involvesArray first.
		return Integer.parseInt(m_tree.getChild(0).getChild(0).getText());
	}
}
