/*
 * Marker interface with no methods; implementing it requires nothing.
 */
package app.api;

public interface Binding {
}
