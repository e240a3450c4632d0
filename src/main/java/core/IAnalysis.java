/*
 * Declares what callers use from an analysis: load a source, reach its tree and block model, print
 * the graph, run the inner analyses and look one up by name.
 */
package core;

import innerAnalyses.InnerAnalysis;

import java.io.IOException;

import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.tree.CommonTree;

public interface IAnalysis {
	void loadSource(String fileName) throws IOException, RecognitionException;
	BlocksCollection getBlocksModel();
	public CommonTree getTree();
	public void printGraph();
	public InnerAnalysis getAnalysis(String name);
	public void run() throws IOException;
}
