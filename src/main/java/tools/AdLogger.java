package tools;

import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;

import game.Debug;

/**
 * Debug log: one line per call, "HH:mm:ss.SSS |tag|message", printed while Debug.logEnabled is on.
 * The tag is a String argument as it is, or the class name of any other object; seen tags are
 * added to {@link #tags} when set.
 */
public class AdLogger {
	/**
	 * Can be swapped to send log lines elsewhere.
	 */
	public static PrintStream output = System.out;
	/**
	 * When null, tags are not collected; a caller that sets a set gets each tag name once.
	 */
	public static Set<String> tags;

	public static void log(Object tag, Object... args) {
		if (!Debug.logEnabled) return;
		// A String tag is used as it is, null prints "null", and any other object gives its simple
		// class name.
		String name = tag instanceof String ? (String) tag : tag == null ? "null" : tag.getClass().getSimpleName();
		if (tags != null) tags.add(name);
		// A new formatter is made on every call, so calls from different threads do not share one.
		StringBuilder line = new StringBuilder(new SimpleDateFormat("HH:mm:ss.SSS").format(new Date()));
		line.append(" |").append(name).append('|');
		append(line, args);
		output.println(line);
	}

	private static void append(StringBuilder line, Object[] args) {
		for (Object arg : args) {
			// Nested arrays are flattened, so log("T", "a", new Object[]{1, 2}) prints "a12".
			if (arg instanceof Object[]) append(line, (Object[]) arg);
			else line.append(arg);
		}
	}
}
