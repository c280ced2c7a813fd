/*
 * Forwards messages to a sink that can be swapped; while sink is null, messages are dropped.
 */
package app.log;

/**
 * 日志工具类，负责输出游戏日志信息。
 */
public class Log {
	public static LogSink sink;

	public static void logWarn(Object msg, Object... args) {
		// The sink is read once into a local, so the null check and the call use the same sink.
		LogSink s = sink;
		if (s != null) s.warn(msg, args);
	}

	public static void logInfo(Object msg, Object... args) {
		LogSink s = sink;
		if (s != null) s.info(msg, args);
	}
}
