/*
 * Points ConsoleLog's static streams at in-memory buffers to check how print formats values and
 * arrays and that printEnabled silences it. It also checks how printStackAt reports a frame or an
 * out-of-range depth.
 */
package console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Test;

public class ConsoleLogTest {
	final ByteArrayOutputStream out = new ByteArrayOutputStream();
	final ByteArrayOutputStream err = new ByteArrayOutputStream();

	/**
	 * The static streams and the switch outlive each test, so they are put back afterwards;
	 * otherwise later output would go into a dropped buffer.
	 */
	@After
	public void restore() {
		ConsoleLog.out = System.out;
		ConsoleLog.err = System.err;
		ConsoleLog.printEnabled = true;
	}

	@Test
	public void printsValuesArraysAndSwitches() {
		ConsoleLog.out = new PrintStream(out, true);
		ConsoleLog.print("a", new int[] {1, 2}, new Object[] {null, new int[] {3}});
		// Values are separated by spaces, arrays print recursively with a comma after each
		// element, and null prints as null.
		assertEquals("a [1,2,] [null,[3,],]" + System.lineSeparator(), out.toString());
		out.reset();
		ConsoleLog.print();
		ConsoleLog.printEnabled = false;
		ConsoleLog.print("hidden");
		// Neither the call with no arguments nor the one made while printing is off wrote
		// anything.
		assertEquals("", out.toString());
	}

	@Test
	public void printsTheCallersStackFrame() {
		ConsoleLog.err = new PrintStream(err, true);
		// Depth 1 is expected to be the test method that called printStackAt.
		ConsoleLog.printStackAt(1);
		assertTrue(err.toString().contains("printsTheCallersStackFrame"));
		err.reset();
		// A depth far past the stack gives a message rather than an exception.
		ConsoleLog.printStackAt(10000);
		assertTrue(err.toString().contains("out range of stack"));
	}
}
