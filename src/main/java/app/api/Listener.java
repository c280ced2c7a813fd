package app.api;

/**
 * Empty marker interface; it declares no methods to implement.
 */
public interface Listener {
}
