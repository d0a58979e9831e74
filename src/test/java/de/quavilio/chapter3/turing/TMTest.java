/*
 * Runs the engine without a screen. Rules are state, read symbol, next state, written symbol and
 * move. Each nextRule runs one step and returns 1, or -1 on reaching S, or -2 when no rule
 * matches.
 */
package de.quavilio.chapter3.turing;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

/** The engine runs rules on the sparse tape. */
public class TMTest {

	/**
	 * Reads the inclusive range, negative positions included; cells never written read as the
	 * blank ◻.
	 */
	private static String tape(TMTape tape, int from, int to) {
		String res = "";
		for (int i = from; i <= to; i++) {
			res += tape.getSymbol(i);
		}
		return res;
	}

	private static Vector<String> rules(String... rules) {
		return new Vector<>(Arrays.asList(rules));
	}

	@Test
	public void rulesWriteMoveAndHaltInS() {
		TM tm = new TM();
		// On 01, A writes 1 and moves to 1, B blanks cell 1, then B writes 0 there and moves back
		// to 0. A then reads 1, writes x and halts in S at -1.
		assertEquals(1, tm.init("01", rules("A,0,B,1,R", "B,1,B,\u25FB,N", "B,\u25FB,A,0,L", "A,1,S,x,L")));
		assertEquals(1, tm.nextRule());
		assertEquals("11", tape(tm.getTape(), 0, 1));
		assertEquals(1, tm.getTapePos());
		assertEquals(1, tm.nextRule());
		assertEquals("1\u25FB", tape(tm.getTape(), 0, 1));
		assertEquals(1, tm.getTapePos());
		assertEquals(1, tm.nextRule());
		assertEquals(0, tm.getTapePos());
		assertEquals("A,1,S,x,L", tm.getTransition().getAsString());
		assertEquals(-1, tm.nextRule());
		assertEquals("\u25FBx0\u25FB", tape(tm.getTape(), -1, 2));
		assertEquals(-1, tm.getTapePos());
	}

	@Test
	public void aMissingRuleIsReported() {
		TM tm = new TM();
		assertEquals(-2, tm.init("1", rules("A,0,S,0,N")));
		// The error text is the state followed by the symbol it had no rule for.
		assertEquals("A1", tm.getLastError());

		assertEquals(1, tm.init("00", rules("A,0,A,0,R", "A,1,S,1,N")));
		assertEquals(1, tm.nextRule());
		assertEquals(-2, tm.nextRule());
		assertEquals("A\u25FB", tm.getLastError());
	}

	@Test
	public void theTapeStoresOnlyWrittenCells() {
		TMTape tape = new TMTape();
		tape.initTape("ab");
		tape.setSymbol(-3, 'c');
		tape.setSymbol(1, 'd');
		assertEquals("c\u25FB\u25FBad\u25FB", tape(tape, -3, 2));
		tape.setSymbol(0, '\u25FB');
		tape.setSymbol(5, '\u25FB');
		assertEquals("c\u25FB\u25FB\u25FBd\u25FB", tape(tape, -3, 2));
		tape.initTape("e");
		assertEquals("\u25FBe\u25FB", tape(tape, -3, -3) + tape(tape, 0, 1));
	}
}
