/*
 * Has one abstract method, so it can be written as a one-parameter lambda that returns nothing.
 */
package app.callback;

/**
 * 单个消费者接口，用于处理单个事件参数的回调。<br/>
 */
public interface SingleConsumer<T> {
	void accept(T value);
}
