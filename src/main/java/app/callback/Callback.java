/*
 * Has one abstract method, so a lambda or method reference that takes no parameters can implement
 * it.
 */
package app.callback;

/**
 * 无参数回调接口。
 */
public interface Callback {
	void call();
}
