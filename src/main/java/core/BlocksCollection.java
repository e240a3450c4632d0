/*
 * Turns a parsed statement tree into numbered program blocks, keeps them in a map keyed by label,
 * and answers flow queries over them. parseTree creates one block per top-level statement, numbers
 * it from a counter that starts at 1, and links it after the previous top-level block. The map,
 * the counter and the last top-level label are static, so every instance shares them. Each
 * constructor call empties the map and restarts the numbering. The query methods walk that map, or
 * follow the blocks' own predecessor and successor links.
 */
package core;

import blockRepresentation.AssignmentBlock;
import blockRepresentation.BooleanExpressionSubBlock;
import blockRepresentation.DeclarationBlock;
import blockRepresentation.IBlock;
import blockRepresentation.IControlBlock;
import blockRepresentation.IfBlock;
import blockRepresentation.SkipBlock;
import blockRepresentation.WhileBlock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.antlr.runtime.tree.CommonTree;

import parser.WhileParser;

public class BlocksCollection {

	/**
	 * Next label to hand out; it only grows between constructor calls.
	 */
	private static int s_label;
	/**
	 * Label of the most recently stored top-level block, which is the block the next top-level
	 * block is linked after.
	 */
	private static int s_next;

	private static Map<Integer, IBlock> s_blocks;

	/**
	 * Resets the shared map and counter but not s_next, which parseTree sets before it ever reads
	 * it.
	 */
	public BlocksCollection() {
		s_blocks = new HashMap<Integer, IBlock>();
		s_label = 1;
	}

	public void print() {
		System.out.println(this);
	}

	public void parseTree(CommonTree t) {

		// A root that carries its own text is a single statement, so it is wrapped under an empty
		// root and then handled like a list of statements.
		if (t.getText() != null) {
			CommonTree newRoot = new CommonTree();
			newRoot.addChild(t);
			t = newRoot;
		}

		if (t != null) {
			for (int i = 0; i < t.getChildCount(); i++) {
				IBlock newBlock = createBlock((CommonTree) t.getChild(i));

				// The first top-level block has no predecessor, even when blocks inside it are
				// already stored. Labels handed out in between by the one-argument addBlock do not
				// move s_next, so the link always goes to the previous top-level block.
				if (i > 0) {
					s_blocks.get(s_next).addNext(newBlock);
				}

				addBlock(newBlock, true);
			}
		}
	}

	// Maps the parser token type of a statement node to its block kind.
	public static IBlock createBlock(CommonTree t) {
		// Returns null for a null tree and for any token type other than the five listed.
		if (t != null) {
			switch (t.getType()) {
			case WhileParser.IF: {
				return new IfBlock(t);
			}
			case WhileParser.ASSIGN: {
				return new AssignmentBlock(t);
			}
			case WhileParser.SKIP: {
				return new SkipBlock(t);
			}
			case WhileParser.WHILE: {
				return new WhileBlock(t);
			}
			case WhileParser.INT: {
				return new DeclarationBlock(t);
			}
			}
		}
		return null;
	}

	public static boolean addBlock(IBlock b) {
		// The current counter is stored and then incremented, so labels are unique and increasing:
		// the first block after construction gets 1 and the next gets 2. Always returns true.
		b.setLabel(s_label);
		s_blocks.put(s_label++, b);
		return true;
	}

	public static boolean addBlock(IBlock b, boolean l) {
		// Numbers the block like the one-argument form, but also records the label in s_next so
		// parseTree can link the following top-level block to this one; the boolean only selects
		// this overload.
		s_next = s_label;
		b.setLabel(s_label);

		s_blocks.put(s_label++, b);
		return true;
	}

	/**
	 * Prints the children of t, not t itself, one per line and indented three spaces per level,
	 * then recurses into each; with indent 0 a child is printed flush left and its own children at
	 * three spaces.
	 */
	public static void printTree(CommonTree t, int indent) {
		if (t != null) {
			// The argument is only an initial capacity.
			StringBuffer sb = new StringBuffer(indent);
			for (int i = 0; i < indent; i++)
				sb = sb.append("   ");
			for (int i = 0; i < t.getChildCount(); i++) {
				System.out.println(sb.toString() + t.getChild(i).toString());
				printTree((CommonTree) t.getChild(i), indent + 1);
			}
		}
	}

