/*
 * Links an if to the heads of its branches and routes whatever follows it to the branch ends.
 */
package blockRepresentation;

import java.util.ArrayList;

import org.antlr.runtime.tree.CommonTree;

/**
 * (if guard (then S...) (else S...)): its nexts are the first blocks of its branches.
 */
public class IfBlock extends IControlBlock {

	private ArrayList<IBlock> m_then;
	private ArrayList<IBlock> m_else;

	public IfBlock(CommonTree t) {
		super(t);
		m_then = createBody(t.getChild(1));
		// IBlock.addNext is called directly because the overridden addNext means linking the block
		// that comes after the if.
		super.addNext(m_then.get(0));
		if (t.getChildCount() > 2) {
			m_else = createBody(t.getChild(2));
			super.addNext(m_else.get(0));
		}
	}

	// The block after the if follows the end of each branch, or the if itself without an else.
	@Override
	public void addNext(IBlock b) {
		last(m_then).addNext(b);
		if (m_else != null)
			last(m_else).addNext(b);
		else
			super.addNext(b);
	}
}
