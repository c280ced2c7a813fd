/*
 * Four dialog phases; the two moving ones count as transitioning.
 */
package event;

public enum DialogState {
    Hided, Showing, Showed, Hiding;

    public boolean isTransitioning() {
        return this == Showing || this == Hiding;
    }
}
