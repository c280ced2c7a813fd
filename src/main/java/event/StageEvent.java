/*
 * Five data-free constants, one per scene lifecycle step.
 */
package event;

// Scene lifecycle events.
public enum StageEvent {
    PREPARE, RESTORE, DEACTIVATE, RESIZE, RESUME
}
