/*
 * Drives one analysis session. loadSource parses a file into an ANTLR tree, regroups array
 * accesses with BlocksCollection.getSubTreeWithArray and builds the labelled blocks. run then
 * reads the properties file, creates each enabled inner analysis over those blocks and runs it.
 * The block model is created in the constructor, so calling run before loadSource hands the
 * analyses an empty collection. Because the collection's state is static, constructing another
 * instance resets the blocks this one holds.
 */
package core;

import innerAnalyses.BufferOverflow;
import innerAnalyses.InnerAnalysis;
import innerAnalyses.LiveVariabelAnalysis;
import innerAnalyses.ProgramSlicing;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.tree.CommonTree;

import parser.AntlrFileParser;
import parser.IFileParser;

public class DataFlowAnalysis implements IAnalysis {

	private CommonTree m_tree;
	private BlocksCollection m_blocks;
	private IFileParser m_parser = new AntlrFileParser();
	/**
	 * Analyses keyed by fixed names; only run fills this map.
	 */
	private HashMap<String, InnerAnalysis> m_subAnalyses;
	private String m_configFile;
	private Map<String, ITable> m_tables;
	
	/**
	 * Stores the config path only; the file is first read when run is called.
	 */
	public DataFlowAnalysis(String configFile) throws IOException{
		this.m_configFile = configFile;
		this.m_blocks = new BlocksCollection();
		this.m_subAnalyses = new HashMap<String,InnerAnalysis>();
		
	}
	
	@Override
	public BlocksCollection getBlocksModel() {
		return m_blocks;
	}

	@Override
	public void loadSource(String fileName) throws IOException, RecognitionException{
		this.m_tree = m_parser.getTreeFromFile(fileName);
		// Array accesses must be regrouped before blocks are built from the tree.
		this.m_tree = BlocksCollection.getSubTreeWithArray(this.m_tree);
		this.createBlocksFromAST();
	}
	
	
	@Override
	public void run() throws IOException {
		System.out.println("DataFlow Running ");
		// Each run re-reads the file; an analysis stored earlier under the same name is replaced,
		// and one disabled since then stays in the map.
		this.loadAnalyses();
		// Runs in HashMap order, not in the order of the configuration file.
		for (Map.Entry<String, InnerAnalysis> entry : m_subAnalyses.entrySet())
		{
			System.out.println("Running");
			entry.getValue().run();
		}
		
	}
	
	public void createBlocksFromAST() {
		this.m_blocks.parseTree(this.m_tree);
	}



	@Override
	public void printGraph() {

		System.out.println("\n\nThe Program Blocks Representation\n\n "
				+ this.m_blocks.toString());

		System.out.println("\n\nForward edges Representation\n\n "
				+ this.m_blocks.getNextEdges());

		System.out.println("\n\nBackward edges nodes Representation\n\n "
				+ this.m_blocks.getPreviousEdges() + "\n\n");

	}


	@Override
	public CommonTree getTree() {
		return this.m_tree;
	}
	
	private void loadAnalyses() throws IOException
	{
		Properties prop = new Properties();
		// try-with-resources closes the stream; a missing file ends run with an IOException before
		// any analysis runs.
		try (InputStream is = new FileInputStream(m_configFile))
		{
			prop.load(is);
		}
		//Check active Analyses:
		String bo = prop.getProperty("BO_ACTIVE");
		String lv = prop.getProperty("LV_ACTIVE");
		String ps = prop.getProperty("PS_ACTIVE");
		
		
		System.out.print("Checking Configuration file for BufferOverflow Analysis activation .. ");
		
		// A flag counts as on only when it is exactly "YES", case included; a missing key counts
		// as off.
		if(bo != null && bo.equals("YES"))
		{
			System.out.println("Creating BO Analysis");
			// The matching *_PARAM value is passed as read, and it is null when the key is absent.
			m_subAnalyses.put("BufferOverflow", new BufferOverflow(prop.getProperty("BO_PARAM"),m_blocks, m_tables));
			
		}
		else
		{
			System.out.println("Not creating BO Analysis");
		}
		
		System.out.print("Checking Configuration file for Live Variables Analysis activation .. ");
		
		if(lv != null && lv.equals("YES"))
		{
			System.out.println("Creating Live Variable Analysis");
			// Stored under "LiveValiables", the spelling that getAnalysis must use.
			m_subAnalyses.put("LiveValiables", new LiveVariabelAnalysis(prop.getProperty("LV_PARAM"),m_blocks, m_tables));
			
		}
		else
		{
			System.out.println("Not creating Live Variables Analysis");
		}
		
		System.out.print("Checking Configuration file for Program Slicing activation .. ");
		
		if(ps != null && ps.equals("YES"))
		{
			System.out.println("Creating Program Slicing Analysis");
			
			m_subAnalyses.put("ProgramSlicing", new ProgramSlicing(prop.getProperty("PS_PARAM"),m_blocks, m_tables));
			
		}
		else
		{
			System.out.println("Not creating Program Slicing Analysis");
		}
		
	}

	@Override
	public InnerAnalysis getAnalysis(String name) {
		// Returns null for an unknown name, and for any analysis before run has stored it.
		return this.m_subAnalyses.get(name);
	}

}
