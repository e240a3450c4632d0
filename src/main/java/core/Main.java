/*
 * Runs the command line: reads the configuration, parses the program, prints its tree and block
 * graph, then runs the analyses.
 */
package core;

import java.io.IOException;

import org.antlr.runtime.RecognitionException;

/**
 * Starts the analysis: java -jar dataflow.jar PROGRAM CONFIG.
 */
public class Main {

	public static void main(String[] args) {
		if (args.length < 2) {
			System.err.println("Usage: java -jar dataflow.jar PROGRAM CONFIG");
			// Exit status 2 marks a wrong call, and 1 marks an unreadable file or a syntax error.
			System.exit(2);
		}
		try {
			IAnalysis analysis = new DataFlowAnalysis(args[1]);
			analysis.loadSource(args[0]);
			BlocksCollection.printTree(analysis.getTree(), 0);
			analysis.printGraph();
			analysis.run();
		} catch (IOException e) {
			System.err.println("Cannot read " + e.getMessage());
			System.exit(1);
		} catch (RecognitionException e) {
			System.err.println("Syntax error in " + args[0]);
			System.exit(1);
		}
	}
}
