/*
 * Nothing reaches a store. An unpaid purchase never calls back, and order ids count up from
 * order-1 for each instance.
 */
package service;

import java.util.LinkedHashMap;
import java.util.Map;

import app.callback.PairConsumer;

/**
 * Stand-in for the store's billing service: a purchase is answered unpaid, unless a test's own call
 * set {@link #paidForTest}; then it is paid and kept as a pending order (id to sku) until consumed.
 */
public class BillingService {
	public static boolean paidForTest = false;
	/** The store's price texts (sku to text); none is known unless a test's own call puts one. */
	public static final Map<String, String> pricesForTest = new LinkedHashMap<String, String>();
	private final Map<String, String> pendingOrders = new LinkedHashMap<String, String>();
	private int orders;

	public void purchase(String sku, PairConsumer<String, String> onPaid) {
		if (!paidForTest) return;
		String orderId = "order-" + (++orders);
		pendingOrders.put(orderId, sku);
		onPaid.accept(orderId, sku);
	}

	/** A copy: delivering an order consumes it while the caller walks the list. */
	public Map<String, String> getPendingOrders() {
		return new LinkedHashMap<String, String>(pendingOrders);
	}

	public void consume(String orderId) {
		pendingOrders.remove(orderId);
	}

	/** The store's price text for a product, or null when the store gave none. */
	public String getPriceText(String sku) {
		return pricesForTest.get(sku);
	}
}
