/*
 * Marks each order id true in the OrderStore preferences and flushes at once.
 */
package app.util;

import storage.PrefsManager;

// Ids of purchase orders whose items were granted.
public class OrderStore {

    public static void markDelivered(String orderId) {
        PrefsManager.open("OrderStore").putBoolean(orderId, true).flush();
    }
}
