package console;

import java.io.PrintStream;
import java.lang.reflect.Array;

public class ConsoleLog {
	public static boolean printEnabled = true;
	public static boolean errorEnabled = true;
	
	/**
	 * Shared loop counter of print and printError, which are synchronized so that concurrent
	 * calls do not disturb each other's output.
	 */
	public static int argIndex = 0;
	public static PrintStream out = System.out;
	public static PrintStream err = System.err;

	/**
	 * Print a value to <code>stream</code>. If <code>v</code> is an array, all elements are printed separated by a comma.
	 * @param stream the stream to print to
	 * @param v the value to print
	 */
	public static void printValue(PrintStream stream, Object v) {
		// A null value prints as "null".
		if (v == null) stream.print(v);
		else if (v.getClass().isArray()) {
			stream.print('[');
			// Every element is followed by a comma, the last too: {1, 2} prints "[1,2,]"; nested
			// arrays recurse.
			for (int i = 0; i < Array.getLength(v); i++) {
				printValue(stream, Array.get(v, i));
				stream.print(',');
			}
			stream.print(']');			
		}
		else stream.print(v);
	}

	/**
	 * Prints the arguments to the output stream if printing is enabled.
	 * @param args the objects that should be printed, separated by a space in the order they were declared.
	 */
	public static synchronized void print(Object... args) {
		if (printEnabled) {
			// With no arguments nothing is printed, not even a newline.
			for (argIndex=0; argIndex<args.length; argIndex++) {
				printValue(out, args[argIndex]);
				if (argIndex < args.length-1) out.print(' ');
				else out.println();
			}
		}
	}

	public static synchronized void printError(Object... args) {
		if (errorEnabled) {
			for (argIndex=0; argIndex<args.length; argIndex++) {
				printValue(err, args[argIndex]);
				if (argIndex < args.length-1) err.print(' ');
				else err.println();
			}
		}
	}

	/** Prints the stack frame at the given depth to the error stream. */
	public static void printStackAt(int level) {
	    // Frame 0 is this method, frame 1 its caller.
	    StackTraceElement[] el = (new Exception()).getStackTrace();
		// A level past the stack prints its depth instead; a negative level throws.
		if (el.length > level) err.println("	=>at "+el[level]);
		else err.println("	=!out range of stack["+el.length+"]!");
	}
}
