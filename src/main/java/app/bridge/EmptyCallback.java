/*
 * A final Listener implementation that adds no members of its own.
 */
package app.bridge;

import app.api.Listener;

public final class EmptyCallback implements Listener {
}
