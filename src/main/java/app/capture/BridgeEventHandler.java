/*
 * Declares an empty interface that has no methods or constants.
 */
package app.capture;

public interface BridgeEventHandler {
}
