/*
 * Turns an if or a while tree into a block whose own tree is only its guard, and builds the blocks
 * of the nested statement lists. Nested blocks are created and registered before the control block
 * is, so they get the lower labels: an if whose branches are 2 and 3 becomes 4.
 */
package blockRepresentation;

import java.util.ArrayList;

import org.antlr.runtime.tree.CommonTree;
import org.antlr.runtime.tree.Tree;

import core.BlocksCollection;

/**
 * An if or a while: the block itself stands for its keyword and guard, (op left right).
 */
public abstract class IControlBlock extends IBlock {

	private String m_keyword;
	private BooleanExpressionSubBlock m_guard;

	protected IControlBlock(CommonTree t) {
		// Child 0 is the guard, so getTree and involvesArray see only (op left right).
		super((CommonTree) t.getChild(0));
		m_keyword = t.getText();
		m_guard = new BooleanExpressionSubBlock(m_tree);
	}

	public BooleanExpressionSubBlock getGuard() {
		return m_guard;
	}

	// Builds, labels and chains the blocks of a branch or body, so that they take their labels
	// before the block that holds them.
	protected static ArrayList<IBlock> createBody(Tree t) {
		ArrayList<IBlock> body = new ArrayList<IBlock>();
		for (int i = 0; i < t.getChildCount(); i++) {
			IBlock b = BlocksCollection.createBlock((CommonTree) t.getChild(i));
			BlocksCollection.addBlock(b);
			if (!body.isEmpty())
				last(body).addNext(b);
			body.add(b);
		}
		return body;
	}

	protected static IBlock last(ArrayList<IBlock> body) {
		return body.get(body.size() - 1);
	}

	@Override
	public boolean isControlBlock() {
		return true;
	}

	@Override
	public String toString() {
		return m_keyword + " " + super.toString();
	}
}
