/*
 * Closes a loop: the body follows the guard and leads back to it.
 */
package blockRepresentation;

import java.util.ArrayList;

import org.antlr.runtime.tree.CommonTree;

/**
 * (while guard (do S...)): its nexts are the first block of its body and the block after the loop.
 */
public class WhileBlock extends IControlBlock {

	public WhileBlock(CommonTree t) {
		super(t);
		ArrayList<IBlock> body = createBody(t.getChild(1));
		addNext(body.get(0));
		// If the body ends in an if, this reaches the end of each of its branches.
		last(body).addNext(this);
	}
}
