/*
 * Immutable description of a shop pack: its id, display name, store sku, price, the rewards it
 * grants and whether a badge shows.
 */
package app.model;

// Shop pack: price in cents.
public class GiftPack {
    public final int id;
    public final String name;
    public final String sku;
    public final int price;
    public final RewardBundle rewards;
    public final boolean hasBadge;

    public GiftPack(int id, String name, String sku, int price, RewardBundle rewards, boolean hasBadge) {
        this.id = id;
        this.name = name;
        this.sku = sku;
        this.price = price;
        this.rewards = rewards;
        this.hasBadge = hasBadge;
    }
}
