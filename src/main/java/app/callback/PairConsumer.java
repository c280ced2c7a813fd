/*
 * Has one abstract method, so it can be written as a lambda whose two parameters may differ in
 * type.
 */
package app.callback;

/**
 * 双参数回调接口，用于处理成对的事件回调。
 */
public interface PairConsumer<T, E> {
	void accept(T value1, E value2);
}
