/*
 * Empty final class; it declares no state and no behaviour.
 */
package app.bridge;

public final class EmptySentinel {
}
