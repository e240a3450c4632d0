/*
 * Runs the generated lexer and parser over a file and returns the program rule's tree, or fails.
 */
package parser;

import java.io.IOException;

import org.antlr.runtime.ANTLRFileStream;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.tree.CommonTree;

/**
 * Parses a While source file with the parser ANTLR generates from While.g.
 */
public class AntlrFileParser implements IFileParser {

	@Override
	public CommonTree getTreeFromFile(String fileName) throws IOException, RecognitionException {
		// ANTLRFileStream reads the whole file here, so an unreadable path fails with IOException
		// before parsing starts.
		WhileLexer lexer = new WhileLexer(new ANTLRFileStream(fileName));
		WhileParser parser = new WhileParser(new CommonTokenStream(lexer));
		CommonTree tree = parser.program().getTree();
		// ANTLR has printed its message and recovered; a half-recovered tree is not returned.
		if (lexer.getNumberOfSyntaxErrors() + parser.getNumberOfSyntaxErrors() > 0)
			throw new RecognitionException();
		return tree;
	}
}
