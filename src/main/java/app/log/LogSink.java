/*
 * Implementations receive the raw message and its arguments and do their own formatting.
 */
package app.log;

/**
 * 日志输出抽象。
 */
public interface LogSink {
	void warn(Object msg, Object... args);
	void info(Object msg, Object... args);
}