	/**
	 * Lists each block as label, tab and block text, followed on the same line by the label and
	 * text of each immediate successor; blocks appear in the map's iteration order.
	 */
	public String getEdges() {
		String result = "";

		for (Map.Entry<Integer, IBlock> entry : s_blocks.entrySet()) {
			result += "\n" + entry.getValue().getLabel() + "\t"
					+ entry.getValue();

			ArrayList<IBlock> nexts = entry.getValue().getImmediateNexts();

			for (int i = 0; i < nexts.size(); i++) {
				result += "\t\t " + nexts.get(i).getLabel() + "\t"
						+ nexts.get(i);
			}
		}

		return result;
	}

	public Map<Integer, IBlock> getAllBlocks() {

		// A copy of the map, so adding or removing entries in the result leaves the collection
		// unchanged; the blocks themselves are shared.
		return new HashMap<Integer, IBlock>(s_blocks);
	}

	public IBlock getBlock(int l) {

		// Returns null for a label that is not in the map.
		return s_blocks.get(l);
	}

	/**
	 * Finds the block by label and gathers every block reachable backwards through
	 * getAllPreviousesEver, starting from a fresh empty set. It keeps the assignments for which
	 * isOnLeft(var) holds; an unknown label gives an empty set.
	 */
	public Set<AssignmentBlock> getAllPreviousAssignmentsWhereIsAtLeft(int l,
			String var) {

		Set<AssignmentBlock> s = new HashSet<AssignmentBlock>();

		IBlock b = s_blocks.get(l);

		if (b != null) {
			Set<IBlock> allPreviouses = b.getAllPreviousesEver(new HashSet<IBlock>());

			Iterator<IBlock> i = allPreviouses.iterator();

			while (i.hasNext()) {
				IBlock temp = i.next();
				if (temp.isAssignmentBlock()) {
					AssignmentBlock a = (AssignmentBlock) temp;
					if (a.isOnLeft(var))
						s.add(a);
				}
			}
		}

		return s;
	}

	/**
	 * Same backward walk, but keeps the assignments where var appears on the right.
	 */
	public Set<AssignmentBlock> getAllPreviousAssignmentsWhereIsAtRight(int l,
			String var) {

		Set<AssignmentBlock> s = new HashSet<AssignmentBlock>();

		IBlock b = s_blocks.get(l);

		if (b != null) {
			Set<IBlock> allPreviouses = b.getAllPreviousesEver(new HashSet<IBlock>());

			Iterator<IBlock> i = allPreviouses.iterator();

			while (i.hasNext()) {
				IBlock temp = i.next();
				if (temp.isAssignmentBlock()) {
					AssignmentBlock a = (AssignmentBlock) temp;
					if (a.isOnRight(var))
						s.add(a);
				}
			}
		}

		return s;
	}

	/**
	 * Forward counterpart of the backward walks: uses getAllNextsEver and keeps assignments where
	 * isOnLeft(var) holds.
	 */
	public Set<AssignmentBlock> getAllNextAssignmentsWhereIsAtLeft(int l,
			String var) {

		Set<AssignmentBlock> s = new HashSet<AssignmentBlock>();

		IBlock b = s_blocks.get(l);

		if (b != null) {
			Set<IBlock> allNexts = b.getAllNextsEver(new HashSet<IBlock>());

			Iterator<IBlock> i = allNexts.iterator();

			while (i.hasNext()) {
				IBlock temp = i.next();
				if (temp.isAssignmentBlock()) {
					AssignmentBlock a = (AssignmentBlock) temp;
					if (a.isOnLeft(var))
						s.add(a);
				}
			}
		}

		return s;
	}

