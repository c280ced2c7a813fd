package app.registry;

/**
 * Declares no members; implementing it adds no methods.
 */
public interface Registry {
}
