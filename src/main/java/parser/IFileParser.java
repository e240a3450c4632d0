/*
 * Lets callers get a program's syntax tree without depending on the parser behind it.
 */
package parser;

import java.io.IOException;

import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.tree.CommonTree;

/**
 * Reads a source file into its syntax tree.
 */
public interface IFileParser {
	CommonTree getTreeFromFile(String fileName) throws IOException, RecognitionException;
}
