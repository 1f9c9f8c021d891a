// Stand-in for the dec framework's trace log: writes to standard error.
package dec;

public class LogTrace {
	public static void log(String message, int level) {
		System.err.println("[" + level + "] " + message);
	}
}
