/*
 * Single-method callback for a result of type T; AdManager.onGlThread wraps one around a Boolean
 * consumer.
 */
package app.callback;

/** Receives the result of an ad request: true when the ad was shown (or rewarded). */
public interface AdCallback<T> {
	void onResult(T result);
}
