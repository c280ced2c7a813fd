package d3;

/** Debug log of a single message. */
public class e_2 extends tools.AdLogger {
	public static void a(String message) {
		log("Log", message);
	}
}