	/**
	 * Forward walk that keeps the assignments with var on the right.
	 */
	public Set<AssignmentBlock> getAllNextAssignmentsWhereIsAtRight(int l,
			String var) {

		Set<AssignmentBlock> s = new HashSet<AssignmentBlock>();

		IBlock b = s_blocks.get(l);

		if (b != null) {
			Set<IBlock> allNexts = b.getAllNextsEver(new HashSet<IBlock>());

			Iterator<IBlock> i = allNexts.iterator();

			while (i.hasNext()) {
				IBlock temp = i.next();
				if (temp.isAssignmentBlock()) {
					AssignmentBlock a = (AssignmentBlock) temp;
					if (a.isOnRight(var))
						s.add(a);
				}
			}
		}

		return s;
	}

	public Set<IBlock> getAllBlocksWithArray() {

		Set<IBlock> s = new HashSet<IBlock>();

		for (Map.Entry<Integer, IBlock> entry : s_blocks.entrySet()) {
			if (entry.getValue().involvesArray()) {
				s.add(entry.getValue());
			}
		}

		return s;
	}

	/**
	 * The variable test is a substring match on the block text, so var "x" also selects a block
	 * whose text contains "max".
	 */
	public Set<IBlock> getAllBlocksWithArrayAndVariable(String var) {

		Set<IBlock> s = new HashSet<IBlock>();

		for (Map.Entry<Integer, IBlock> entry : s_blocks.entrySet()) {
			if (entry.getValue().involvesArray()
					&& entry.getValue().toString().contains(var)) {
				s.add(entry.getValue());
			}
		}

		return s;
	}

	/**
	 * Returns every assignment block; the result is the same for any l and var.
	 */
	public Set<AssignmentBlock> getAllAssignments(int l, String var) {
		Set<AssignmentBlock> b = new HashSet<AssignmentBlock>();

		for (Map.Entry<Integer, IBlock> entry : s_blocks.entrySet()) {
			if (entry.getValue().isAssignmentBlock())
				b.add((AssignmentBlock) entry.getValue());
		}

		return b;
	}

	/**
	 * Union of the left and right variables of each assignment and of each control block's guard;
	 * the set drops repeats.
	 */
	public Set<String> getAllVariables() {
		Set<String> b = new HashSet<String>();

		for (Map.Entry<Integer, IBlock> entry : s_blocks.entrySet()) {
			if (entry.getValue().isAssignmentBlock()){
				AssignmentBlock a = (AssignmentBlock) entry.getValue();
				b.addAll(a.getVariablesLeft());
				b.addAll(a.getVariablesRight());
			}
			if (entry.getValue().isControlBlock()){
				IControlBlock c = (IControlBlock) entry.getValue();
				BooleanExpressionSubBlock a = c.getGuard();
				b.addAll(a.getVariablesLeft());
				b.addAll(a.getVariablesRight());
			}
		}

		return b;
	}

	/**
	 * Same layout as getEdges but with labels in parentheses and an arrow, e.g. "(1)
	 * a\t-->\t(2)\tb" when block 1 is followed by block 2.
	 */
	public String getNextEdges() {
		String result = "";

		for (Map.Entry<Integer, IBlock> entry : s_blocks.entrySet()) {
			result += "\n(" + entry.getValue().getLabel() + ") "
					+ entry.getValue() + "\t-->";

			ArrayList<IBlock> nexts = entry.getValue().getImmediateNexts();

			for (int i = 0; i < nexts.size(); i++) {
				result += "\t(" + nexts.get(i).getLabel() + ")\t"
						+ nexts.get(i);
			}
		}

		return result;
	}

	/**
	 * Mirrors getNextEdges, with each block's immediate predecessors after the arrow.
	 */
	public String getPreviousEdges() {
		String result = "";

		for (Map.Entry<Integer, IBlock> entry : s_blocks.entrySet()) {
			result += "\n(" + entry.getValue().getLabel() + ") "
					+ entry.getValue() + "\t-->";

			ArrayList<IBlock> nexts = entry.getValue().getImmediatePreviouses();

			for (int i = 0; i < nexts.size(); i++) {
				result += "\t(" + nexts.get(i).getLabel() + ")\t"
						+ nexts.get(i);
			}
		}

		return result;
	}

