/*
 * Two replay modes, regular and forced, with no fields or behaviour.
 */
package app.capture;

public enum ReplayMode {
    REGULAR,
    FORCED
}
