/*
 * A plain block for skip; live variables pass their sets through it unchanged.
 */
package blockRepresentation;

import org.antlr.runtime.tree.CommonTree;

/**
 * skip: reads and writes nothing.
 */
public class SkipBlock extends IBlock {

	public SkipBlock(CommonTree t) {
		super(t);
	}
}
