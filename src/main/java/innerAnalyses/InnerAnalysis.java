/*
 * Base of the analyses: each is built with its configuration parameter, the program's blocks and a
 * map of tables, and does all its work in run.
 */
package innerAnalyses;

import java.util.Map;

import core.BlocksCollection;
import core.ITable;

/**
 * An analysis of the loaded program's block graph, switched on in the configuration file.
 */
public abstract class InnerAnalysis {

	/**
	 * The analysis's parameter from the configuration file; null when its key is absent.
	 */
	protected String m_param;
	protected BlocksCollection m_blocks;
	protected Map<String, ITable> m_tables;

	public InnerAnalysis(String param, BlocksCollection blocks, Map<String, ITable> tables) {
		m_param = param;
		m_blocks = blocks;
		m_tables = tables;
	}

	// Computes the result from the blocks as they are now and prints it.
	public abstract void run();
}
