/*
 * A final class with no fields, methods or explicit constructors.
 */
package app.bridge;

public final class EmptyMarker {
}
