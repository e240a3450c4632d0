/*
 * Checks the folded trees the parser builds, and that any syntax error, from the lexer or the
 * parser, ends in RecognitionException.
 */
package parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.antlr.runtime.RecognitionException;
import org.junit.Test;

import core.Programs;

public class AntlrFileParserTest {

	@Test
	public void loadSourceFoldsArrayElements() throws Exception {
		String program = "int a[10];\na[i] := b[a[i]] + 1;\nwhile a[0] < 2 do skip; od\n"
				+ "if x >= (y - 1) * 2 then x := 0; else skip; fi\n";
		// Array elements become the name with the index as its child, as in (a i), and bracketed
		// expressions keep their nesting without the brackets.
		assertEquals("(int (a 10)) (:= (a i) (+ (b (a i)) 1)) (while (< (a 0) 2) (do skip)) "
				+ "(if (>= x (* (- y 1) 2)) (then (:= x 0)) (else skip))",
				Programs.load(program, "").getTree().toStringTree());
	}

	@Test
	public void syntaxErrorsEndInRecognitionException() throws Exception {
		// A parser error, and a character the lexer skips after its message.
		for (String program : new String[] { "x := 1\ny := 2;\n", "x := 1 @;\n" }) {
			try {
				Programs.load(program, "");
				fail("no RecognitionException for " + program);
			} catch (RecognitionException expected) {
			}
		}
	}
}
