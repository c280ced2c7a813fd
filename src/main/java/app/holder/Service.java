package app.holder;

/**
 * Empty interface with no members; it only marks implementing types.
 */
public interface Service {
}