	/**
	 * Blocks with no immediate predecessor; parseTree itself adds no link into the first top-level
	 * block.
	 */
	public Set<IBlock> getInitialBlocks() {
		Set<IBlock> b = new HashSet<IBlock>();

		for (Map.Entry<Integer, IBlock> entry : s_blocks.entrySet()) {
			if (entry.getValue().getImmediatePreviouses().isEmpty())
				b.add(entry.getValue());
		}

		return b;
	}

	/**
	 * Blocks with no immediate successor.
	 */
	public Set<IBlock> getExtremalBlocks() {

		Set<IBlock> b = new HashSet<IBlock>();

		for (Map.Entry<Integer, IBlock> entry : s_blocks.entrySet()) {
			if (entry.getValue().getImmediateNexts().isEmpty())
				b.add(entry.getValue());
		}

		return b;
	}

	/**
	 * Rebuilds the tree. After an ID node followed by an LBRACK node, every node up to the
	 * matching RBRACK node becomes a child of a copy of the ID node, and both bracketing
	 * nodes are dropped. For the children ID [ x [ y ] ], the copy gets x [ y ]. A closing
	 * RBRACK node at depth zero must exist.
	 */
	public static CommonTree getSubTreeWithArray(CommonTree t) {
		CommonTree newTree = new CommonTree();
		// Keeps the root's token, so the rebuilt tree has the same root type and text.
		newTree.token = t.getToken();

		for (int i = 0; i < t.getChildCount(); i++) {
			if (t.getChild(i).getType() == WhileParser.ID) {
				int identifier_index = i;
				// The copy takes the ID node's token but starts without children, so the ID node's
				// own children are not carried over; the bracketed nodes collected below become
				// its children.
				CommonTree identifierTree = new CommonTree(
						(CommonTree) t.getChild(identifier_index));
				// If there is a fragment that is []
				if (identifier_index + 1 < t.getChildCount()
						&& t.getChild(identifier_index + 1).getType() == WhileParser.LBRACK) {

					// Starts just past the LBRACK; the depth counter lets nested brackets pass
					// into the copy instead of ending the scan.
					int temp_index_node = identifier_index + 2;
					int parenthesis_stack = 0;

					// Stops only at an RBRACK seen at depth zero; an inner RBRACK lowers the depth
					// after it is added, so it is kept. For ID [ x [ y ] ], the inner ] at index 5
					// brings the depth back to 0, and the scan stops at index 6.
					while (!(t.getChild(temp_index_node).getType() == WhileParser.RBRACK && parenthesis_stack == 0)) {
						identifierTree.addChild(t.getChild(temp_index_node));

						if (t.getChild(temp_index_node).getType() == WhileParser.LBRACK)
							parenthesis_stack++;

						if (t.getChild(temp_index_node).getType() == WhileParser.RBRACK)
							parenthesis_stack--;

						temp_index_node++;
					}

					// Skip to next node.
					i = temp_index_node;

				}

				// Recursing on the copy rebuilds any array access inside the index; i now points
				// at the closing RBRACK, so the loop's increment skips it.
				CommonTree newIdentifierTree = getSubTreeWithArray(identifierTree);

				newTree.addChild(newIdentifierTree);

			} else {
				// Non-ID children are rebuilt recursively and keep their place.
				CommonTree newSubTree = getSubTreeWithArray((CommonTree) t
						.getChild(i));
				newTree.addChild(newSubTree);
			}
		}

		// Resets every node's parent and child index to match the new tree, since nodes were moved
		// in from t.
		newTree.freshenParentAndChildIndexesDeeply();

		return newTree;
	}

	@Override
	public String toString() {
		String result = "";

		for (Map.Entry<Integer, IBlock> entry : s_blocks.entrySet()) {
			result += "\n(" + entry.getValue().getLabel() + ") "
					+ entry.getValue().toString();
		}

		return result;
	}
}
