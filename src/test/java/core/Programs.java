/*
 * Lets tests drive the analysis through real files, as the command line does, and capture what it
 * prints.
 */
package core;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

/**
 * Test helper: loads a program and a configuration from temporary files as the start does.
 */
public class Programs {

	public static DataFlowAnalysis load(String program, String config) throws Exception {
		DataFlowAnalysis analysis = new DataFlowAnalysis(write(config));
		analysis.loadSource(write(program));
		return analysis;
	}

	// Loads and runs, and returns what the analyses print.
	public static String run(String program, String config) throws Exception {
		DataFlowAnalysis analysis = load(program, config);
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// System.out is swapped inside try/finally, so a failing run still restores it for later
		// tests.
		System.setOut(new PrintStream(printed));
		try {
			analysis.run();
		} finally {
			System.setOut(out);
		}
		return printed.toString();
	}

	private static String write(String text) throws Exception {
		File f = File.createTempFile("dataflow", ".txt");
		// The files are removed when the JVM exits, not when the test ends.
		f.deleteOnExit();
		Files.writeString(f.toPath(), text);
		return f.getPath();
	}
}
